/*
 * Wraps an RF gateway device: it keeps the gateway's RfgwInfo, builds a list of BaseRfDev slave
 * objects from that info's slaveDigests, and forwards gateway commands to CLib, mapping each
 * native result through KitRs.clibRsMap. setDevInfo accepts only an RfgwInfo and rebuilds the
 * slave list at once. findSlave rebuilds the list again before every lookup, so updateRfSlave(int)
 * and rfgwGetSlaveCommInfo always search slaves made from the current digests. Slave objects are
 * produced only when KitShareData.devTypeHelper is a KitAllDevTypeHelper.
 */
package com.ixnezo.wukit.support_devs.rfgw;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;
import com.ixnezo.wukit.clibinterface.ClibRfGwInfo;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.dev.BaseUdpDev;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;
import com.ixnezo.wukit.kits.KitRs;
import com.ixnezo.wukit.support_devs.KitAllDevTypeHelper;
import com.ixnezo.wukit.support_devs.RfSlaveDigest;
import com.ixnezo.wukit.utils.KitShareData;

import java.util.ArrayList;

public class RfgwDev extends BaseUdpDev implements RfgwApi {

    /**
     * The same object handed to super, kept typed as RfgwInfo so slaveDigests and rfgwInfo are
     * read without casts; setDevInfo replaces it together with the base info.
     */
    protected RfgwInfo rfgwDevInfo;


    /**
     * Rebuilt from scratch by updateRfSlave(); it holds only slaves for which the helper returned
     * a non-null device.
     */
    private ArrayList<BaseRfDev> rfSlaves = new ArrayList<>();

    public RfgwDev(RfgwInfo info) {
        super(info);
        this.rfgwDevInfo = info;
    }

    /**
     * Reads the list as last built and does not rebuild it, so the handles reflect the last
     * setDevInfo or findSlave call.
     */
    public ArrayList<Integer> getSlaveHandles() {
        ArrayList<Integer> handles = new ArrayList<>();
        for (BaseRfDev slave : rfSlaves) {
            handles.add(slave.getHandle());
        }
        return handles;
    }

    /**
     * Returns RS_NOT_FOUND when no slave with this handle exists after the rebuild; otherwise
     * returns whatever the slave's updateData returns.
     */
    public int updateRfSlave(int handle) {
        BaseRfDev slave = findSlave(handle);
        if (null == slave) {
            return KitRs.RS_NOT_FOUND;
        }
        return slave.updateData();
    }

    public RfgwDev updateRfSlave() {
        // Clearing first means that an early return below leaves an empty list rather than stale
        // slaves.
        rfSlaves.clear();
        // With no digests, or with a helper that cannot generate RF devices, the gateway ends up
        // with no slaves.
        if (rfgwDevInfo.slaveDigests == null ||
                !(KitShareData.devTypeHelper instanceof KitAllDevTypeHelper)) {
            return this;
        }
        KitAllDevTypeHelper helper = (KitAllDevTypeHelper) KitShareData.devTypeHelper;
        for (RfSlaveDigest digest : rfgwDevInfo.slaveDigests) {
            if (KitShareData.devTypeHelper.isUnkownType(digest.dev_type, digest.ext_type) ||
                    KitShareData.devTypeHelper.isSupportType(digest.dev_type, digest.ext_type)) {

                // Each slave is created with the gateway's own handle as its master, plus the
                // handle and types from its digest.
                BaseRfDev dev = helper.generateRfDev(getHandle(), digest.handle, digest.dev_type, digest.ext_type);
                if (null != dev) {
                    rfSlaves.add(dev);
                }
            }
        }


        return this;
    }

    /**
     * Rebuilds the list, then does a linear search and returns the first slave whose handle
     * matches, or null if none does.
     */
    public BaseRfDev findSlave(int handle) {
        updateRfSlave();
        for (BaseRfDev slave : rfSlaves) {
            if (slave.getHandle() == handle) {
                return slave;
            }
        }
        return null;
    }

    @Override
    public RfgwInfo getAirPlugInfo() {
        return rfgwDevInfo;
    }

    @Override
    public void setDevInfo(BaseWifiDevInfo devInfo) {
        // Any other info type is ignored, which leaves the base info, rfgwDevInfo and the slave
        // list unchanged.
        if (devInfo instanceof RfgwInfo) {
            super.setDevInfo(devInfo);
            rfgwDevInfo = (RfgwInfo) devInfo;
            updateRfSlave();
        }
    }

    //网关信息
    @Override
    public ClibRfGwInfo rfgwGetInfo() {
        return rfgwDevInfo.rfgwInfo;
    }

    //版本查询
    @Override
    public int rfgwQueryUpgrade() {
        return KitRs.clibRsMap(CLib.ClRFGWUpQuery(getHandle()));
    }

    //修改名称
    @Override
    public int rfgwChangeSlaveName(int slaveHandle, String newName) {
        // Unlike the other commands, this one passes the slave's handle to CLib rather than the
        // gateway's handle.
        return KitRs.clibRsMap(CLib.ClRFChangeSlaveName(slaveHandle, newName));
    }

    //绑定从设备
    @Override
    public int rfgwBindSlave(long code) {
        return KitRs.clibRsMap(CLib.ClRFGWJionAction(getHandle(), code));
    }

    //解绑从设备
    @Override
    public int rfgwUnbindSlave(int[] handles) {
        return KitRs.clibRsMap(CLib.ClRFGWDevDel(getHandle(), handles));
    }

    //解绑所有从设备
    @Override
    public int rfgwUnbindSlaveAll() {
        return KitRs.clibRsMap(CLib.ClRFGWDevDelAll(getHandle()));
    }

    //查询从设备列表的信息
    @Override
    public int rfgwQuerySlaveList() {
        return KitRs.clibRsMap(CLib.ClRFGWQueryList(getHandle()));
    }

    //查询从设备状态(在线，离线)
    @Override
    public int rfgwQuerySlaveStat(int[] handles) {
        return KitRs.clibRsMap(CLib.ClRFGWDevWorkQuery(getHandle(), handles));
    }

    @Override
    public ClibRfDevCommInfo rfgwGetSlaveCommInfo(int handle) {
        // Returns null when no slave matches after the rebuild; otherwise returns that slave's
        // common info.
        BaseRfDev rfDev = findSlave(handle);
        if (null == rfDev) {
            return null;
        }
        return rfDev.getRfCommInfo();
    }
}
