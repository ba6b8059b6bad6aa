/*
 * Declares the callbacks a web page can call through a WebView JavaScript bridge, each marked
 * @JavascriptInterface; MyBaseActivity implements all of them.
 */
package com.syvovio.ipp.activity.device;

import android.webkit.JavascriptInterface;

import org.json.JSONException;

public interface JsCallInterface {

    @JavascriptInterface
    public void webViewBack();

    @JavascriptInterface
    public void show();

    @JavascriptInterface
    public void onSaveHeadIcon(String head);

    @JavascriptInterface
    public void refreshRecordPage();

    @JavascriptInterface
    public void onRefresh();

    @JavascriptInterface
    public void onLoadMore();

    @JavascriptInterface
    public void onClikEvent(String tab) throws JSONException;

    @JavascriptInterface
    public String getUiJson(int type, String date);

    @JavascriptInterface
    public void deleteRecord();
}
