package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a monitored gate (housingEstateDoorStatus 1 open).
 */
public class MonitoringQueryBean implements Serializable {
    public String housingEstateName;
    public int housingEstateDoorStatus;
    public int housingEstateResId;
}
