/*
 * The handle-keyed form of DevElecApi: each method takes the device handle first, then the same
 * arguments.
 */
package com.ixnezo.wukit.kitapis;

import com.ixnezo.wukit.clibinterface.ClibElecInfo;

/**
 * Electricity of the device with this handle.
 */
public interface KitElecApi {
	ClibElecInfo elecGetInfo(int devHandle);

	/**
	 * beginTime is a minute of the day, for example 480 for 08:00.
	 */
	int elecSetPeakTime(int devHandle, short beginTime, short lastTime);

	int elecSetValleyTime(int devHandle, short beginTime, short lastTime);

	int elecSetPeakPrice(int devHandle, int price);

	int elecSetValleyPrice(int devHandle, int price);

	int elecRefresh(int devHandle);

	int elecClear(int devHandle);

	int elecJustify(int devHandle, short value);
}
