/*
 * Forwards calls keyed by a device id to a device object held by KitUserManager. Two lookup
 * helpers resolve the id and check the device's type: getCommUdpDev serves the UDP capability
 * queries, and getEplugDev serves the plug power, timer and electricity calls. Query methods turn
 * any lookup failure into false or null. Command methods return the lookup error code in place of
 * the device's own result. No state is kept between calls, so each call repeats the lookup.
 */
package com.ixnezo.wukit.kits;

import com.ixnezo.wukit.clibinterface.ClibBaseTimer;
import com.ixnezo.wukit.clibinterface.ClibElecInfo;
import com.ixnezo.wukit.clibinterface.ClibEplugInfo;
import com.ixnezo.wukit.clibinterface.ClibTimerInfo;
import com.ixnezo.wukit.dev.BaseUdpDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.kitapis.KitCommUdpApi;
import com.ixnezo.wukit.kitapis.KitElecApi;
import com.ixnezo.wukit.kitapis.KitTimerApi;
import com.ixnezo.wukit.support_devs.wuneng.EplugDev;
import com.ixnezo.wukit.support_devs.wuneng.KitEplugApi;
import com.ixnezo.wukit.user.KitUserManager;
import com.ixnezo.wukit.utils.IntParam;

/**
 * Has no fields, so a device added to or removed from KitUserManager is seen on the very next
 * call.
 */
public class CommUdpWifiKit extends BaseKit implements KitCommUdpApi, KitEplugApi,KitTimerApi,KitElecApi {

    // err: 0 = ok, -5 = no such device, -2 = device type not supported
    private BaseUdpDev getCommUdpDev(int did, IntParam err) {
        err.setValue(0);
        // A null result here is the only case reported as not found; a device of the wrong class
        // is reported separately below.
        BaseWifiDev dev = KitUserManager.getInstance().findWifiDev(did);
        if (dev == null) {
            err.setValue(KitRs.RS_NOT_FOUND);
            return null;
        }

        // A Wi-Fi device that is not a BaseUdpDev is rejected, even though it was found.
        if (!(dev instanceof BaseUdpDev)) {
            err.setValue(KitRs.RS_NOT_SUPPORT);
            return null;
        }

        return (BaseUdpDev) dev;

    }

    @Override
    public boolean isDataValid(int did) {
        // The error code is filled in but not read. A missing device, an unsupported device and a
        // device that answers false all give the same false to the caller.
        IntParam err = IntParam.valueOf(0);
        BaseUdpDev dev = getCommUdpDev(did, err);
        if (dev == null) {
            return false;
        }

        return dev.isDataValid();
    }

    @Override
    public boolean isSysVersionValid(int did) {
        IntParam err = IntParam.valueOf(0);
        BaseUdpDev dev = getCommUdpDev(did, err);
        if (dev == null) {
            return false;
        }

        return dev.isSysVersionValid();
    }

    @Override
    public boolean isSupprotStmUpdate(int did) {
        IntParam err = IntParam.valueOf(0);
        BaseUdpDev dev = getCommUdpDev(did, err);
        if (dev == null) {
            return false;
        }

        return dev.isSupprotStmUpdate();
    }

    @Override
    public boolean isSupportReset(int did) {
        IntParam err = IntParam.valueOf(0);
        BaseUdpDev dev = getCommUdpDev(did, err);
        if (dev == null) {
            return false;
        }

        return dev.isSupportReset();
    }

    @Override
    public boolean isSupportWifiSet(int did) {
        IntParam err = IntParam.valueOf(0);
        BaseUdpDev dev = getCommUdpDev(did, err);
        if (dev == null) {
            return false;
        }

        return dev.isSupportWifiSet();
    }

    // err: 0 = ok, -5 = no such device, -2 = device type not supported
    private EplugDev getEplugDev(int did, IntParam err) {
        err.setValue(0);
        BaseWifiDev dev = KitUserManager.getInstance().findWifiDev(did);
        if (dev == null) {
            err.setValue(KitRs.RS_NOT_FOUND);
            return null;
        }

        // A found UDP device that is not an EplugDev is reported as not supported, so the plug,
        // timer and electricity calls accept only EplugDev.
        if (!(dev instanceof EplugDev)) {
            err.setValue(KitRs.RS_NOT_SUPPORT);
            return null;
        }

        return (EplugDev) dev;

    }

    @Override
    public ClibEplugInfo epGetInfo(int did) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            // Null can mean a failed lookup or a null from the device itself; the caller cannot
            // tell which.
            return null;
        }

        return dev.epGetInfo();
    }

    @Override
    public int epSetPower(int did, boolean open) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            // On a failed lookup the caller gets the KitRs code from the helper; otherwise the
            // device's own return value is passed through unchanged.
            return err.getValue();
        }

        return dev.epSetPower(open);
    }

    @Override
    public ClibTimerInfo timerGetInfo(int did) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return null;
        }

        return dev.timerGetInfo();
    }

    @Override
    public int timerSet(int did, ClibBaseTimer timer) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return err.getValue();
        }

        return dev.timerSet(timer);
    }

    /**
     * The timer id is passed on as a byte, so the caller must already have narrowed it.
     */
    @Override
    public int timerDelete(int did, byte id) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return err.getValue();
        }

        return dev.timerDelete(id);
    }

    @Override
    public int timerRefresh(int did) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return err.getValue();
        }

        return dev.timerRefresh();
    }

    @Override
    public ClibElecInfo elecGetInfo(int did) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return null;
        }

        return dev.elecGetInfo();
    }

    @Override
    public int elecSetPeakTime(int did, short begin_min, short end_min) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return err.getValue();
        }

        return dev.elecSetPeakTime(begin_min, end_min);
    }

    @Override
    public int elecSetValleyTime(int did, short begin_min, short end_min) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return err.getValue();
        }

        return dev.elecSetValleyTime(begin_min, end_min);
    }

    @Override
    public int elecSetPeakPrice(int did, int val) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return err.getValue();
        }

        return dev.elecSetPeakPrice(val);
    }

    @Override
    public int elecSetValleyPrice(int did, int val) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return err.getValue();
        }

        return dev.elecSetValleyPrice(val);
    }

    @Override
    public int elecRefresh(int did) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return err.getValue();
        }

        return dev.elecRefresh();
    }

    @Override
    public int elecClear(int did) {

        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return err.getValue();
        }

        return dev.elecClear();
    }

    @Override
    public int elecJustify(int did, short deta) {
        IntParam err = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(did, err);
        if (dev == null) {
            return err.getValue();
        }

        return dev.elecJustify(deta);
    }
}
