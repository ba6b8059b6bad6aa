/*
 * Routes application calls to Wi-Fi and RF devices kept by the user manager, as a lazily created
 * singleton that also sets the kit type to KT_ALL. Each RF call first resolves the id through
 * getRfDev, which accepts only RfHtlDev and RFDoorMagnetDev objects. When that lookup fails, the
 * call returns the helper's status code; otherwise it hands the work to the device object.
 * getDevType searches the Wi-Fi list before the RF list. createEventClass adds three more event
 * mappers to the shared ClibEventPump, after the superclass has added its own.
 */
package com.ixnezo.wukit.support_devs;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.RfCommHistoryInfo;
import com.ixnezo.clib.Slave;
import com.ixnezo.wukit.clibinterface.ClibCommonDevInfo;
import com.ixnezo.wukit.clibinterface.ClibHtlNoticeParam;
import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManageBindParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManagePicParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserMangeNameParam;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.kits.KitRs;
import com.ixnezo.wukit.kits.clibevent.AirplugEventMapper;
import com.ixnezo.wukit.kits.clibevent.ClibEventPump;
import com.ixnezo.wukit.kits.clibevent.CtrlEventMapper;
import com.ixnezo.wukit.support_devs.rfDoor_magnet.KitRfDoorMagnetApi;
import com.ixnezo.wukit.support_devs.rfDoor_magnet.RFDoorMagnetDev;
import com.ixnezo.wukit.support_devs.rfDoor_magnet.RFDoorMagnetKitInfo;
import com.ixnezo.wukit.support_devs.rfgw.AllBaseRfKit;
import com.ixnezo.wukit.support_devs.rfhtl.HtlEventMapper;
import com.ixnezo.wukit.support_devs.rfhtl.KitRfHtlfApi;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlDev;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;
import com.ixnezo.wukit.user.KitUserManager;
import com.ixnezo.wukit.utils.IntParam;
import com.ixnezo.wukit.utils.KitConfig;
import com.ixnezo.wukit.utils.KitShareData;

public class AllKit extends AllBaseRfKit implements KitRfApi, KitRfHtlfApi,KitRfDoorMagnetApi
{
	private static AllKit _instance=null;
	/**
	 * Creates the instance only on the first call, and only then sets the kit type; later calls
	 * return the same object without touching KitConfig.
	 */
	public static AllKit getInstance() {
		if(null==_instance) {
			_instance = new AllKit();
			KitConfig.getInstance().setKitType(KitConfig.KitType.KT_ALL);
		}
		return _instance;
	}
	@Override
	protected void createEventClass() {
		// Calls the superclass first so its mappers join the pump before these; each mapper is
		// built with a lower and an upper event number.
		super.createEventClass();
		ClibEventPump p = ClibEventPump.getInstance();
		p.addEventMapper(new HtlEventMapper(1200,1299));
		p.addEventMapper(new CtrlEventMapper(1800,1899));
		p.addEventMapper(new AirplugEventMapper(1200,1299));

	}
	// Looks up an RF slave; status is set to -5 if not found, -2 if it is not a supported RF type
	private BaseRfDev getRfDev(int id, IntParam status) {
		// Reset first so that a caller reusing an IntParam never sees a stale code when the device
		// is found and supported.
		status.setValue(0);
		BaseRfDev dev = KitUserManager.getInstance().findRfSlave(id);
		if(null == dev) {
			status.setValue(KitRs.RS_NOT_FOUND);
			return null;
		}
		// Any other RF slave kind is rejected, so every wrapper below reaches only these two
		// device classes.
		if(dev instanceof RfHtlDev || dev instanceof RFDoorMagnetDev)
		{
			return dev;
		}
		status.setValue(KitRs.RS_NOT_SUPPORT);
		return null;
	}
	/**
	 * Maps a Wi-Fi device's ext_type byte to DEV_WK for the eight listed values and to DEV_UNKNOWN
	 * for any other; both case groups give the same result.
	 */
	private DevType wkTypeMap(byte ext_type){
		DevType type = DevType.DEV_UNKNOWN;
		switch(ext_type) {
			case 0x31:
			case 0x32:
				type = DevType.DEV_WK;
				break;
			case 0x01:
			case 0x09:
			case 0x03:
			case 0x04:
			case 0x05:
			case 0x06:
				type = DevType.DEV_WK;
				break;
			default:
				break;
		}
		return type;
	}
	
