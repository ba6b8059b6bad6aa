/*
 * Serializable bean holding six string parameters for a send-keys request: agt, me, category,
 * brand, idx and keys. It matches SendKeysHasAiParams field for field, except that idx takes the
 * place of ai. Nothing is validated.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 品牌库不包含的品牌发送指令参数实体
 */
public class SendKeysParamsNotHasAi implements Serializable {

    /*该遥控器AGT*/
    private String agt;

    /*ieee设备号*/
    private String me;

    /*类别*/
    private String category;
    /* 品牌*/
    private String brand;
    /*品牌第几个*/
    private String idx;
    /*按键列表*/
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * idx is kept as text, not a number. No parsing or range check happens here, so a non-numeric
     * or out-of-range index reaches the request unchanged.
     */
    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }
}
