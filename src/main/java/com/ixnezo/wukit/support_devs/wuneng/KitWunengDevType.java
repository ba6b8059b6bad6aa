/*
 * Describes the plug device type: the info categories it needs, and how to turn the native CLib
 * user info for a handle into an ElecEplugInfo and an EplugDev. getDevInfo fetches the native
 * UserInfo and hands it to convertEplug. convertEplug copies common, plug, electricity and timer
 * fields one by one into the kit's own classes, narrowing integer widths where the kit fields are
 * smaller. generateDev builds on getDevInfo, so each new EplugDev starts from a freshly converted
 * snapshot.
 */
package com.ixnezo.wukit.support_devs.wuneng;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.UserInfo;
import com.ixnezo.wukit.clibinterface.ClibBaseTimer;
import com.ixnezo.wukit.clibinterface.ClibCommonDevInfo;
import com.ixnezo.wukit.clibinterface.ClibElecDaysInfo;
import com.ixnezo.wukit.clibinterface.ClibElecInfo;
import com.ixnezo.wukit.clibinterface.ClibElecItem;
import com.ixnezo.wukit.clibinterface.ClibElecPeriod;
import com.ixnezo.wukit.clibinterface.ClibElecStat;
import com.ixnezo.wukit.clibinterface.ClibEplugInfo;
import com.ixnezo.wukit.clibinterface.ClibPeriodTimer;
import com.ixnezo.wukit.clibinterface.ClibTimerInfo;
import com.ixnezo.wukit.support_devs.KitBaseDevType;

import java.util.ArrayList;
import java.util.BitSet;

public class KitWunengDevType extends KitBaseDevType {
    public KitWunengDevType(int[] devTypes, int[][] subDevTypes) {
        super(devTypes, subDevTypes);
    }

    @Override
    public BitSet getInfoFlag() {
        // Requests the common, timer, electricity and plug info categories. Bits are set at each
        // enum constant's ordinal, so reordering INFO_BIT would change which bits are set.
        BitSet infoFlag = new BitSet();
        infoFlag.set(INFO_BIT.INFO_BIT_COMMON.ordinal(), true);
        infoFlag.set(INFO_BIT.INFO_BIT_TIMER.ordinal(), true);
        infoFlag.set(INFO_BIT.INFO_BIT_ELEC.ordinal(), true);
        infoFlag.set(INFO_BIT.INFO_BIT_EPLUG.ordinal(), true);
        return infoFlag;
    }

    @Override
    public ElecEplugInfo getDevInfo(int devHandle) {
        // Fetches native info for the handle on every call; nothing is cached here.
        UserInfo info = CLib.ClUserGetInfo(devHandle);
        return convertEplug(info);
    }

