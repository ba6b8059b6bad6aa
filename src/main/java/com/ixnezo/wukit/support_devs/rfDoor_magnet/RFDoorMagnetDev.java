/*
 * Holds a door-magnet info snapshot and forwards control commands to the native library.
 */
package com.ixnezo.wukit.support_devs.rfDoor_magnet;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.kits.KitRs;

public class RFDoorMagnetDev extends BaseRfDev implements RfDoorMagnetApi {
    public RFDoorMagnetKitInfo magnetInfo;

    public RFDoorMagnetDev(RFDoorMagnetKitInfo info) {
        super(info);
        magnetInfo=info;
    }

    @Override
    public RFDoorMagnetKitInfo rfDoorMagnetGetInfo() {
        return magnetInfo;
    }
    @Override
    public int ClRFDevComCtrl(int cmd,byte param,int value)
    {
        // The two middle arguments are fixed at zero and value is narrowed to a byte, so 256
        // becomes 0. The native code is then mapped to a kit result.
        int ret=CLib.ClRFDevComCtrl(cmd, (byte)0, (byte)0, param, (byte)value);
        return KitRs.clibRsMap(ret);
    }
}
