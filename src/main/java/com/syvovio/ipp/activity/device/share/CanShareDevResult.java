/*
 * Result body carrying the shareable-device list that AllMyDeviceActivity filters and shows.
 */
package com.syvovio.ipp.activity.device.share;

import com.syvovio.ipp.bean.BaseResult;

import java.util.List;

public class CanShareDevResult extends BaseResult {
	private List<ShareDevInfo> devlist;

	public List<ShareDevInfo> getDevlist() {
		return devlist;
	}

	public void setDevlist(List<ShareDevInfo> devlist) {
		this.devlist = devlist;
	}

}
