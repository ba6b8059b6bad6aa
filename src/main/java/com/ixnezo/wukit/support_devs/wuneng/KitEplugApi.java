package com.ixnezo.wukit.support_devs.wuneng;

import com.ixnezo.wukit.clibinterface.ClibEplugInfo;

/**
 * Switch of the plug with this handle.
 */
public interface KitEplugApi {
	ClibEplugInfo epGetInfo(int devHandle);

	int epSetPower(int devHandle, boolean isTurnOn);
}
