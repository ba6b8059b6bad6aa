/*
 * Activity on IPCBaseActivity whose data setup and click handling have empty bodies.
 */
package com.syvovio.ipp.activity.camera;

import android.view.View;

public class IPCPlayActivity extends IPCBaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

}
