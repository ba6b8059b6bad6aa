/*
 * Wraps a BaseWifiDevInfo and answers the handle, serial number and online state from its
 * commonInfo block. A rename goes to the library under that handle.
 */
package com.ixnezo.wukit.dev;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;
import com.ixnezo.wukit.kits.KitRs;

/**
 * A Wi-Fi device, logged in through the library; its handle is the login's handle.
 */
public class BaseWifiDev extends BaseDev {
	protected BaseWifiDevInfo devInfo;

	public BaseWifiDev(BaseWifiDevInfo devInfo) {
		this.devInfo = devInfo;
	}

	public BaseWifiDevInfo getAirPlugInfo() {
		return devInfo;
	}

	/**
	 * The getters read the new block from the next call on. They dereference commonInfo, so a
	 * block without it makes them throw.
	 */
	public void setDevInfo(BaseWifiDevInfo devInfo) {
		this.devInfo = devInfo;
	}

	@Override
	public int getHandle() {
		return devInfo.commonInfo.handle;
	}

	@Override
	public long getSn() {
		return devInfo.commonInfo.sn;
	}

	@Override
	public boolean isOnline() {
		return devInfo.commonInfo.is_online;
	}

	@Override
	public int rename(String name) {
		return KitRs.clibRsMap(CLib.ClUserModifyNickname(getHandle(), name));
	}
}
