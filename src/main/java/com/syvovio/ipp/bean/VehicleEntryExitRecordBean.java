package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: one entry or exit of a vehicle.
 */
public class VehicleEntryExitRecordBean implements Serializable {
    public String entryExitTime;
    public String entryExitDoorName;
}
