package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: one fee item of a month.
 */
public class PropertyCostMoneyBean implements Serializable {
    public String kindName;
    public String money;
}
