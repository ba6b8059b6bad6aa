/*
 * Registers the supported gateway type and searches the registered handlers to build an RF device,
 * or its info, from native type codes.
 */
package com.ixnezo.wukit.support_devs.rfgw;

import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.support_devs.KitBaseDevType;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;
import com.ixnezo.wukit.support_devs.KitDevTypeHelper;

public abstract class KitRfgwTypeHelper extends KitDevTypeHelper {

    protected KitRfgwTypeHelper()
    {
        // Main type 30 is paired with sub types 1, 2 and 3 in one gateway type entry.
        int[] mainDev=new int[]{30};
        int[][] subDev=new int[][]{{1, 2, 3}};

        KitRfgwDevType kitCoupleMaster=new KitRfgwDevType(mainDev,subDev);
        supportDevType.add(kitCoupleMaster);
    }


    public BaseRfDev generateRfDev(int kitHandle, int deviceHandle, byte dev_type, byte ext_type)
    {

        // The first matching RF type wins, so list order matters. A matching type that is not an
        // RF type is skipped.
        for(KitBaseDevType kt:supportDevType)
        {
            if(kt.isMyType(dev_type,ext_type))
            {
                if(kt instanceof KitBaseRfDevType)
                {
                    return ((KitBaseRfDevType)kt).generateRfSlave(kitHandle,deviceHandle);
                }
            }
        }
        return null;
    }
    public BaseRfDevinfo getRfDevInfo(int kitHandle, int deviceHandle, byte dev_type, byte ext_type)
    {

        // Same search as generateRfDev, but returns the info snapshot, or null when no RF type
        // matches.
        for(KitBaseDevType kt:supportDevType)
        {
            if(kt.isMyType(dev_type,ext_type))
            {
                if(kt instanceof KitBaseRfDevType)
                {
                    return ((KitBaseRfDevType)kt).getRfSlaveInfo(kitHandle,deviceHandle);
                }
            }
        }
        return null;
    }
}
