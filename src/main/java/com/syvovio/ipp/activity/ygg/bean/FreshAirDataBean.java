/*
 * Serializable record for one device message: string devid and productid, int serviceid, cmd and
 * devtype, and a nested FreshAirDeviceState in status, all reached through plain getters and
 * setters with no checks.
 */
package com.syvovio.ipp.activity.ygg.bean;

import java.io.Serializable;

public class FreshAirDataBean implements Serializable {

    private String devid;
    private int serviceid;
    private int cmd;
    private int devtype;
    private String productid;
    /**
     * Java serialization of this bean fails if status is non-null and FreshAirDeviceState is not
     * Serializable.
     */
    private FreshAirDeviceState status;

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public int getServiceid() {
        return serviceid;
    }

    public void setServiceid(int serviceid) {
        this.serviceid = serviceid;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getDevtype() {
        return devtype;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public FreshAirDeviceState getStatus() {
        return status;
    }

    public void setStatus(FreshAirDeviceState status) {
        this.status = status;
    }
}
