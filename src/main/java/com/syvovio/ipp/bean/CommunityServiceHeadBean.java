package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a community service shown at the top of the service page.
 */
public class CommunityServiceHeadBean implements Serializable {
    public int resId;
    public int imageViewResId;
    public String titleName;
}
