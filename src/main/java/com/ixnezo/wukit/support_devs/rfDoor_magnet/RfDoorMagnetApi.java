/*
 * Exposes the door-magnet info held by a device object.
 */
package com.ixnezo.wukit.support_devs.rfDoor_magnet;

public interface RfDoorMagnetApi {
    public RFDoorMagnetKitInfo rfDoorMagnetGetInfo();
}
