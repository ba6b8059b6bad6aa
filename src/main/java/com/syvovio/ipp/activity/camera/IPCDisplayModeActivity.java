/*
 * Activity whose initData and onClick overrides are empty, adding nothing to the base.
 */
package com.syvovio.ipp.activity.camera;

import android.view.View;

/**
 * 显示模式
 * 
 * 
 */
public class IPCDisplayModeActivity extends IPCBaseActivity {

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}

}
