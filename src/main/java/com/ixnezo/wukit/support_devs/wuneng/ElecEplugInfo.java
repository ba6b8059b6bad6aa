/*
 * Holds a plug's data as three blocks (switch state, timers and electricity), next to the common
 * data it inherits from BaseWifiDevInfo.
 */
package com.ixnezo.wukit.support_devs.wuneng;

import com.ixnezo.wukit.clibinterface.ClibElecInfo;
import com.ixnezo.wukit.clibinterface.ClibEplugInfo;
import com.ixnezo.wukit.clibinterface.ClibTimerInfo;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;

/**
 * Data of a plug: switch, timers and electricity.
 */
public class ElecEplugInfo extends BaseWifiDevInfo {
	public ClibEplugInfo eplugInfo;
	public ClibTimerInfo timer_info;
	public ClibElecInfo elec_info;
}