	@Override
	public DevType getDevType(int id)
	{
		DevType type = DevType.DEV_UNKNOWN;
		// Wi-Fi devices are checked first; a Wi-Fi device whose sub_type is neither 21 nor 16
		// returns DEV_UNKNOWN without consulting the RF list.
		BaseWifiDev bdev = KitShareData.userManager.findWifiDev(id);
		if(null != bdev) {
			ClibCommonDevInfo ci = bdev.getAirPlugInfo().commonInfo;
			// For example, sub_type 16 with ext_type 0x09 gives DEV_WK, and sub_type 16 with
			// ext_type 0x02 gives DEV_UNKNOWN.
			switch(ci.sub_type)
			{
				case 21:
					type = DevType.DEV_WN;
					break;
				case 16:
					type = wkTypeMap((ci.ext_type));
				break;
			}
			return type;
		}
		// The status code is thrown away here, so an unknown id and an unsupported RF kind both
		// end in DEV_MAX.
		BaseRfDev rfdev = getRfDev(id, IntParam.valueOf(0));
		if(null == rfdev) {
			return DevType.DEV_MAX;
		}
		if(rfdev instanceof  RfHtlDev) {
			type = DevType.DEV_RF_HTL;
		}else if (rfdev instanceof RFDoorMagnetDev) {
			type = DevType.DEV_DOORMAGNET;
		}else {
			type = DevType.DEV_MAX;
		}
		return type;
	}
	
	
	@Override
	public int commHistoryReq(int id, int index)
	{
		IntParam status = IntParam.valueOf(0);
		BaseRfDev dev = getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.historyReq(id, index);
	}
	@Override
	public RfCommHistoryInfo getCommHisInfo(int id) {
		// Reads the history straight from CLib's slave record, so unlike the other calls it
		// applies no device-type filter, and it yields null instead of a status code when the
		// slave or its rfdev is absent.
		Slave slave = CLib.ClGetSlaveInfo(id);
		if(null==slave||null==slave.rfdev)
			return null;
		return slave.rfdev.chi;
	}
	@Override
	public int setRfcommAlarmClc(int id)
	{
		IntParam status = IntParam.valueOf(0);
		BaseRfDev dev = getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.setRfAlarmClc(id);
	}
	
	@Override
	public int ClRFDevComCtrl(int rf_id, byte mode, byte index)
	{
		IntParam status = IntParam.valueOf(0);
		BaseRfDev dev = getRfDev(rf_id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.ClRFDevComCtrl(rf_id, mode, index);
	}
	
//////////////////RfHtlApi
	@Override
	public RfHtlInfo rfHtlGetInfo(int id)
	{
		IntParam status = IntParam.valueOf(0);
		// The cast assumes the id names an RfHtlDev, because getRfDev also returns door-magnet
		// devices; each rshtl method below has the same precondition, and here a lookup failure
		// gives null with its status dropped.
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return null;
		}
		return dev.rfhtlGetInfo();
	}
	
	@Override
	public int rshtlEnterAdminPsd(int htl_id, String psd)
	{
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(htl_id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlEnterAdminPsd(psd);
	}
	
	@Override
	public int rshtlSetName(int id, ClibHtlUserMangeNameParam param)
	{
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlSetName(param);
	}
	
	@Override
	public int rshtlSetPic(int id, ClibHtlUserManagePicParam param)
	{
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlSetPic(param);
	}
	
	@Override
	public int rshtlSetBind(int id, ClibHtlUserManageBindParam param)
	{
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlSetBind(param);
	}
	
	@Override
	public int rshtlSetUnbind(int id, ClibHtlUserManageBindParam param)
	{
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlSetUnbind(param);
	}
	
	@Override
	public int rshtlNoticeSet(int id, ClibHtlNoticeParam param)
	{
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlNoticeSet(param);
	}
	
	@Override
	public int rshtlSetPin(int id, ClibHtlSetPinParam param)
	{
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlSetPin(param);
	}
	
	@Override
	public int rshtlQueryPin(int id)
	{
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlQueryPin();	
	}
	
	@Override
	public int rshtlHistoryReq(int id, int index)
	{
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlHistoryReq(index);
	}
	
	@Override
	public int rshtlSampleCtrl(int id, byte ctrl, int arg)
	{
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlSampleCtrl(ctrl,arg);
	}
	@Override
	public int rshtlSetRemind(int id, boolean open, short day) {
		IntParam status = IntParam.valueOf(0);
		RfHtlDev dev = (RfHtlDev) getRfDev(id,status);
		if(null == dev) {
			return status.getValue();
		}
		return dev.rshtlSetRemind(open,day);
	}
	
	
	
	
	@Override
	public RFDoorMagnetKitInfo getRfDoorMagnetInfo(int id) {
		// Same pattern for the door-magnet type: the id must name an RFDoorMagnetDev, and any
		// lookup failure yields null.
		RFDoorMagnetDev dev=(RFDoorMagnetDev)getRfDev(id,new IntParam(0));
		if(dev==null)
			return null;
		return dev.rfDoorMagnetGetInfo();
	}
}
