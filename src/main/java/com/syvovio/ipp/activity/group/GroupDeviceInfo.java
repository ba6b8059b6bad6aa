package com.syvovio.ipp.activity.group;

import com.syvovio.ipp.activity.device.ComDevice;

import java.io.Serializable;

/**
 * A device in the group editor and whether it is ticked for the group (1 selected, 0 not).
 */
public class GroupDeviceInfo implements Serializable {
    private ComDevice comDevice;
    private int isSelected;

    public ComDevice getComDevice() {
        return comDevice;
    }

    public void setComDevice(ComDevice comDevice) {
        this.comDevice = comDevice;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
