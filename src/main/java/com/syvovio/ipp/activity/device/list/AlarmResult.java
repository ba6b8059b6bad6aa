package com.syvovio.ipp.activity.device.list;

import com.syvovio.ipp.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the alarm record request: the code and the device's alarms, newest first.
 */
public class AlarmResult extends BaseResult {
	private List<AlarmInfo> alarmlist = new ArrayList<AlarmInfo>();

	public List<AlarmInfo> getAlarmlist() {
		return alarmlist;
	}
}
