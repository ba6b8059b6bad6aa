package com.syvovio.ipp.activity.camera.adapter;

import android.view.View;

/**
 * Callback for a click on a grid cell, with its model and positions.
 */
public interface IPCGridViewClickListener {
	/**
	 * Item Click 监听器
	 * @param view 点击的View
	 * @param model 点击的View对应的Model
	 * @param itemId item位置
	 * @param childId item中的childid
	 */
	public void onClickListener(View view,Object model,int itemId,int childId);
}
