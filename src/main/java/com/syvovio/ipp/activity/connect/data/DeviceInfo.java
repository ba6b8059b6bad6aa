/*
 * Holds one device's serial number and type, which are fixed at construction, alongside a name, an
 * acmodel value and an id that can be changed later.
 */
package com.syvovio.ipp.activity.connect.data;

public class DeviceInfo {

    final String sn;
    final String type;
    String mName;
    String acmodel;
    /**
     * Boxed Integer, so id stays null until setId is called.
     */
    Integer id;
    boolean isOnLine = false;

    public DeviceInfo(String sn, String type) {
        this.sn = sn;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getSn() {
        return sn;
    }

    public String getmName() {
        return mName;
    }

    public String getAcmodel() {
        return acmodel;
    }

    public Integer getId() {
        return id;
    }

    public void setAcmodel(String acmodel) {
        this.acmodel = acmodel;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
