/*
 * Screen subclass whose click handling and data setup both do nothing.
 */
package com.syvovio.ipp.activity.camera;

import android.view.View;

@SuppressWarnings("unused")
public class IPCInformationActivity extends IPCBaseActivity {

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {

    }
}
