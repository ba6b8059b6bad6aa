/*
 * Shows the page where the user picks which kind of trigger to add to a sight, either a timer or a
 * device. The page sends a JSON id through onClikEvent. condition1 opens the time picker unless
 * the sight already has a clock value, in which case a toast is shown, and condition2 opens device
 * selection. Both pass the sight as data; device selection receives no type extra, so it defaults
 * to the trigger-condition list.
 */
package com.syvovio.ipp.activity.sight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

public class SceneSelectTypeActivity extends MyBaseActivity {
    private final String TAG = SceneSelectTypeActivity.class.getSimpleName();
    private Sight sight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the sight in onCreate makes it available even if a tap arrives before
        // onPageFinished runs.
        sight = getIntent().getParcelableExtra("data");
        webView.loadUrl("file:///android_asset/html/sight/scene_select_type.html");
        webView.addJavascriptInterface(this, "myNative");
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d(TAG, "onPageFinished");
                // Sight is read again after the page has loaded.
                sight = getIntent().getParcelableExtra("data");
            }
        });
    }


    @Override
    @JavascriptInterface
    public void onClikEvent(String param) {
        try {
            LogUtils.d(TAG, "jsonStr:" + param);
            if (TextUtils.isEmpty(param)) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(param);
            String id = jsonObject.getString("id");
            // A missing id makes the string switch throw, and unknown ids do nothing; a null sight
            // in the timer case also throws, and either exception is caught and logged below.
            switch (id) {
                case "condition1"://定时器
                    // Only one timer condition is allowed, so an existing clock value blocks
                    // opening the time picker.
                    if (TextUtils.isEmpty(sight.getClock())) {
                        startActivity(new Intent(this, SceneSelectTimeActivity.class).putExtra("data", sight));
                    } else {
                        MyToast.makeText(getString(R.string.sight_time_condi_tip), true, true).show();
                    }
                    break;
                case "condition2"://设备
                    startActivity(new Intent(this, SceneSelectDeviceActivity.class).putExtra("data", sight));
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }
}
