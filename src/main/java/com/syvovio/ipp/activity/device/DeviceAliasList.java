/*
 * A BaseResult subclass that also carries a list of DeviceAlias entries, read and set through
 * getDevList and setDevList.
 */
package com.syvovio.ipp.activity.device;

import com.syvovio.ipp.bean.BaseResult;

import java.util.ArrayList;

public class DeviceAliasList extends BaseResult {
	ArrayList<DeviceAlias> devlist;
	public ArrayList<DeviceAlias> getDevList() {
		return devlist;
	}

	public void setDevList(ArrayList<DeviceAlias> devlist) {
		this.devlist = devlist;
	}


}