    /**
     * Never returns null. When the user info, its device array or the first device's plug data is
     * missing, the result is an ElecEplugInfo whose sub-objects stay unset. Only dev[0] of the
     * array is read.
     */
    public ElecEplugInfo convertEplug(UserInfo info)
    {
        ElecEplugInfo epluginfo = new ElecEplugInfo();
        // The length check guards dev[0], and the plug-data check guards every dev.eplug read
        // below, including the timer fields.
        if (info != null && info.dev != null && info.dev.length > 0 && info.dev[0].eplug != null)
        {
            DevInfo dev = info.dev[0];
            epluginfo.eplugInfo = new ClibEplugInfo();
            epluginfo.eplugInfo.on_off = dev.eplug.on_off;
            System.out.println("xxxaaa epluginfo.onoff--->" + epluginfo.eplugInfo.on_off);
            // Without native electricity data, elec_info stays at its default while common and
            // timer info are still filled in.
            if (dev.eplug.elec_info != null)
            {
                epluginfo.elec_info = new ClibElecInfo();
                epluginfo.elec_info.cur_milli_power = dev.eplug.elec_info.current_mil_power;
                epluginfo.elec_info.cur_power = dev.eplug.elec_info.current_power;
                // The adjustment value is read from the device's com_udp_info rather than from the
                // plug's electricity data.
                epluginfo.elec_info.elec_ajust_value = dev.com_udp_info.elec_ajust_value;
                epluginfo.elec_info.elec_days_info = new ClibElecDaysInfo();
                // Narrowing casts keep only the low bits. A count of 40000 would become -25536 as
                // a short, while values up to 32767 pass unchanged.
                epluginfo.elec_info.elec_days_info.days_count = (short)dev.eplug.elec_info.elec_days_info.days_count;
                epluginfo.elec_info.elec_days_info.elec_data = dev.eplug.elec_info.elec_days_info.elec_data;
                epluginfo.elec_info.elec_days_info.is_info_valid = dev.eplug.elec_info.elec_days_info.is_info_valid;
                epluginfo.elec_info.elec_days_info.nearest_data_time = dev.eplug.elec_info.elec_days_info.nearest_data_time;
                epluginfo.elec_info.elec_stat_info = new ClibElecStat();
                epluginfo.elec_info.elec_stat_info.flat_price = dev.eplug.elec_info.elec_stat_info.flat_price;
                epluginfo.elec_info.elec_stat_info.peak_price = dev.eplug.elec_info.elec_stat_info.peak_price;
                epluginfo.elec_info.elec_stat_info.valley_price = dev.eplug.elec_info.elec_stat_info.valley_price;
                epluginfo.elec_info.elec_stat_info.month_normal = dev.eplug.elec_info.elec_stat_info.month_normal;
                epluginfo.elec_info.elec_stat_info.month_peak = dev.eplug.elec_info.elec_stat_info.month_peak;
                epluginfo.elec_info.elec_stat_info.month_valley = dev.eplug.elec_info.elec_stat_info.month_valley;
                epluginfo.elec_info.elec_stat_info.flat_time = new ClibElecPeriod();
                // Each period's begin and last minute are copied as short, so values within
                // -32768..32767 keep their value.
                epluginfo.elec_info.elec_stat_info.flat_time.begin_minute = (short)dev.eplug.elec_info.elec_stat_info.flat_time.begin_minute;
                epluginfo.elec_info.elec_stat_info.flat_time.last_minute = (short)dev.eplug.elec_info.elec_stat_info.flat_time.last_minute;
                epluginfo.elec_info.elec_stat_info.peak_time = new ClibElecPeriod();
                epluginfo.elec_info.elec_stat_info.peak_time.begin_minute = (short)dev.eplug.elec_info.elec_stat_info.peak_time.begin_minute;
                epluginfo.elec_info.elec_stat_info.peak_time.last_minute = (short)dev.eplug.elec_info.elec_stat_info.peak_time.last_minute;
                epluginfo.elec_info.elec_stat_info.valley_time = new ClibElecPeriod();
                epluginfo.elec_info.elec_stat_info.valley_time.begin_minute = (short)dev.eplug.elec_info.elec_stat_info.valley_time.begin_minute;
                epluginfo.elec_info.elec_stat_info.valley_time.last_minute = (short)dev.eplug.elec_info.elec_stat_info.valley_time.last_minute;
                epluginfo.elec_info.last_on_elec = new ClibElecItem();
                // The last-on, period and total items are each rebuilt as new kit objects holding
                // the begin time and amount.
                epluginfo.elec_info.last_on_elec.begin_time = dev.eplug.elec_info.last_on_elec.begin_time;
                epluginfo.elec_info.last_on_elec.elec = dev.eplug.elec_info.last_on_elec.elec;
                epluginfo.elec_info.period_elec = new ClibElecItem();
                epluginfo.elec_info.period_elec.begin_time = dev.eplug.elec_info.period_elec.begin_time;
                epluginfo.elec_info.period_elec.elec = dev.eplug.elec_info.period_elec.elec;
                epluginfo.elec_info.total_elec = new ClibElecItem();
                epluginfo.elec_info.total_elec.begin_time = dev.eplug.elec_info.total_elec.begin_time;
                epluginfo.elec_info.total_elec.elec = dev.eplug.elec_info.total_elec.elec;

            }
            // Common info is filled whenever plug data exists. The handle copied here is what
            // EplugDev later passes to every CLib call.
            epluginfo.commonInfo = new ClibCommonDevInfo();
            epluginfo.commonInfo.can_bind_phone = dev.can_bind_phone;
            epluginfo.commonInfo.ext_type = (byte)dev.ext_type;
            epluginfo.commonInfo.sub_type = (byte)dev.sub_type;
            epluginfo.commonInfo.handle = dev.handle;
            epluginfo.commonInfo.is_login = dev.is_login;
            epluginfo.commonInfo.is_online = dev.is_online;
            epluginfo.commonInfo.is_support_la = dev.is_support_la;
            epluginfo.commonInfo.last_err = dev.last_err;
            epluginfo.commonInfo.login_type = (byte)dev.login_type;
            epluginfo.commonInfo.name = dev.name;
            epluginfo.commonInfo.nickname = dev.nickname;
            epluginfo.commonInfo.net_type = (byte)dev.net_type;
            epluginfo.commonInfo.passwd = dev.password;
            epluginfo.commonInfo.sn = dev.sn;
            epluginfo.commonInfo.vendor_id = dev.vendor_id;
            epluginfo.commonInfo.vendor_url = dev.vendor_url;
            // Next on/off day, hour and minute are narrowed to byte. For example, an hour of 23
            // stays 23, while values above 127 would wrap to negatives.
            epluginfo.timer_info = new ClibTimerInfo();
            epluginfo.timer_info.next_off_day = (byte)dev.eplug.next_off_day;
            epluginfo.timer_info.next_off_hour = (byte)dev.eplug.next_off_hour;
            epluginfo.timer_info.next_off_min = (byte)dev.eplug.next_off_min;
            epluginfo.timer_info.next_on_day = (byte)dev.eplug.next_on_day;
            epluginfo.timer_info.next_on_hour = (byte)dev.eplug.next_on_hour;
            epluginfo.timer_info.next_on_min = (byte)dev.eplug.next_on_min;
            epluginfo.timer_info.off_effect = dev.eplug.off_effect;
            epluginfo.timer_info.on_effect = dev.eplug.on_effect;
            // The list is always created, so when plug data is present timers is non-null even if
            // the device reports no timers.
            epluginfo.timer_info.timers = new ArrayList<ClibBaseTimer>();
            // This flag is stored and also decides which native array is read. That keeps the
            // list's element type in line with EplugDev's choice between period and plain timer
            // calls.
            epluginfo.timer_info.is_support_period_timer = dev.eplug.is_support_period_timer;
            // Only one of the two native arrays is used. For a period-capable device any plain
            // timers are ignored, and for other devices any period timers are ignored.
            if (dev.eplug.is_support_period_timer) {
                if (dev.eplug.period_timers != null && dev.eplug.period_timers.length > 0) {
                    for (int i=0;i<dev.eplug.period_timers.length;i++) {
                        ClibPeriodTimer timer = new ClibPeriodTimer();
                        timer.id = (byte)dev.eplug.period_timers[i].id;
                        timer.enable = dev.eplug.period_timers[i].enable;
                        timer.hour = (byte)dev.eplug.period_timers[i].hour;
                        timer.minute = (byte)dev.eplug.period_timers[i].minute;
                        timer.onoff = dev.eplug.period_timers[i].onoff;
                        timer.week = (byte)dev.eplug.period_timers[i].week;
                        timer.duration = (short)dev.eplug.period_timers[i].duration;
                        // Period timers always get ext_data_type 0 and carry a duration; plain
                        // timers get neither field here.
                        timer.ext_data_type = 0;
                        System.out.println("xxxaaa timer enable: +id---->"+timer.id+"enable--->"+timer.enable);
                        epluginfo.timer_info.timers.add(timer);
                    }
                }
            }else {
                if (dev.eplug.timers != null && dev.eplug.timers.length > 0) {
                    for (int i = 0; i < dev.eplug.timers.length; i++) {
                        ClibBaseTimer timer = new ClibBaseTimer();
                        timer.id = (byte) dev.eplug.timers[i].id;
                        timer.enable = dev.eplug.timers[i].enable;
                        timer.hour = (byte) dev.eplug.timers[i].hour;
                        timer.minute = (byte) dev.eplug.timers[i].minute;
                        timer.onoff = dev.eplug.timers[i].onoff;
                        timer.week = (byte) dev.eplug.timers[i].week;
                        epluginfo.timer_info.timers.add(timer);
                    }
                }
            }


        }
        return epluginfo;
    }

    @Override
    public EplugDev generateDev(int devHandle) {
        // Resolves to getDevInfo above, so the new device wraps a freshly converted snapshot.
        ElecEplugInfo epInfo = getDevInfo(devHandle);
        EplugDev epDev = null;
        // The converter above never returns null, so this branch is taken whenever getDevInfo is
        // not overridden.
        if (epInfo != null) {
            epDev = new EplugDev(epInfo);
        }

        return epDev;
    }


}
