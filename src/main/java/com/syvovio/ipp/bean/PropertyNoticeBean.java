package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a property notice on the home page.
 */
public class PropertyNoticeBean implements Serializable {
    public int resId;
    public String describe;
}
