package com.ixnezo.wukit.support_devs;

import com.ixnezo.clib.DevInfo;
import com.ixnezo.wukit.clibinterface.ClibCommonDevInfo;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;

import java.util.BitSet;

/**
 * A device type the kit supports: main types with their sub types (row i of subTypes belongs to
 * types[i]), the info blocks it reads and how its device object is built.
 */
public abstract class KitBaseDevType {
	/** Info blocks a Wi-Fi device type reads from the library. */
	public enum INFO_BIT {
		INFO_BIT_COMMON,
		INFO_BIT_TIMER,
		INFO_BIT_ELEC,
		INFO_BIT_EPLUG
	}

	protected int[] types;
	protected int[][] subTypes;

	public KitBaseDevType(int[] types, int[][] subTypes) {
		this.types = types;
		this.subTypes = subTypes;
	}

	public boolean isMyType(int type, int subType) {
		for (int i = 0; i < types.length; i++) {
			if (types[i] != type) {
				continue;
			}
			for (int s : subTypes[i]) {
				if (s == subType) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isRfSlave() {
		return false;
	}

	public BitSet getInfoFlag() {
		BitSet flag = new BitSet();
		flag.set(INFO_BIT.INFO_BIT_COMMON.ordinal());
		return flag;
	}

	/** The device's data, read from the library; null for types that are no Wi-Fi device. */
	public abstract BaseWifiDevInfo getDevInfo(int devHandle);

	/** The device object; null for types that are no Wi-Fi device. */
	public abstract BaseWifiDev generateDev(int devHandle);

	/** The common block of a device as the library reports it. */
	protected ClibCommonDevInfo convertCommon(DevInfo dev) {
		ClibCommonDevInfo ci = new ClibCommonDevInfo();
		ci.handle = dev.handle;
		ci.sn = dev.sn;
		ci.name = dev.name;
		ci.nickname = dev.nickname;
		ci.passwd = dev.password;
		ci.sub_type = (byte) dev.sub_type;
		ci.ext_type = (byte) dev.ext_type;
		ci.is_login = dev.is_login;
		ci.is_online = dev.is_online;
		ci.can_bind_phone = dev.can_bind_phone;
		ci.is_support_la = dev.is_support_la;
		ci.last_err = dev.last_err;
		ci.login_type = (byte) dev.login_type;
		ci.net_type = (byte) dev.net_type;
		ci.vendor_id = dev.vendor_id;
		ci.vendor_url = dev.vendor_url;
		return ci;
	}
}
