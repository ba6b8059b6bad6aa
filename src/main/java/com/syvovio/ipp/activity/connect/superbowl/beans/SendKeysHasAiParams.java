/*
 * Serializable bean holding six string parameters for a send-keys request: agt, me, category,
 * brand, ai and keys. Every value is kept as a single string, so a list of keys must already be
 * joined into one string before setKeys is called. The bean neither parses nor validates anything.
 * SendKeysParamsNotHasAi has the same shape but carries idx in place of ai. The category strings
 * listed below match the category constants defined in ConfigConstant.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 品牌库包含的品牌发送指令参数实体(包含ai)
 */
public class SendKeysHasAiParams implements Serializable {

    /*该遥控器AGT*/
    private String agt;

    /*ieee设备号*/
    private String me;

    /*类别
     * ac 代表空调
     * box 代表网络机顶盒
     * tv 代表tv
     * stb 代表有线电视机顶盒
     * acl 代表空气清新器
     * 当遥控器设备为custom时，请给category指定如下可选值：custom*/
    private String category;
    /* 品牌*/
    private String brand;
    /*品牌编号*/
    private String ai;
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

    public String getAi() {
        return ai;
    }

    public void setAi(String ai) {
        this.ai = ai;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }
}
