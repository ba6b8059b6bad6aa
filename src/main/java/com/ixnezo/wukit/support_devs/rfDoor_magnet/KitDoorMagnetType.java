/*
 * Builds door-magnet slave data from the native library's slave record and wraps it in a device
 * object. getRfSlaveInfo reads CLib.ClGetSlaveInfo once and copies its alarm, history, magnet
 * state and common fields into a fresh RFDoorMagnetKitInfo. generateRfSlave calls it and passes
 * the result to RFDoorMagnetDev. getInfoFlag widens the parent's info mask so that alarm and
 * history data are requested for this type.
 */
package com.ixnezo.wukit.support_devs.rfDoor_magnet;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.RFDoorAlarmInfo;
import com.ixnezo.clib.RFDoorMagnetInfo;
import com.ixnezo.clib.Slave;
import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveHistory;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveHistoryItem;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;

import java.util.BitSet;

public class KitDoorMagnetType extends KitBaseRfDevType {
    public KitDoorMagnetType(int[] devTypes, int[][] extTypes) {
        super(devTypes, extTypes);
    }
    @Override
    public BitSet getInfoFlag()
    {
        // Starts from the parent's flag set and adds two bits, so the mask covers alarm and
        // history as well as the common info.
        BitSet f=super.getInfoFlag();
        f.set(RF_INFO_BIT.SLAVE_INFO_BIT_RF_ALARM.ordinal());
        f.set(RF_INFO_BIT.SLAVE_INFO_BIT_RF_HISTORY.ordinal());
        return f;
    }
    @Override
    public BaseRfDevinfo getRfSlaveInfo(int masterHandle, int slaveHandle)
    {
        // The result and its commonInfo are created before the lookup, so this method always
        // returns a non-null object. When the slave lookup yields null, the object comes back with
        // default field values.
        RFDoorMagnetKitInfo devInfo=new RFDoorMagnetKitInfo();
        devInfo.commonInfo=new ClibRfDevCommInfo();
        Slave slave = CLib.ClGetSlaveInfo(slaveHandle);
        if(slave != null)
        {
            if (slave.rfdev!=null && slave.rfdev.cai != null)
            {
                devInfo.alarm_info = new RFDoorAlarmInfo();
                // type and value are narrowed to byte, which keeps only the low eight bits: a
                // value of 300 is stored as 44.
                devInfo.alarm_info.info_type = (byte)slave.rfdev.cai.type;
                devInfo.alarm_info.time_stamp = slave.rfdev.cai.record_time;
                devInfo.alarm_info.value = (byte) slave.rfdev.cai.value;
            }
            if(slave.rfdev != null  && slave.rfdev.chi != null)
            {
                devInfo.history = new ClibRfSlaveHistory();
                devInfo.history.index_current = slave.rfdev.chi.index_current;
                devInfo.history.max_count = slave.rfdev.chi.max_count;
                devInfo.history.index = slave.rfdev.chi.index;
                // Each history item is copied field by field into a new array of the same length,
                // so the result holds its own item objects rather than the native ones.
                devInfo.history.items = new ClibRfSlaveHistoryItem[slave.rfdev.chi.items.length];
                for(int i=0; i<slave.rfdev.chi.items.length; i++)
                {
                    devInfo.history.items[i] = new ClibRfSlaveHistoryItem();
                    devInfo.history.items[i].ex_type = slave.rfdev.chi.items[i].ex_type;
                    devInfo.history.items[i].ex_value = slave.rfdev.chi.items[i].ex_value;
                    devInfo.history.items[i].timestamp = slave.rfdev.chi.items[i].timestamp;
                    devInfo.history.items[i].type = slave.rfdev.chi.items[i].type;
                    devInfo.history.items[i].valid = slave.rfdev.chi.items[i].valid;
                    devInfo.history.items[i].value = slave.rfdev.chi.items[i].value;
                }
            }
            // The cast expects dev_priv_data to be an RFDoorMagnetInfo and throws
            // ClassCastException for any other type. A null value leaves stat, auto_on and
            // auto_off unset.
            RFDoorMagnetInfo magnetInfo = slave.rfdev != null ? (RFDoorMagnetInfo) slave.rfdev.dev_priv_data : null;
            if(magnetInfo != null)
            {
                devInfo.stat = magnetInfo.stat;
                devInfo.auto_on = magnetInfo.auto_on;
                devInfo.auto_off = magnetInfo.auto_off;
            }
            devInfo.commonInfo.master_handle=masterHandle;
            devInfo.commonInfo.handle = slaveHandle;
            devInfo.commonInfo.sn = slave.sn;
            devInfo.commonInfo.name = slave.name;
            devInfo.commonInfo.bindStat = slave.status;
            devInfo.commonInfo.soft_version = slave.soft_version;
            devInfo.commonInfo.upgrade_version = slave.upgrade_version;
            devInfo.commonInfo.other_master_sn = slave.other_master_sn;
            devInfo.commonInfo.uptime = slave.uptime;
            devInfo.commonInfo.online = slave.online;
            devInfo.commonInfo.bind_error = slave.bind_error;
            // Device and extension types are narrowed to byte in the same way as the alarm fields,
            // so only their low eight bits survive.
            devInfo.commonInfo.sub_type = (byte) slave.dev_type;
            devInfo.commonInfo.ext_type = (byte) slave.ext_type;
        }
        return devInfo;
    }
    @Override
    public BaseRfDev generateRfSlave(int masterHandle, int slaveHandle)
    {
        BaseRfDevinfo slaveInfo=getRfSlaveInfo(masterHandle,slaveHandle);
        // A device is built only when the info is an RFDoorMagnetKitInfo; otherwise the caller
        // gets null.
        if(slaveInfo!=null && slaveInfo instanceof RFDoorMagnetKitInfo) {
            return new RFDoorMagnetDev((RFDoorMagnetKitInfo) slaveInfo);
        }
        return null;
    }
}
