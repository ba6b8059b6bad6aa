package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a repair order (maintainType 0 pending).
 */
public class NewspaperMaintenanceBean implements Serializable {
    public int maintainType;
    public String maintainName;
}
