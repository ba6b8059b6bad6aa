/*
 * Serializable bean with two string fields, agt and me, exposed through plain getters and setters;
 * nothing checks them, so null or empty values are stored and returned unchanged.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 学习遥控键值实体
 */
public class LearnCodeParams implements Serializable {

    private String agt;

    private String me;

    public String getAgt() {
        return agt;
    }

    public void setAgt(String agt) {
        this.agt = agt;
    }

    public String getMe() {
        return me;
    }

    public void setMe(String me) {
        this.me = me;
    }
}
