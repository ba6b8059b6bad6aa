package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a community activity or vote on the service page.
 */
public class CommunityActivitiesBean implements Serializable {
    public int resPropertyId;
    public String propertyName;
    public String activitiesTime;
    public boolean isSignUp;
    public boolean isVote;
    public int imageResId;
    public String describe;
}
