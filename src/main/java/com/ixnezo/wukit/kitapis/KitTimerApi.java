/*
 * The handle-keyed form of DevTimerApi. timerDelete takes the id that a ClibBaseTimer carries.
 */
package com.ixnezo.wukit.kitapis;

import com.ixnezo.wukit.clibinterface.ClibBaseTimer;
import com.ixnezo.wukit.clibinterface.ClibTimerInfo;

/**
 * Timers of the device with this handle.
 */
public interface KitTimerApi {
	ClibTimerInfo timerGetInfo(int devHandle);

	/**
	 * A ClibPeriodTimer can be passed here as well, since it extends ClibBaseTimer.
	 */
	int timerSet(int devHandle, ClibBaseTimer timer);

	int timerDelete(int devHandle, byte timerId);

	int timerRefresh(int devHandle);
}
