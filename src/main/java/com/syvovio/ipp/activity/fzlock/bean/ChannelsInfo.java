/*
 * Holds one channel record as plain mutable state: four int fields and five String fields. Each
 * field is read and written only through its own getter and setter, with no checks or conversion.
 * Unset ints read as 0 and unset Strings as null, so a caller cannot tell a real 0 from a missing
 * value. FzMqttRequestResultInfo keeps a list of these.
 */
package com.syvovio.ipp.activity.fzlock.bean;

import java.io.Serializable;

public class ChannelsInfo implements Serializable {
    private  String name;
    /**
     * The four int fields keep whatever number is set. No range is enforced, so negative values
     * are stored as given.
     */
    private  int sensorunit;
    private  int sensorvalue;
    private  int basicvalue;
    private  int functype;
    private  String  devicetype;
    private  String  label;
    private  String address;
    private  String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSensorunit() {
        return sensorunit;
    }

    public void setSensorunit(int sensorunit) {
        this.sensorunit = sensorunit;
    }

    public int getSensorvalue() {
        return sensorvalue;
    }

    public void setSensorvalue(int sensorvalue) {
        this.sensorvalue = sensorvalue;
    }

    public int getBasicvalue() {
        return basicvalue;
    }

    public void setBasicvalue(int basicvalue) {
        this.basicvalue = basicvalue;
    }

    public int getFunctype() {
        return functype;
    }

    public void setFunctype(int functype) {
        this.functype = functype;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
