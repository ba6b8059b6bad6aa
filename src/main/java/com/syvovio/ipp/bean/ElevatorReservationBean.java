package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: an elevator the user may reserve.
 */
public class ElevatorReservationBean implements Serializable {
    public String elevatorInfo;
    public boolean isSelected;
}
