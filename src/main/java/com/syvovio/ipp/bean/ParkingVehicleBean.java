package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a parked vehicle and its place.
 */
public class ParkingVehicleBean implements Serializable {
    public String explain;
    public String carIdCard;
    public String payment;
    public int realTimeOccupationStatus;
    public int purpose;
    public boolean isLockCak;
}
