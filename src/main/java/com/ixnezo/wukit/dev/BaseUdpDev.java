package com.ixnezo.wukit.dev;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.CommUdpInfo;
import com.ixnezo.clib.UserInfo;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;

/**
 * A Wi-Fi device on the common UDP protocol. What it supports is read from the library's latest
 * report of it.
 */
public class BaseUdpDev extends BaseWifiDev {
	public BaseUdpDev(BaseWifiDevInfo devInfo) {
		super(devInfo);
	}

	private CommUdpInfo udpInfo() {
		UserInfo info = CLib.ClUserGetInfo(getHandle());
		if (info == null || info.dev == null || info.dev.length == 0 || info.dev[0].com_udp_info == null) {
			return new CommUdpInfo();
		}
		return info.dev[0].com_udp_info;
	}

	public boolean isDataValid() {
		return udpInfo().is_stat_info_valid;
	}

	public boolean isSysVersionValid() {
		return udpInfo().is_system_info_valid;
	}

	public boolean isSupprotStmUpdate() {
		return udpInfo().is_support_stm_upgrade;
	}

	public boolean isSupportReset() {
		return udpInfo().is_support_reset;
	}

	public boolean isSupportWifiSet() {
		return udpInfo().is_support_set_wifi;
	}
}
