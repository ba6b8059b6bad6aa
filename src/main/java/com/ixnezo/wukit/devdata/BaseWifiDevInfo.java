package com.ixnezo.wukit.devdata;

import com.ixnezo.wukit.clibinterface.ClibCommonDevInfo;

/**
 * Data of a Wi-Fi device; each device type adds its own blocks.
 */
public class BaseWifiDevInfo {
	public ClibCommonDevInfo commonInfo;
}
