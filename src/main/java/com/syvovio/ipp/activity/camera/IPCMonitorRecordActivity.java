/*
 * Screen whose static go entry point, constructor, click handler and data setup all have empty
 * bodies.
 */
package com.syvovio.ipp.activity.camera;

import android.view.View;

public class IPCMonitorRecordActivity extends IPCBaseActivity {


    public static void go(String uuid) {
    }


    public IPCMonitorRecordActivity() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initData() {
    }
}
