package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a property department to call (itemType 0).
 */
public class PropertyBean implements Serializable {
    public String propertyName;
    public int itemType;
}
