package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a parking place of the user (purpose 1 owner).
 */
public class MineParkingBean implements Serializable {
    public String explain;
    public String carIdCard;
    public String ownerName;
    public String ownerPhone;
    public int purpose;
}
