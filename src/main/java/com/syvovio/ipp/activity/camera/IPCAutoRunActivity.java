/*
 * Hosts one fragment built from the camera passed in the "camera_object" extra, with the title bar
 * hidden. It relays the base activity's HTTP success, error and failure callbacks and activity
 * results to that fragment after the base handling. Every activity it starts for a result gets the
 * same camera attached under the same extra name.
 */
package com.syvovio.ipp.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.fragment.IPCAutoRunOpenFragment;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.http.HttpRequestTask;

public class IPCAutoRunActivity extends IPCBaseActivity {
	private final String TAG = IPCAutoRunActivity.class.getSimpleName();
	/** 加载fragment的父容器 */
	private RelativeLayout mFragmentParent;
	private IPCAutoRunOpenFragment mIPCAutoRunOpenFragment;
	private ComDevice mCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipcautorun);

		// 设置titlebar
		setTitle(R.string.ipcautorun_title, R.drawable.ic_back, 0, 0);
		// mTitleRootView is the back button's parent, found during setTitle, so this line must
		// come after that call.
		mTitleRootView.setVisibility(View.GONE);

		// 加载fragment的父容器
		mFragmentParent = (RelativeLayout) findViewById(R.id.ipcautorun_fragmentparent);

		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ipctitle_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		mCamera = (ComDevice) getIntent().getSerializableExtra("camera_object");
		// 初始化第一个fragment
		mIPCAutoRunOpenFragment = IPCAutoRunOpenFragment.newInstance(mCamera);
		// Added rather than replaced; initData runs once from onCreate.
		getFragmentManager().beginTransaction().add(R.id.ipcautorun_fragmentparent, mIPCAutoRunOpenFragment).commit();
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
		super.onHttpRequestSuccess(httpRequestTask);
		if (mIPCAutoRunOpenFragment != null) {
			mIPCAutoRunOpenFragment.onHttpRequestSuccess(httpRequestTask);
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask httpRequestTask) {
		super.onHttpRequestError(httpRequestTask);
		if (mIPCAutoRunOpenFragment != null) {
			mIPCAutoRunOpenFragment.onHttpRequestError(httpRequestTask);
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask httpRequestTask) {
		super.onHttpRequestFailed(httpRequestTask);
		if (mIPCAutoRunOpenFragment != null) {
			mIPCAutoRunOpenFragment.onHttpRequestFailed(httpRequestTask);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		intent.putExtra("camera_object", mCamera);
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mIPCAutoRunOpenFragment != null) {
			mIPCAutoRunOpenFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
