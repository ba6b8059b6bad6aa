/*
 * Kit layer for RF gateways and their slaves on the UDP Wi-Fi path. Each gateway call resolves the
 * handle through getRfgwDev, which checks that the device exists and is an RfgwDev, then delegates
 * to that device. Calls that return an int pass the lookup's error code back, while calls that
 * return an object yield null instead. Slave queries go through the shared user manager, and the
 * generic overrides fall back to the base device when the Wi-Fi path has no answer.
 */
package com.ixnezo.wukit.support_devs.rfgw;

import com.ixnezo.wukit.clibinterface.ClibCommonDevInfo;
import com.ixnezo.wukit.clibinterface.ClibModuleVersion;
import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.clibinterface.ClibRfGwInfo;
import com.ixnezo.wukit.dev.BaseDev;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.kits.BaseKit;
import com.ixnezo.wukit.kits.CommUdpWifiKit;
import com.ixnezo.wukit.kits.KitRs;
import com.ixnezo.wukit.user.KitUserManager;
import com.ixnezo.wukit.utils.IntParam;
import com.ixnezo.wukit.utils.KitShareData;

import java.util.ArrayList;

public abstract class AllBaseRfKit extends CommUdpWifiKit implements KitRfgwApi {
	/**
	 * Resets ret to 0, then sets RS_NOT_FOUND for an unknown handle or RS_NOT_SUPPORT for a Wi-Fi
	 * device that is not a gateway. ret stays 0 only when a gateway is returned.
	 */
	private RfgwDev getRfgwDev(int baseDevHandle, IntParam ret)
	{
		ret.setValue(0);
		BaseWifiDev baseWifiDev = KitUserManager.getInstance().findWifiDev(baseDevHandle);
		if (baseWifiDev == null)
		{
			ret.setValue(KitRs.RS_NOT_FOUND);
			return null;
		}
		if(!(baseWifiDev instanceof RfgwDev))
		{
			ret.setValue(KitRs.RS_NOT_SUPPORT);
			return null;
		}
		return (RfgwDev) baseWifiDev;
	}
	/**
	 * Maps ext_type to a kit device type: 1 gives DEV_RFGW and every other value gives
	 * DEV_UNKNOWN.
	 */
	private BaseKit.DevType rfTypeMap(byte ex)
	{
		BaseKit.DevType dt=BaseKit.DevType.DEV_UNKNOWN;
		switch (ex)
		{
			case 1:
				dt=BaseKit.DevType.DEV_RFGW;
				break;
			default:
				break;
		}
		return dt;
	}
	public BaseRfDev getRfSlave(int masterHandle,int slaveHandle)
	{
		IntParam ret=new IntParam(0);
		// The lookup error code is dropped here, so the caller sees only null for an unknown or
		// non-gateway handle.
		RfgwDev rfgwDev = getRfgwDev(masterHandle, ret);
		if (rfgwDev == null)
		{
			return null;
		}
		return rfgwDev.findSlave(slaveHandle);
	}
	@Override
	public BaseKit.DevType getDevType(int baseDevHandle){
		BaseKit.DevType devType = BaseKit.DevType.DEV_UNKNOWN;
		BaseWifiDev baseDev = KitShareData.userManager.findWifiDev(baseDevHandle);
		if(baseDev != null) {
			ClibCommonDevInfo dev_info = baseDev.getAirPlugInfo().commonInfo;
			// Only devices whose common sub_type is 30 are mapped by ext_type. Any other sub_type,
			// or an unknown handle, stays DEV_UNKNOWN.
			if(dev_info.sub_type==30)
			{
				devType=rfTypeMap(dev_info.ext_type);
			}
		}
		return devType;
	}
	@Override
	public long getSn(int baseDevHandle) {
		long ret=super.getSn(baseDevHandle);
		// The parent returning zero counts as no serial. The handle is then looked up in the base
		// device registry, and that device's own serial is used if it is found.
		if(ret==0)
		{
			BaseDev baseDev = KitShareData.userManager.findBaseDev(baseDevHandle);
			if(baseDev!=null)
			{
				ret=baseDev.getSn();
			}
		}
		return ret;
	}
	@Override
	public int getLastErr(int baseDevHandle) {
		BaseDev baseDev = KitShareData.userManager.findBaseDev(baseDevHandle);
		// RF slaves get 0 here instead of an error of their own; every other handle takes the
		// parent's last error.
		if (baseDev instanceof  BaseRfDev) {
			return 0;
		}
		return super.getLastErr(baseDevHandle);
	}
	@Override
	public ArrayList<Integer> getAllDevHandles() {
		return KitShareData.userManager.getAllDevHandle();
	}
	@Override
	public ClibModuleVersion getVersionInfo(int baseDevHandle) {
		BaseDev baseDev = KitShareData.userManager.findBaseDev(baseDevHandle);
		if (baseDev == null) return null;
		return baseDev.getVersionInfo();
	}

