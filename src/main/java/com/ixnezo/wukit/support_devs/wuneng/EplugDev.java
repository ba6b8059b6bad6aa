/*
 * Wraps one smart-plug device so that its power, timer and electricity operations go to the native
 * CLib through the device's handle. Getters return parts of the cached ElecEplugInfo. Each setter
 * makes one CLib call and passes the raw result through KitRs.clibRsMap. The cached info is held
 * here as ElecEplugInfo and in the base class as devInfo, and setDevInfo keeps the two in step.
 */
package com.ixnezo.wukit.support_devs.wuneng;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.clibinterface.ClibBaseTimer;
import com.ixnezo.wukit.clibinterface.ClibElecInfo;
import com.ixnezo.wukit.clibinterface.ClibEplugInfo;
import com.ixnezo.wukit.clibinterface.ClibPeriodTimer;
import com.ixnezo.wukit.clibinterface.ClibTimerInfo;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.devapi.DevElecApi;
import com.ixnezo.wukit.devapi.DevTimerApi;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;
import com.ixnezo.wukit.kits.KitRs;

public class EplugDev extends BaseWifiDev implements DevTimerApi, EplugApi, DevElecApi {
    /**
     * Same object as the base class's devInfo, kept with its concrete type so plug, timer and
     * electricity fields can be read without casts.
     */
    protected ElecEplugInfo eplugDevInfo;

    public EplugDev(ElecEplugInfo devInfo)
    {
        super(devInfo);
        this.eplugDevInfo = devInfo;
    }


    @Override
    public ElecEplugInfo getAirPlugInfo() {
        return eplugDevInfo;
    }

    @Override
    public void setDevInfo(BaseWifiDevInfo devInfo) {
        // Info of any other type is ignored, which leaves both references on the previous object
        // so they never diverge.
        if (devInfo instanceof ElecEplugInfo) {
            super.setDevInfo(devInfo);
            this.eplugDevInfo = (ElecEplugInfo)devInfo;
        }
    }
    @Override
    public ClibTimerInfo timerGetInfo() {
        return eplugDevInfo.timer_info;
    }

    @Override
    public int timerSet(ClibBaseTimer timer) {
        // Starts at -2. When the device takes only period timers and the given timer is not a
        // ClibPeriodTimer, no native call is made and -2 is what gets mapped.
        int rs = -2;
        // The flag comes from the last converted device info and chooses between the period-timer
        // and plain-timer native APIs. timerDelete branches on the same flag, so an id is removed
        // through the API family that set it.
        if (eplugDevInfo.timer_info.is_support_period_timer)
        {
            if (timer instanceof ClibPeriodTimer) {
                ClibPeriodTimer periodTimer = (ClibPeriodTimer)timer;
                rs  = CLib.ClEbPeriodTimerSetV2(devInfo.commonInfo.handle, periodTimer);
            }
        }else
        {
            rs = CLib.ClEbTimerSetV2(devInfo.commonInfo.handle, timer);
        }
        return KitRs.clibRsMap(rs);
    }

    @Override
    public int timerDelete(byte timerId) {
        int rs = eplugDevInfo.timer_info.is_support_period_timer?CLib.ClEbPeriodTimerDel(devInfo.commonInfo.handle, timerId):CLib.ClEbTimerDel(devInfo.commonInfo.handle, timerId);
        return KitRs.clibRsMap(rs);
    }

    @Override
    public int timerRefresh() {
        // Answers not supported without calling CLib. Timer data is read only from the cached info
        // filled at conversion.
        return KitRs.RS_NOT_SUPPORT;
    }

    @Override
    public ClibEplugInfo epGetInfo() {
        return eplugDevInfo.eplugInfo;
    }

    @Override
    public int epSetPower(boolean isTurnOn) {
        int rs = CLib.ClEbCtrlWork(devInfo.commonInfo.handle, isTurnOn);
        return KitRs.clibRsMap(rs);
    }

    @Override
    public ClibElecInfo elecGetInfo() {
        return eplugDevInfo.elec_info;
    }

    @Override
    public int elecSetPeakTime(short beginTime, short lastTime) {
        int rs = CLib.ClSaAirSetPeakTime(devInfo.commonInfo.handle, beginTime, lastTime);
        return KitRs.clibRsMap(rs);
    }

    @Override
    public int elecSetValleyTime(short beginTime, short lastTime) {
        int rs = CLib.ClSaAirSetValleyTime(devInfo.commonInfo.handle, beginTime, lastTime);
        return KitRs.clibRsMap(rs);
    }

    @Override
    public int elecSetPeakPrice(int price) {
        int rs = CLib.ClSaAirSetPeakPrice(devInfo.commonInfo.handle, price);
        return KitRs.clibRsMap(rs);
    }

    @Override
    public int elecSetValleyPrice(int price) {
        int rs = CLib.ClSaAirSetValleyPrice(devInfo.commonInfo.handle, price);
        return KitRs.clibRsMap(rs);
    }

    @Override
    public int elecRefresh() {
        int rs = CLib.ClRefreshElecInfo(devInfo.commonInfo.handle);
        return KitRs.clibRsMap(rs);
    }

    @Override
    public int elecClear() {
        int rs = CLib.ClElecClear(devInfo.commonInfo.handle, 0);
        return KitRs.clibRsMap(rs);
    }

    @Override
    public int elecJustify(short value) {
        // Returns not supported before any native call when the cached electricity info says
        // adjustment is unavailable.
        if (!elecGetInfo().is_support_elec_ajust) return KitRs.RS_NOT_SUPPORT;
        int rs = CLib.ClCommUdpSetElecAjustValue(devInfo.commonInfo.handle, value);
        return KitRs.clibRsMap(rs);
    }
}
