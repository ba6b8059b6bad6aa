/*
 * Base activity that gives a do-nothing default for every JsCallInterface callback, so subclasses
 * override only the ones their page uses. Two defaults do more: webViewBack closes the activity
 * and getUiJson returns null. getLanguage, also callable from the page, reports the device
 * locale's language code.
 */
package com.syvovio.ipp.activity.device;

import android.webkit.JavascriptInterface;

import com.syvovio.ipp.bean.BaseActivity;
import com.lidroid.xutils.util.LogUtils;

import java.util.Locale;

import org.json.JSONException;

public class MyBaseActivity extends BaseActivity implements JsCallInterface {

    /**
     * Static, so every instance shares one value; each getLanguage call overwrites it, and it
     * stays "zh" until the first call.
     */
    public static String language = "zh";

    @JavascriptInterface
    public String getLanguage() {
        // Reads the current default locale on each call, so a language change made while the app
        // runs is picked up; for example "en" or "zh".
        language = Locale.getDefault().getLanguage();
        LogUtils.d("current language---->" + language);
        return language;
    }

    @JavascriptInterface
    public void show() {

    }

    @JavascriptInterface
    public void onSaveHeadIcon(String head) {

    }

    @JavascriptInterface
    public void webViewBack() {
        this.finish();
    }

    @JavascriptInterface
    public void refreshRecordPage() {

    }


    @JavascriptInterface
    public void onRefresh() {

    }

    @JavascriptInterface
    public void onLoadMore() {

    }

    @JavascriptInterface
    public void onClikEvent(String tab) throws JSONException {

    }

    @JavascriptInterface
    public String getUiJson(int type, String date) {
        return null;
    }

    @JavascriptInterface
    public void deleteRecord() {

    }
}
