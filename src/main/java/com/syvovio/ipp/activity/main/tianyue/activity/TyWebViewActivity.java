/*
 * Reads the page address from the launching intent's extra and loads it into the webView inherited
 * from MyBaseActivity, then attaches a CHWebViewClient to that view.
 */
package com.syvovio.ipp.activity.main.tianyue.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.main.tianyue.TyConstantsWebAddress;

/**
 * Shows a community web page: the address comes in the extra TyConstantsWebAddress.NANME.
 */
public class TyWebViewActivity extends MyBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base activity's setup runs first, and only then is webView used.
        super.onCreate(savedInstanceState);
        // getStringExtra returns null if the launching intent has no address under
        // TyConstantsWebAddress.NANME.
        webView.loadUrl(getIntent().getStringExtra(TyConstantsWebAddress.NANME));
        webView.setWebViewClient(new CHWebViewClient());
    }
}
