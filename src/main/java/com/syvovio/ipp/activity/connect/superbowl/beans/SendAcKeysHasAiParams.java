/*
 * Request data for sending an air-conditioner command to a remote identified by ai. agt, me,
 * category, brand and key are strings, and power, mode, temp, wind and swing hold the desired
 * state as ints. It differs from SendAcKeysParamsHasNoAi only in carrying ai where that class
 * carries idx.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 品牌库包含的品牌发送空调指令参数实体(包含ai)
 */
public class SendAcKeysHasAiParams implements Serializable {

    private String agt;
    private String me;
    private String category;
    private String brand;
    private String ai;
    private String key;
    /**
     * The five state ints default to 0 when not set. Because they are primitives,
     * ExcMapUtil.entityToMap always includes them, while unset string fields are left out.
     */
    private int power;
    private int mode;
    private int temp;
    private int wind;
    private int swing;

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public int getSwing() {
        return swing;
    }

    public void setSwing(int swing) {
        this.swing = swing;
    }
}
