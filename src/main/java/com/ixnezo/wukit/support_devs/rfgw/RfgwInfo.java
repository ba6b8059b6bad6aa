package com.ixnezo.wukit.support_devs.rfgw;

import com.ixnezo.wukit.clibinterface.ClibRfGwInfo;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;
import com.ixnezo.wukit.support_devs.RfSlaveDigest;

/**
 * Data of an RF gateway, with the digests of its slaves.
 */
public class RfgwInfo extends BaseWifiDevInfo {
	public ClibRfGwInfo rfgwInfo;
	public RfSlaveDigest[] slaveDigests;
}
