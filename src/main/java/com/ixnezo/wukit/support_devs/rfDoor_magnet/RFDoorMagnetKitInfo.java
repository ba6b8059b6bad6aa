/*
 * Door-magnet data on top of the common RF info: state, last alarm, event history and two
 * auto-guard settings, each left null when its source is missing.
 */
package com.ixnezo.wukit.support_devs.rfDoor_magnet;

import com.ixnezo.clib.RFAutoGuardInfo;
import com.ixnezo.clib.RFDoorAlarmInfo;
import com.ixnezo.clib.RFDoorMagnetState;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveHistory;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;

public class RFDoorMagnetKitInfo extends BaseRfDevinfo {
	public RFDoorMagnetState stat;
	public RFDoorAlarmInfo alarm_info;
	public ClibRfSlaveHistory history;
	public RFAutoGuardInfo auto_on;
	public RFAutoGuardInfo auto_off;
}
