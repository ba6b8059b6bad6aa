/*
 * Declares the RF slave calls shared across device kinds, each keyed by the slave id.
 */
package com.ixnezo.wukit.support_devs;

import com.ixnezo.clib.RfCommHistoryInfo;

public interface KitRfApi
{

	int commHistoryReq(int id, int index);
	RfCommHistoryInfo getCommHisInfo(int id);
	int setRfcommAlarmClc(int id);
	int ClRFDevComCtrl(int rf_id, byte mode, byte index);
	
}
