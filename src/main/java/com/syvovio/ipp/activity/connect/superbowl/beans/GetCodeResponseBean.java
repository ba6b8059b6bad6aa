/*
 * Read-only item holding a code string with int type and duty; it has no setters, so its values
 * come only from deserialization or reflection.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 型号按键码表里的一个按键 (data, type, duty)；回调只读它的键名
 */
public class GetCodeResponseBean implements Serializable {

    private String data;
    private int type;
    private int duty;

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getDuty() {
        return duty;
    }
}
