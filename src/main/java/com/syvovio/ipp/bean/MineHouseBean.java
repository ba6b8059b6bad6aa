package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a house of the user (purpose 1 owner).
 */
public class MineHouseBean implements Serializable {
    public String roomNumber;
    public int purpose;
    public boolean isDeafult;
    public String houseAddress;
    public String ownerName;
    public String ownerPhone;
}
