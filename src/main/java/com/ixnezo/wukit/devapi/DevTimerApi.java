/*
 * The per-device form of KitTimerApi, without the handle argument: read the timers, set or delete
 * one, or refresh them.
 */
package com.ixnezo.wukit.devapi;

import com.ixnezo.wukit.clibinterface.ClibBaseTimer;
import com.ixnezo.wukit.clibinterface.ClibTimerInfo;

/**
 * Timers of one device.
 */
public interface DevTimerApi {
	ClibTimerInfo timerGetInfo();

	int timerSet(ClibBaseTimer timer);

	int timerDelete(byte timerId);

	int timerRefresh();
}
