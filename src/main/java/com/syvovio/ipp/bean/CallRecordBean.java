package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: one call to the property.
 */
public class CallRecordBean implements Serializable {
    public String propertyName;
    public String time;
}
