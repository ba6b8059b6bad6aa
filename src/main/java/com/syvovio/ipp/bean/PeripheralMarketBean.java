package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a shop near the community.
 */
public class PeripheralMarketBean implements Serializable {
    public String marketName;
    public String marketAddress;
    public String marketDistance;
    public int resId;
}
