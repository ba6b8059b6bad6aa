package com.syvovio.ipp.activity.camera.adapter;

/**
 * 新IPC样式
 *
 */
public interface IPCAdapterListener {

	/** 选择数量改变时调用 */
	public void selectChangeListener(int itemsCount, int selectsCount);
	
}
