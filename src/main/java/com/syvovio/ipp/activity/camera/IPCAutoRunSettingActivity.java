/*
 * Marked deprecated; its lifecycle, click and initData overrides add nothing beyond the base
 * activity.
 */
package com.syvovio.ipp.activity.camera;

import android.os.Bundle;
import android.view.View;

@Deprecated
public class IPCAutoRunSettingActivity extends IPCBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initData() {

	}
	
}
