/*
 * The same calls as KitRfgwApi for one gateway object, so none of them takes a gateway handle.
 * Slaves are still named by their handles.
 */
package com.ixnezo.wukit.support_devs.rfgw;

import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.clibinterface.ClibRfGwInfo;

/**
 * Calls of one RF gateway.
 */
public interface RfgwApi {
	ClibRfGwInfo rfgwGetInfo();

	int rfgwQueryUpgrade();

	int rfgwChangeSlaveName(int slaveHandle, String newName);

	/**
	 * Takes a long code, where the handle form names its argument slaveId.
	 */
	int rfgwBindSlave(long code);

	int rfgwUnbindSlave(int[] handles);

	int rfgwUnbindSlaveAll();

	int rfgwQuerySlaveList();

	int rfgwQuerySlaveStat(int[] handles);

	ClibRfDevCommInfo rfgwGetSlaveCommInfo(int handle);
}
