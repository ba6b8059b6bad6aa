/*
 * Exposes the plug operations through one process-wide object keyed by device handle. Each call
 * resolves the handle through KitUserManager to an EplugDev and delegates to it. When resolution
 * fails, methods returning an int give the lookup error code and methods returning info objects
 * give null. getInstance creates the single instance on first use and marks the kit configuration
 * as the plug kit type. createEventClass adds a control-event mapper to the shared ClibEventPump
 * after the base class's event setup.
 */
package com.ixnezo.wukit.support_devs.wuneng;

import com.ixnezo.wukit.clibinterface.ClibBaseTimer;
import com.ixnezo.wukit.clibinterface.ClibElecInfo;
import com.ixnezo.wukit.clibinterface.ClibEplugInfo;
import com.ixnezo.wukit.clibinterface.ClibTimerInfo;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.kitapis.KitElecApi;
import com.ixnezo.wukit.kitapis.KitTimerApi;
import com.ixnezo.wukit.kits.BaseKit;
import com.ixnezo.wukit.kits.KitRs;
import com.ixnezo.wukit.kits.clibevent.ClibEventPump;
import com.ixnezo.wukit.kits.clibevent.CtrlEventMapper;
import com.ixnezo.wukit.user.KitUserManager;
import com.ixnezo.wukit.utils.IntParam;
import com.ixnezo.wukit.utils.KitConfig;

public class EplugKit extends BaseKit implements KitEplugApi, KitTimerApi, KitElecApi{
    /**
     * Created lazily by getInstance and then returned on every later call.
     */
    private static EplugKit _instance = null;

    public static EplugKit getInstance() {
        // The kit type is set only on the call that creates the instance, so later calls never
        // touch KitConfig.
        if(null == _instance) {
            _instance = new EplugKit();
            KitConfig.getInstance().setKitType(KitConfig.KitType.KT_EPLUG);

        }
        return _instance;
    }

    protected EplugKit(){
        super();
    }
    @Override
    public void createEventClass(){
        // Base setup runs first, then a CtrlEventMapper built with the bounds 1800 and 1899 is
        // added to the event pump.
        super.createEventClass();
        CtrlEventMapper plugEventMapper = new CtrlEventMapper(1800, 1899);
        ClibEventPump.getInstance().addEventMapper(plugEventMapper);
    }

    /**
     * Resolves a handle to a plug device and reports any failure through errCode. It sets 0 on
     * success, RS_NOT_FOUND when no Wi-Fi device has the handle, and RS_NOT_SUPPORT when the
     * device exists but is another kind.
     */
    private EplugDev getEplugDev(int devHandle, IntParam errCode)
    {
        // Reset first so a reused IntParam never carries a stale code into a successful lookup.
        errCode.setValue(0);
        BaseWifiDev dev = KitUserManager.getInstance().findWifiDev(devHandle);
        if (dev ==  null)
        {
            errCode.setValue(KitRs.RS_NOT_FOUND);
            return null;
        }
        if (!(dev instanceof  EplugDev)) {
            errCode.setValue(KitRs.RS_NOT_SUPPORT);
            return null;
        }
        return (EplugDev)dev;
    }



    @Override
    public ClibEplugInfo epGetInfo(int devHandle) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        // The lookup error code is dropped here, so a caller gets null both when the handle is
        // unknown and when it belongs to another device type.
        if (dev == null) return null;
        return dev.epGetInfo();
    }

    @Override
    public int epSetPower(int devHandle, boolean isTurnOn) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        // For example, a handle that KitUserManager cannot find yields RS_NOT_FOUND without
        // reaching any device.
        if (dev == null) return rs.getValue();
        return dev.epSetPower(isTurnOn);
    }

    @Override
    public ClibTimerInfo timerGetInfo(int devHandle) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return null;
        return dev.timerGetInfo();
    }

    @Override
    public int timerSet(int devHandle, ClibBaseTimer timer) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return rs.getValue();
        return dev.timerSet(timer);
    }

    @Override
    public int timerDelete(int devHandle, byte timerId) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return rs.getValue();
        return dev.timerDelete(timerId);
    }

    @Override
    public int timerRefresh(int devHandle) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return rs.getValue();
        // Even with a valid plug handle this ends in RS_NOT_SUPPORT, because EplugDev answers that
        // without calling CLib.
        return dev.timerRefresh();
    }

    @Override
    public ClibElecInfo elecGetInfo(int devHandle) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return null;
        return dev.elecGetInfo();
    }

    @Override
    public int elecSetPeakTime(int devHandle, short beginTime, short lastTime) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return rs.getValue();
        return dev.elecSetPeakTime(beginTime, lastTime);
    }

    @Override
    public int elecSetValleyTime(int devHandle, short beginTime, short lastTime) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return rs.getValue();
        return dev.elecSetValleyTime(beginTime, lastTime);
    }

    @Override
    public int elecSetPeakPrice(int devHandle, int price) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return rs.getValue();
        return dev.elecSetPeakPrice(price);
    }

    @Override
    public int elecSetValleyPrice(int devHandle, int price) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return rs.getValue();
        return dev.elecSetValleyPrice(price);
    }

    @Override
    public int elecRefresh(int devHandle) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return rs.getValue();
        return dev.elecRefresh();
    }

    @Override
    public int elecClear(int devHandle) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return rs.getValue();
        return dev.elecClear();
    }

    @Override
    public int elecJustify(int devHandle, short value) {
        IntParam rs = IntParam.valueOf(0);
        EplugDev dev = getEplugDev(devHandle, rs);
        if (dev == null) return rs.getValue();
        // Support for adjustment is checked inside the device. This can therefore return
        // RS_NOT_SUPPORT both for a wrong device kind and for a plug whose info says the feature
        // is unavailable.
        return dev.elecJustify(value);
    }
}
