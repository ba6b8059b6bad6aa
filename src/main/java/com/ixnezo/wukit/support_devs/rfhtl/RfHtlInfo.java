package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.wukit.clibinterface.ClibRfSlaveAlarm;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveHistory;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveHtl;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;

/**
 * Data of an RF lock; alarm, history and rfSlaveDevInfo are null until the lock has reported them.
 */
public class RfHtlInfo extends BaseRfDevinfo {
	public ClibRfSlaveAlarm alarm;
	public ClibRfSlaveHistory history;
	public ClibRfSlaveHtl rfSlaveDevInfo;
}
