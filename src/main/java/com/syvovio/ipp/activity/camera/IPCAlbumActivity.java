/*
 * Hosts either the image fragment or the video fragment in a single container. The boolean extra
 * "image" picks which one, and a missing extra means images. mPosition records the fragment on
 * screen. onKeyDown and onActivityResult forward to that fragment, so they rely on changeFragment
 * having run first.
 */
package com.syvovio.ipp.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.fragment.IPCBaseFragment;
import com.syvovio.ipp.activity.camera.fragment.IPCImageFragment;
import com.syvovio.ipp.activity.camera.fragment.IPCVideoFragment;

/**
 * 
 * 摄像头的图片 相册
 * 
 * 
 */
public class IPCAlbumActivity extends IPCBaseActivity {
	private final String TAG = IPCAlbumActivity.class.getSimpleName();

	/** 加载fragment的父容器 */
	private RelativeLayout mFragmentParent;
	/** 相册 */
	private IPCBaseFragment mIPCImagefragment;
	/** 视频 */
	private IPCBaseFragment mIPCVideoFragment;

	/**
	 * 0 means images and 1 means video; any other value leaves no fragment receiving forwarded
	 * events.
	 */
	int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipcalbum);

		// 设置titlebar
		setTitle(R.string.ipcalbum_title, R.drawable.ic_back, 0, R.drawable.ic_launcher);

		// 加载fragment的父容器
		mFragmentParent = (RelativeLayout) findViewById(R.id.ipcalbum_fragmentparent);

		initData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initData() {
		boolean showImages = getIntent().getBooleanExtra("image", true);
		if (showImages) {
			changeFragment(0);
		} else {
			changeFragment(1);
		}
	}

	/**
	 * The visible fragment gets the key first. The base handling runs only when it returns false,
	 * so a fragment can consume the back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (mPosition == 0) {
			result = mIPCImagefragment.onKeyDown(keyCode, event);
		} else if (mPosition == 1) {
			result = mIPCVideoFragment.onKeyDown(keyCode, event);
		}

		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Runs the base handling, then forwards the result to whichever fragment mPosition selects.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		if (mPosition == 0) {
			mIPCImagefragment.onActivityResult(requestCode, resultCode, result);
		} else if (mPosition == 1) {
			mIPCVideoFragment.onActivityResult(requestCode, resultCode, result);
		}
	}

	/**
	 * 切换fragment
	 * 
	 * @param position
	 *            0:图片；1：视频
	 */
	public void changeFragment(int position) {
		// Recorded before the checks, so a position other than 0 or 1 changes mPosition without
		// replacing the fragment.
		mPosition = position;
		if (position == 0) {
			if (mIPCImagefragment == null) {
				mIPCImagefragment = new IPCImageFragment();
			}
			// Each fragment is created once and kept in its field. Switching back reuses the same
			// object, and replace removes whichever fragment was in the container.
			getFragmentManager().beginTransaction().replace(R.id.ipcalbum_fragmentparent, mIPCImagefragment).commit();
		} else if (position == 1) {
			if (mIPCVideoFragment == null) {
				mIPCVideoFragment = new IPCVideoFragment();
			}
			getFragmentManager().beginTransaction().replace(R.id.ipcalbum_fragmentparent, mIPCVideoFragment).commit();
		}
	}
	
}
