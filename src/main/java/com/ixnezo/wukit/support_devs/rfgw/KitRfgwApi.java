/*
 * Handle-based form of the gateway calls, where each method takes the gateway's handle first.
 * Slave calls add a slave handle, an array of slave handles or, for binding, a long slave id.
 */
package com.ixnezo.wukit.support_devs.rfgw;

import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.clibinterface.ClibRfGwInfo;

/**
 * Calls of the RF gateway with this handle and its slaves.
 */
public interface KitRfgwApi {
	ClibRfGwInfo rfgwGetInfo(int rfgwHandle);

	ClibRfDevCommInfo rfgwGetSlaveCommInfo(int rfgwHandle, int slaveHandle);

	int rfgwQueryUpgrade(int rfgwHandle);

	int rfgwChangeSlaveName(int rfgwHandle, int slaveHandle, String newName);

	int rfgwBindSlave(int rfgwHandle, long slaveId);

	/**
	 * Takes several slave handles in one call; rfgwUnbindSlaveAll needs none.
	 */
	int rfgwUnbindSlave(int rfgwHandle, int[] slaveHandles);

	int rfgwUnbindSlaveAll(int rfgwHandle);

	int rfgwQuerySlaveList(int rfgwHandle);

	int rfgwQuerySlaveStat(int rfgwHandle, int[] slaveHandles);
}
