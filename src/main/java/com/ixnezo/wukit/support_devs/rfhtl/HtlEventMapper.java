package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.wukit.kits.clibevent.BaseEventMapper;

/**
 * Maps lock events into their own numbering and returns -1 for any event not listed.
 */
public class HtlEventMapper extends BaseEventMapper {

    public HtlEventMapper(int typeFrom, int typeTo) {
        super(typeFrom, typeTo);
    }

    @Override
    protected int doMap(int event) {
        int uevent = -1;
        switch (event) {
            // 1218 to 1229 map to 601 to 612 by subtracting 617, for example 1220 becomes 603.
            case 1218:
                uevent = 601;
                break;
            case 1219:
                uevent = 602;
                break;
            case 1220:
                uevent = 603;
                break;
            case 1221:
                uevent = 604;
                break;
            case 1222:
                uevent = 605;
                break;
            case 1223:
                uevent = 606;
                break;
            case 1224:
                uevent = 607;
                break;
            case 1225:
                uevent = 608;
                break;
            case 1226:
                uevent = 609;
                break;
            case 1227:
                uevent = 610;
                break;
            case 1228:
                uevent = 611;
                break;
            case 1229:
                uevent = 612;
                break;
            // 1230 to 1236 are not mapped, so 1237 to 1240 continue the run as 613 to 616.
            case 1237:
                uevent = 613;
                break;
            case 1238:
                uevent = 614;
                break;
            case 1239:
                uevent = 615;
                break;
            case 1240:
                uevent = 616;
                break;
        }
        return uevent;
    }

}
