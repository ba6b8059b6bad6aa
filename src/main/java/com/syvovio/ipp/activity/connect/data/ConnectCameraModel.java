/*
 * Serializable reply holder whose three fields are public strings, readable directly or through
 * the getters; each stays null unless set.
 */
package com.syvovio.ipp.activity.connect.data;

import java.io.Serializable;

/**
 * 绑定摄像头接口的返回: code "1000" 为成功, msg 为说明, phone 为设备已绑定时的绑定者手机号
 */
public class ConnectCameraModel implements Serializable {

    public String code;
    public String msg;
    public String phone;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhone() {
        return phone;
    }
}
