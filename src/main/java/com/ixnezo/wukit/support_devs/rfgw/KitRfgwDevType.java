/*
 * Builds an RF gateway's data and its device object from the library's user info for a login
 * handle. getDevInfo takes the first device of that info, copies its common block and turns every
 * slave object into a digest. generateDev wraps that data in an RfgwDev. Both return null while
 * the library reports no device.
 */
package com.ixnezo.wukit.support_devs.rfgw;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.Obj;
import com.ixnezo.clib.Slave;
import com.ixnezo.clib.UserInfo;
import com.ixnezo.wukit.clibinterface.ClibRfGwInfo;
import com.ixnezo.wukit.support_devs.KitBaseDevType;
import com.ixnezo.wukit.support_devs.RfSlaveDigest;

import java.util.ArrayList;

/**
 * The RF gateway type: its data and slave digests come from the library's report of the login.
 */
public class KitRfgwDevType extends KitBaseDevType {
	public KitRfgwDevType(int[] types, int[][] subTypes) {
		super(types, subTypes);
	}

	/** Null while the library has no device for this handle. */
	@Override
	public RfgwInfo getDevInfo(int devHandle) {
		UserInfo info = CLib.ClUserGetInfo(devHandle);
		if (info == null || info.dev == null || info.dev.length == 0) {
			return null;
		}
		DevInfo dev = info.dev[0];
		RfgwInfo gw = new RfgwInfo();
		gw.commonInfo = convertCommon(dev);
		ArrayList<RfSlaveDigest> digests = new ArrayList<RfSlaveDigest>();
		// A null objs array gives no digests, and the gateway is still returned with an empty
		// array. The loop relies on objs holding at least num_objs entries.
		for (int i = 0; dev.objs != null && i < dev.num_objs; i++) {
			Obj obj = dev.objs[i];
			// Only slave objects may be cast to Slave. With 3 objects of which 2 are slaves, for
			// example, 2 digests result.
			if (obj.type != Obj.OT_SLAVE) {
				continue;
			}
			RfSlaveDigest d = new RfSlaveDigest();
			d.handle = obj.handle;
			d.dev_type = (byte) ((Slave) obj).dev_type;
			d.ext_type = (byte) ((Slave) obj).ext_type;
			digests.add(d);
		}
		gw.slaveDigests = digests.toArray(new RfSlaveDigest[0]);
		// Only slave_count is set here, taken from the digest count.
		gw.rfgwInfo = new ClibRfGwInfo();
		gw.rfgwInfo.slave_count = digests.size();
		return gw;
	}

	@Override
	public RfgwDev generateDev(int devHandle) {
		RfgwInfo info = getDevInfo(devHandle);
		// A null from getDevInfo passes straight through, so no RfgwDev is ever built without
		// data.
		return info == null ? null : new RfgwDev(info).updateRfSlave();
	}
}
