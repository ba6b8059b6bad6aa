/*
 * Request data with agt, me and keys. keys is a single string, so any code table must be turned
 * into text by the caller before it is set.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 基于红外码表自定义代码发送红外信号的参数实体
 */
public class SendCodesInfraredParams implements Serializable {

    private String agt;
    private String me;
    private String keys;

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

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }
}
