package com.ixnezo.wukit.devapi;

import com.ixnezo.wukit.clibinterface.ClibElecInfo;

/**
 * Electricity figures and tariffs of one device; times are minutes of the day.
 */
public interface DevElecApi {
	ClibElecInfo elecGetInfo();

	int elecSetPeakTime(short beginTime, short lastTime);

	int elecSetValleyTime(short beginTime, short lastTime);

	int elecSetPeakPrice(int price);

	int elecSetValleyPrice(int price);

	int elecRefresh();

	int elecClear();

	int elecJustify(short value);
}
