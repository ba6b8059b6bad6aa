/*
 * Voice prompt screen that sets its layout and title, with empty data setup and click handling. It
 * implements IPCHtmlInterface through three WebView bridge methods, each with an empty body.
 */
package com.syvovio.ipp.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.html.IPCHtmlInterface;

public class IPCVoicePromptActivity extends IPCBaseActivity implements IPCHtmlInterface {

    private final String TAG = "IPCVoicePromptActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipcvoiceprompt);
        setTitle(R.string.ipcvoiceprompt_title, R.drawable.ic_back, 0, 0);
        initData();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    @JavascriptInterface
    @Deprecated
    public void htmlDialog(String s, String s1) {

    }

    @Override
    @JavascriptInterface
    @Deprecated
    public void htmlClick(int key) {

    }

    @Override
    @JavascriptInterface
    @Deprecated
    public void htmlDateListener(int minute, int hour, String status) {

    }

}
