package com.ixnezo.wukit.support_devs;

import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;

import java.util.BitSet;

/**
 * An RF slave type: its objects hang under a gateway and are built from the library's slave
 * data, never as Wi-Fi devices.
 */
public abstract class KitBaseRfDevType extends KitBaseDevType {
	/** Info blocks an RF slave type reads from the library. */
	public enum RF_INFO_BIT {
		SLAVE_INFO_BIT_COMMON,
		SLAVE_INFO_BIT_RF_ALARM,
		SLAVE_INFO_BIT_RF_HISTORY
	}

	public KitBaseRfDevType(int[] types, int[][] subTypes) {
		super(types, subTypes);
	}

	@Override
	public boolean isRfSlave() {
		return true;
	}

	@Override
	public BitSet getInfoFlag() {
		BitSet flag = new BitSet();
		flag.set(RF_INFO_BIT.SLAVE_INFO_BIT_COMMON.ordinal());
		return flag;
	}

	/** Name of the class holding this type's slave data, with slashes. */
	public String getSlaveInfoClassName() {
		return BaseRfDevinfo.class.getName().replace('.', '/');
	}

	@Override
	public BaseWifiDevInfo getDevInfo(int devHandle) {
		return null;
	}

	@Override
	public BaseWifiDev generateDev(int devHandle) {
		return null;
	}

	public abstract BaseRfDevinfo getRfSlaveInfo(int masterHandle, int slaveHandle);

	public abstract BaseRfDev generateRfSlave(int masterHandle, int slaveHandle);
}
