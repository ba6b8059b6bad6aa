package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a community yellow-pages entry (itemType 1).
 */
public class CommunityYellowBean implements Serializable {
    public String communityYellowName;
    public String communityYellowAddress;
    public int itemType;
}
