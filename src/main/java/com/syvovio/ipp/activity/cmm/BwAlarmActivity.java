/*
 * Loads an alarm page for a device in a WebView and exposes this activity to the page as
 * "myNative". onCreate closes the screen when the intent's device, its linker or its id is
 * missing. Otherwise it loads the page and calls init once loading finishes. Each non-empty
 * command string from the page is logged and shown as a toast before being matched in a switch.
 */
package com.syvovio.ipp.activity.cmm;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

/**
 * 插座的闹钟功能
 *
 */

public class BwAlarmActivity extends MyBaseActivity {
    private final String TAG = BwAlarmActivity.class.getSimpleName();

    private ComDevice mComDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mComDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");

        // Checked before anything is loaded, so an invalid extra closes the screen without ever
        // showing the page.
        if (mComDevice == null || mComDevice.getLinker() == null || TextUtils.isEmpty(mComDevice.getComDeviceId())) {
            LogUtils.e("", "参数错误，请检查后重试");
            finish();
            return;
        }


        webView.loadUrl("file:///android_asset/html/device/bw_alarm.html");
        webView.addJavascriptInterface(this, "myNative");
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                init();
            }
        });


    }

    @Override
    @JavascriptInterface
    public void onClikEvent(final String results) {
        LogUtils.i(TAG, "收到指令：" + results);
        // Null or empty commands return before the toast.
        if (TextUtils.isEmpty(results)) {
            return;
        }

        // The raw command text from the page is shown to the user as is.
        MyToast.makeText(results, true, true).show();

        switch (results) {
            case "open":

            case "close":

                break;
            case "setup":

                break;
            case "duration":

                break;
            default:
                break;
        }

    }

    private void init() {

    }
}