	@Override
	public int versionCheck(int baseDevHandle, int type) {
		BaseDev baseDev = KitShareData.userManager.findBaseDev(baseDevHandle);
		if (baseDev == null) return KitRs.RS_NOT_FOUND;
		return baseDev.versionCheck(type);
	}

	@Override
	public int update(int baseDevHandle, String url) {
		BaseDev baseDev = KitShareData.userManager.findBaseDev(baseDevHandle);
		if (baseDev == null) return KitRs.RS_NOT_FOUND;
		return baseDev.update(url);
	}

	@Override
	public ClibRfGwInfo rfgwGetInfo(int rfgwHandle) {
		IntParam ret=IntParam.valueOf(0);
		RfgwDev rfgwDev = getRfgwDev(rfgwHandle, ret);
		if (rfgwDev == null)
		{
			return null;
		}
		return rfgwDev.rfgwGetInfo();
	}
	@Override
	public ClibRfDevCommInfo rfgwGetSlaveCommInfo(int rfgwHandle, int slaveHandle) {
		IntParam ret=IntParam.valueOf(0);
		RfgwDev rfgwDev = getRfgwDev(rfgwHandle, ret);
		if (rfgwDev == null)
		{
			return null;
		}
		return rfgwDev.rfgwGetSlaveCommInfo(slaveHandle);
	}

	@Override
	public int rfgwQueryUpgrade(int baseDevHandle) {
		IntParam ret=IntParam.valueOf(0);
		RfgwDev rfgwDev = getRfgwDev(baseDevHandle, ret);
		if (rfgwDev == null)
		{
			// For example, an unknown handle returns RS_NOT_FOUND and a non-gateway Wi-Fi device
			// returns RS_NOT_SUPPORT, without any call reaching a gateway.
			return ret.getValue();
		}
		return rfgwDev.rfgwQueryUpgrade();
	}
	@Override
	public int rfgwChangeSlaveName(int rfgwHandle, int slaveHandle, String newName) {
		IntParam ret=IntParam.valueOf(0);
		RfgwDev rfgwDev = getRfgwDev(rfgwHandle, ret);
		if (rfgwDev == null)
		{
			return ret.getValue();
		}
		return rfgwDev.rfgwChangeSlaveName(slaveHandle, newName);
	}
	@Override
	public int rfgwBindSlave(int rfgwHandle, long slaveId) {
		IntParam ret=IntParam.valueOf(0);
		RfgwDev rfgwDev = getRfgwDev(rfgwHandle, ret);
		if (rfgwDev == null)
		{
			return ret.getValue();
		}
		return rfgwDev.rfgwBindSlave(slaveId);
	}

	@Override
	public int rfgwUnbindSlave(int rfgwHandle, int[] slaveHandles) {
		IntParam ret=IntParam.valueOf(0);
		RfgwDev rfgwDev = getRfgwDev(rfgwHandle, ret);
		if (rfgwDev == null)
		{
			return ret.getValue();
		}
		return rfgwDev.rfgwUnbindSlave(slaveHandles);
	}

	@Override
	public int rfgwUnbindSlaveAll(int rfgwHandle) {
		IntParam ret=IntParam.valueOf(0);
		RfgwDev rfgwDev = getRfgwDev(rfgwHandle, ret);
		if (rfgwDev == null)
		{
			return ret.getValue();
		}
		return rfgwDev.rfgwUnbindSlaveAll();
	}

	@Override
	public int rfgwQuerySlaveList(int rfgwHandle) {
		IntParam ret=IntParam.valueOf(0);
		RfgwDev rfgwDev = getRfgwDev(rfgwHandle, ret);
		if (rfgwDev == null)
		{
			return ret.getValue();
		}
		return rfgwDev.rfgwQuerySlaveList();
	}
	@Override
	public int rfgwQuerySlaveStat(int rfgwHandle, int[] slaveHandles) {
		IntParam ret=IntParam.valueOf(0);
		RfgwDev rfgwDev = getRfgwDev(rfgwHandle, ret);
		if (rfgwDev == null)
		{
			return ret.getValue();
		}
		return rfgwDev.rfgwQuerySlaveStat(slaveHandles);
	}

	public boolean isSlave(int handle) {
		// True when the shared user manager knows the handle as an RF slave.
		return KitShareData.userManager.findRfSlave(handle)!=null;
	}

	public ArrayList<Integer> getAllSlaves(int rfgwHandle) {
		IntParam ret=IntParam.valueOf(0);
		RfgwDev rfgwDev = getRfgwDev(rfgwHandle, ret);
		if (rfgwDev == null)
		{
			// null means the handle is not a known gateway; an existing gateway returns its own
			// list of slave handles.
			return null;
		}
		return rfgwDev.getSlaveHandles();
	}

	public int rfGetMasterHandle(int handle) {
		BaseRfDev  baseRfDev=KitShareData.userManager.findRfSlave(handle);
		if(baseRfDev==null)
		{
			// The error code shares the return value with real handles, so a caller must compare
			// the result against RS_NOT_FOUND.
			return KitRs.RS_NOT_FOUND;
		}
		return baseRfDev.getMasterHandle();
	}

}
