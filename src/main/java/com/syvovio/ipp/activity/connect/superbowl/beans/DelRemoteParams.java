/*
 * Serializable bean with two string fields, agt and id, exposed through plain getters and setters;
 * nothing checks them, so null or empty values are stored and returned unchanged.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 删除遥控接口接收的参数实体
 */
public class DelRemoteParams implements Serializable {

    private String agt;

    private String id;

    public String getAgt() {
        return agt;
    }

    public void setAgt(String agt) {
        this.agt = agt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
