/*
 * One plug's switch: epSetPower(true) turns it on, and epGetInfo reads its state.
 */
package com.ixnezo.wukit.support_devs.wuneng;

import com.ixnezo.wukit.clibinterface.ClibEplugInfo;

/**
 * Switch of one plug.
 */
public interface EplugApi {
	ClibEplugInfo epGetInfo();

	int epSetPower(boolean isTurnOn);
}
