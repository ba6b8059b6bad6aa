/*
 * Holds one device record's id, nickname, product id and name, numeric type and user id. The
 * values are set only through setters, and the class has no getters of its own.
 */
package com.syvovio.ipp.activity.device;

public class ThirdDevList {
    private String devid;
    private String nickname;
    private String productid;
    private int type;
    private String productname;
    private String userid;

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
