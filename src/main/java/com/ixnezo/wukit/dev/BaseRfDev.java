package com.ixnezo.wukit.dev;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.clibinterface.ClibModuleVersion;
import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.kits.KitRs;

/**
 * An RF slave of a gateway, built from the library's slave data.
 */
public class BaseRfDev extends BaseDev {
	protected BaseRfDevinfo devInfo;

	public BaseRfDev(BaseRfDevinfo devInfo) {
		this.devInfo = devInfo;
	}

	@Override
	public int getHandle() {
		return devInfo.commonInfo.handle;
	}

	public int getMasterHandle() {
		return devInfo.commonInfo.master_handle;
	}

	@Override
	public long getSn() {
		return devInfo.commonInfo.sn;
	}

	@Override
	public boolean isOnline() {
		return devInfo.commonInfo.online != 0;
	}

	public ClibRfDevCommInfo getRfCommInfo() {
		return devInfo.commonInfo;
	}

	@Override
	public ClibModuleVersion getVersionInfo() {
		ClibModuleVersion v = new ClibModuleVersion();
		v.soft_version = devInfo.commonInfo.soft_version;
		v.upgrade_version = devInfo.commonInfo.upgrade_version;
		return v;
	}

	@Override
	public int rename(String name) {
		return KitRs.clibRsMap(CLib.ClRFChangeSlaveName(getHandle(), name));
	}

	/** Asks the gateway for this slave's state again; the answer comes as an event. */
	public int updateData() {
		return KitRs.clibRsMap(CLib.ClRFGWDevWorkQuery(getMasterHandle(), new int[]{getHandle()}));
	}

	/** Asks for history records from index on; id is this slave's handle. */
	public int historyReq(int id, int index) {
		return KitRs.clibRsMap(CLib.ClRfComHistoryQuery(getHandle(), index));
	}

	/** Clears the slave's alarm; id is this slave's handle. */
	public int setRfAlarmClc(int id) {
		return KitRs.clibRsMap(CLib.ClRfComAlarmClc(getHandle()));
	}

	/** A slave type's own command; slaves without commands answer not supported. */
	public int ClRFDevComCtrl(int cmd, byte param, int value) {
		return KitRs.RS_NOT_SUPPORT;
	}
}
