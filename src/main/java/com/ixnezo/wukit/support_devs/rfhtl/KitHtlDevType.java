/*
 * Describes the HTL lock slave type. getRfSlaveInfo builds an RfHtlInfo snapshot by copying a CLib
 * Slave record field by field into the kit's own Clib* objects, and generateRfSlave wraps that
 * snapshot in an RfHtlDev. The alarm, history and device-private sections are each copied only
 * when present in the native record, so those fields of the snapshot may stay null, while
 * commonInfo is always created. getInfoFlag adds the alarm and history bits to the base flags.
 */
package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.HtlLockInfo;
import com.ixnezo.clib.Slave;
import com.ixnezo.utils.LogHelp.LogHelp;
import com.ixnezo.wukit.clibinterface.ClibHtlLockStat;
import com.ixnezo.wukit.clibinterface.ClibHtlNoticeStat;
import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManageStat;
import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveAlarm;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveHistory;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveHistoryItem;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveHtl;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;

import java.util.BitSet;

public class KitHtlDevType extends KitBaseRfDevType {
    public KitHtlDevType(int[] typeArray, int[][] infoFlagArray) {
        super(typeArray, infoFlagArray);
    }

    @Override
    public BitSet getInfoFlag() {
        // Takes the base flag set and sets two more bits at the RF_INFO_BIT ordinals; it relies on
        // super returning a set this method may modify.
        BitSet bs = super.getInfoFlag();
        bs.set(RF_INFO_BIT.SLAVE_INFO_BIT_RF_ALARM.ordinal());
        bs.set(RF_INFO_BIT.SLAVE_INFO_BIT_RF_HISTORY.ordinal());
        return bs;
    }

    @Override
    public String getSlaveInfoClassName() {
        // Returns the class name with slashes, for example
        // com/ixnezo/wukit/support_devs/rfhtl/RfHtlInfo.
        return RfHtlInfo.class.getName().replace('.', '/');
    }

