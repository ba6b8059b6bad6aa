/*
 * Translates raw event numbers into the HTL event constants inherited from BaseEventMapper;
 * RfHtlKit registers it with 1200 and 1299 as typeFrom and typeTo. doMap is a single switch, and
 * any number it does not list yields NOT_SUPPORT.
 */
package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.wukit.kits.clibevent.BaseEventMapper;

public class HtlEventMapper extends BaseEventMapper {

    public HtlEventMapper(int typeFrom, int typeTo) {
        super(typeFrom, typeTo);
    }

    @Override
    protected int doMap(int event) {
        // Stays NOT_SUPPORT when no case matches; for example, event 1230 returns NOT_SUPPORT.
        int uevent = NOT_SUPPORT;
        switch (event) {
            case 1218:
                uevent = HTL_ADMIN_LOGIN_OK;
                break;
            case 1219:
                uevent = HTL_ADMIN_LOGIN_FAILED;
                break;
            case 1220:
                uevent = HTL_SETNAME_OK;
                break;
            case 1221:
                uevent = HTL_SETNAME_FAILED;
                break;
            case 1222:
                uevent = HTL_SET_PIC_OK;
                break;
            case 1223:
                uevent = HTL_SET_PIC_FAILED;
                break;
            case 1224:
                uevent = HTL_SET_BIND_OK;
                break;
            case 1225:
                uevent = HTL_SET_BIND_FAILED;
                break;
            case 1226:
                uevent = HTL_SET_UNBIND_OK;
                break;
            case 1227:
                uevent = HTL_SET_UNBIND_FAILED;
                break;
            case 1228:
                uevent = HTL_SET_NOTICE_OK;
                break;
            case 1229:
                uevent = HTL_SET_NOTICE_FAILED;
                break;
            // The listed codes jump from 1229 to 1237, so 1230 through 1236 all fall through to
            // NOT_SUPPORT.
            case 1237:
                uevent = HTL_SET_PIN_OK;
                break;
            case 1238:
                uevent = HTL_SET_PIN_FAILED;
                break;
            case 1239:
                uevent = HTL_UNLOCK_OK;
                break;
            // 1240 maps to a single reply constant rather than an OK/FAILED pair like the other
            // cases.
            case 1240:
                uevent = HTL_SET_PIN_REPLY;
                break;
        }
        return uevent;
    }

}
