package com.syvovio.ippmodel;

/** An air conditioner (or fridge) reached through the local appliance service. */
public class IppAirConditionner extends IppDevice {
    public IppAirConditionner(int deviceID, int deviceType, String uuid, String sn) {
        super(deviceID, deviceType, uuid, sn);
    }
}
