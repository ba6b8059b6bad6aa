package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a notice in the personal messages.
 */
public class PersonalMessageBean implements Serializable {
    public String noticeTime;
    public String noticeTitle;
    public boolean isRead;
}
