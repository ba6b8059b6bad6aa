/*
 * Declares a lookup of door-magnet info by a single device handle.
 */
package com.ixnezo.wukit.support_devs.rfDoor_magnet;

public interface KitRfDoorMagnetApi {
    public RFDoorMagnetKitInfo getRfDoorMagnetInfo(int handle);
}
