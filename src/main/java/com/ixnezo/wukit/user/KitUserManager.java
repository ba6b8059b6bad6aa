package com.ixnezo.wukit.user;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.UserInfo;
import com.ixnezo.wukit.clibinterface.ClibLanDevInfo;
import com.ixnezo.wukit.dev.BaseDev;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;
import com.ixnezo.wukit.kits.KitRs;
import com.ixnezo.wukit.support_devs.rfgw.RfgwDev;
import com.ixnezo.wukit.utils.KitShareData;

import java.util.ArrayList;

/**
 * The devices logged in through the kit, one Wi-Fi device a login handle, with the RF slaves of
 * the gateways among them, and the devices last seen on the local network.
 */
public class KitUserManager {
	private static KitUserManager _instance = null;
	private ArrayList<BaseWifiDev> wifiDevs = new ArrayList<BaseWifiDev>();
	private ArrayList<KitLanDev> lanDevs = new ArrayList<KitLanDev>();

	public static KitUserManager getInstance() {
		if (_instance == null) {
			_instance = new KitUserManager();
		}
		return _instance;
	}

	/**
	 * Reads the login's device from the library again and adds or updates its object. Returns 0,
	 * -5 when the library has no device for the handle, or -2 when its type is not supported.
	 * For an RF slave the gateway holding it is read again.
	 */
	public synchronized int updateUser(int userHandle) {
		BaseRfDev slave = findRfSlave(userHandle);
		if (slave != null) {
			return updateUser(slave.getMasterHandle());
		}
		UserInfo info = CLib.ClUserGetInfo(userHandle);
		if (info == null || info.dev == null || info.dev.length == 0) {
			return KitRs.RS_NOT_FOUND;
		}
		DevInfo d = info.dev[0];
		if (!KitShareData.devTypeHelper.isSupportType(d.sub_type, d.ext_type)) {
			return KitRs.RS_NOT_SUPPORT;
		}
		BaseWifiDev dev = findWifiDev(userHandle);
		if (dev == null) {
			dev = KitShareData.devTypeHelper.generateDev(userHandle, d.sub_type, d.ext_type);
			if (dev == null) {
				return KitRs.RS_NOT_SUPPORT;
			}
			wifiDevs.add(dev);
		} else {
			BaseWifiDevInfo devInfo = KitShareData.devTypeHelper.getDevInfo(userHandle, d.sub_type, d.ext_type);
			if (devInfo != null) {
				dev.setDevInfo(devInfo);
			}
		}
		return 0;
	}

	public synchronized void delUser(int userHandle) {
		BaseWifiDev dev = findWifiDev(userHandle);
		if (dev != null) {
			wifiDevs.remove(dev);
		}
	}

	public synchronized BaseWifiDev findWifiDev(int handle) {
		for (BaseWifiDev dev : wifiDevs) {
			if (dev.getHandle() == handle) {
				return dev;
			}
		}
		return null;
	}

	public synchronized BaseWifiDev findWifiDev(long sn) {
		for (BaseWifiDev dev : wifiDevs) {
			if (dev.getSn() == sn) {
				return dev;
			}
		}
		return null;
	}

	public synchronized BaseRfDev findRfSlave(int handle) {
		for (BaseWifiDev dev : wifiDevs) {
			if (dev instanceof RfgwDev) {
				BaseRfDev slave = ((RfgwDev) dev).findSlave(handle);
				if (slave != null) {
					return slave;
				}
			}
		}
		return null;
	}

	public synchronized BaseDev findBaseDev(int handle) {
		BaseWifiDev dev = findWifiDev(handle);
		if (dev != null) {
			return dev;
		}
		return findRfSlave(handle);
	}

	/** Handles of every Wi-Fi device, each gateway followed by its slaves. */
	public synchronized ArrayList<Integer> getAllDevHandle() {
		ArrayList<Integer> handles = new ArrayList<Integer>();
		for (BaseWifiDev dev : wifiDevs) {
			handles.add(dev.getHandle());
			if (dev instanceof RfgwDev) {
				handles.addAll(((RfgwDev) dev).updateRfSlave().getSlaveHandles());
			}
		}
		return handles;
	}

	/** Reads the devices on the local network from the library again. */
	public synchronized void updateProbeDevs() {
		lanDevs.clear();
		ClibLanDevInfo[] probed = CLib.ClGetProbeListV2();
		if (probed != null) {
			for (ClibLanDevInfo info : probed) {
				lanDevs.add(new KitLanDev(info.dev_sn, info.handle));
			}
		}
	}

	public synchronized ArrayList<KitLanDev> getLanDevs() {
		return new ArrayList<KitLanDev>(lanDevs);
	}
}