    @Override
    public BaseRfDevinfo getRfSlaveInfo(int master_handle, int dev_handle) {
        int i;
        Slave slave;
        // commonInfo is created before the native lookup, so callers never see a null commonInfo
        // even when the lookup fails.
        RfHtlInfo dev = new RfHtlInfo();
        dev.commonInfo = new ClibRfDevCommInfo();
        slave = CLib.ClGetSlaveInfo(dev_handle);
        // A failed lookup returns the empty snapshot rather than null, with every commonInfo field
        // left at its default, including master_handle and handle.
        if (null == slave) {
            return dev;
        }


        //报警信息
        if (slave.rfdev != null && slave.rfdev.cai != null) {
            // Copied only when both rfdev and its alarm record are present; otherwise dev.alarm
            // stays null.
            dev.alarm = new ClibRfSlaveAlarm();
            dev.alarm.record_time = slave.rfdev.cai.record_time;
            dev.alarm.type = slave.rfdev.cai.type;
            dev.alarm.value = slave.rfdev.cai.value;
        }


        //历史信息
        if (slave.rfdev != null && slave.rfdev.chi != null) {
            dev.history = new ClibRfSlaveHistory();
            dev.history.index_current = slave.rfdev.chi.index_current;
            dev.history.max_count = slave.rfdev.chi.max_count;
            dev.history.index = slave.rfdev.chi.index;
            // The copy matches the native item count one for one; for example, 3 native items give
            // a 3-element array with the six fields of each copied in order.
            dev.history.items = new ClibRfSlaveHistoryItem[slave.rfdev.chi.items.length];
            for (i = 0; i < slave.rfdev.chi.items.length; i++) {
                dev.history.items[i] = new ClibRfSlaveHistoryItem();
                dev.history.items[i].ex_type = slave.rfdev.chi.items[i].ex_type;
                dev.history.items[i].ex_value = slave.rfdev.chi.items[i].ex_value;
                dev.history.items[i].timestamp = slave.rfdev.chi.items[i].timestamp;
                dev.history.items[i].type = slave.rfdev.chi.items[i].type;
                dev.history.items[i].valid = slave.rfdev.chi.items[i].valid;
                dev.history.items[i].value = slave.rfdev.chi.items[i].value;
            }
        }

        // 对应类型的设备私有数据
        HtlLockInfo dev_priv_data = slave.rfdev != null ? (HtlLockInfo) slave.rfdev.dev_priv_data : null;
        if (null != dev_priv_data) {
            dev.rfSlaveDevInfo = new ClibRfSlaveHtl();
            // One ClibHtlNoticeStat is made per native notice entry, with the type and the four
            // flags copied over.
            dev.rfSlaveDevInfo.info_notice = new ClibHtlNoticeStat[dev_priv_data.info_notice.length];
            for (i = 0; i < dev_priv_data.info_notice.length; i++) {
                dev.rfSlaveDevInfo.info_notice[i] = new ClibHtlNoticeStat();
                dev.rfSlaveDevInfo.info_notice[i].type = dev_priv_data.info_notice[i].type;
                dev.rfSlaveDevInfo.info_notice[i].support_remind = dev_priv_data.info_notice[i].support_remind;
                dev.rfSlaveDevInfo.info_notice[i].support_msg_remind = dev_priv_data.info_notice[i].support_msg_remind;
                dev.rfSlaveDevInfo.info_notice[i].support_tel_remind = dev_priv_data.info_notice[i].support_tel_remind;
                dev.rfSlaveDevInfo.info_notice[i].support_trouble_free = dev_priv_data.info_notice[i].support_trouble_free;
            }

            // User entries are copied in native order, so index i here corresponds to native entry
            // i.
            dev.rfSlaveDevInfo.user_manage = new ClibHtlUserManageStat[dev_priv_data.user_manage.length];
            for (i = 0; i < dev_priv_data.user_manage.length; i++) {
                dev.rfSlaveDevInfo.user_manage[i] = new ClibHtlUserManageStat();
                dev.rfSlaveDevInfo.user_manage[i].name = dev_priv_data.user_manage[i].name;
                dev.rfSlaveDevInfo.user_manage[i].create_id = dev_priv_data.user_manage[i].create_id;
                dev.rfSlaveDevInfo.user_manage[i].pic_id = dev_priv_data.user_manage[i].pic_id;
                dev.rfSlaveDevInfo.user_manage[i].index = dev_priv_data.user_manage[i].index;
                dev.rfSlaveDevInfo.user_manage[i].pindex = dev_priv_data.user_manage[i].pindex;
                dev.rfSlaveDevInfo.user_manage[i].is_close_stat_reminder = dev_priv_data.user_manage[i].is_close_stat_reminder;
            }

            // Only the last PIN's count, password and time are copied.
            dev.rfSlaveDevInfo.last_pin = new ClibHtlSetPinParam();
            dev.rfSlaveDevInfo.last_pin.cnt = dev_priv_data.last_pin.cnt;
            dev.rfSlaveDevInfo.last_pin.pwd = dev_priv_data.last_pin.pwd;
            dev.rfSlaveDevInfo.last_pin.time = dev_priv_data.last_pin.time;
            LogHelp.logDebug("xxxdddddd  devType临时密码次数:" + dev.rfSlaveDevInfo.last_pin.cnt);


            // The lock's battery, language, on/off and volume are copied into a new
            // ClibHtlLockStat.
            dev.rfSlaveDevInfo.lock_stat = new ClibHtlLockStat();
            dev.rfSlaveDevInfo.lock_stat.battery = dev_priv_data.lock_stat.battery;
            dev.rfSlaveDevInfo.lock_stat.lang = dev_priv_data.lock_stat.lang;
            dev.rfSlaveDevInfo.lock_stat.onoff = dev_priv_data.lock_stat.onoff;
            dev.rfSlaveDevInfo.lock_stat.vol = dev_priv_data.lock_stat.vol;
        }

        // master_handle and handle come from the arguments, not the native record; the remaining
        // common fields are read from the Slave.
        dev.commonInfo.master_handle = master_handle;
        dev.commonInfo.handle = dev_handle;
        dev.commonInfo.sn = slave.sn;
        dev.commonInfo.name = slave.name;
        dev.commonInfo.bindStat = slave.status;
        dev.commonInfo.soft_version = slave.soft_version;
        dev.commonInfo.upgrade_version = slave.upgrade_version;
        dev.commonInfo.other_master_sn = slave.other_master_sn;
        dev.commonInfo.uptime = slave.uptime;
        dev.commonInfo.online = slave.online;
        dev.commonInfo.bind_error = slave.bind_error;
        // The narrowing casts keep the low 8 bits, so a dev_type of 300 is stored as 44.
        dev.commonInfo.sub_type = (byte) slave.dev_type;
        dev.commonInfo.ext_type = (byte) slave.ext_type;
        return dev;
    }

    @Override
    public BaseRfDev generateRfSlave(int master_handle, int dev_handle) {
        // In this class getRfSlaveInfo always returns an RfHtlInfo, so the null and type checks
        // matter only for an override that returns something else.
        BaseRfDevinfo info = getRfSlaveInfo(master_handle, dev_handle);
        if (null == info) {
            return null;
        }
        if (info instanceof RfHtlInfo) {
            return new RfHtlDev((RfHtlInfo) info);
        }
        return null;
    }
}
