/*
 * Shows the help screen as a local HTML page in the inherited WebView and takes button clicks back
 * from its JavaScript. The page calls the methods marked @JavascriptInterface through the name
 * "myNative": a click sends JSON whose "id" opens one of three help screens, and back closes the
 * activity.
 */
package com.syvovio.ipp.activity.help;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.utils.LogUtils;

public class MyHelpActivity extends MyBaseActivity {

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/help/help_main.html");
        // Exposes this activity to page scripts as window.myNative; only methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(this, "myNative");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    @JavascriptInterface
    public String getUiJson(final int action, String json) {
        // This screen supplies no UI data to the page, so the script always gets null.
        return null;
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        LogUtils.d("", json);
        String name = jsonObject.getString("id");
        // Ids other than the three listed are ignored and open nothing.
        switch (name) {
            case "common_problem"://常见问题
                startActivity(new Intent(this, CommonProblemActivity.class));
                break;
            case "feedback_suggestion"://反馈建议
                startActivity(new Intent(this, FeedbackSuggestionActivity.class));
                break;
            case "phone"://联系电话
                startActivity(new Intent(this, ContactPhoneActivity.class));
                break;
        }
    }
}
