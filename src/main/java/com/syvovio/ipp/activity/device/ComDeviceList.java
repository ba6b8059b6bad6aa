/*
 * A mutable holder for one list of ComDevice records, exposed through a getter and setter without
 * copying it.
 */
package com.syvovio.ipp.activity.device;

import java.util.ArrayList;

public class ComDeviceList {
    private ArrayList<ComDevice> comDeviceList;

    public ArrayList<ComDevice> getComDeviceList() {
        return comDeviceList;
    }

    public void setComDeviceList(ArrayList<ComDevice> comDeviceList) {
        this.comDeviceList = comDeviceList;
    }
}
