/*
 * Holds one air box reading as scaled integers for PM2.5, methanal, temperature and humidity, and
 * turns them into real values only when they are read. getPM25 divides by 10, and the other three
 * divide by 100 by multiplying by 0.01f. getMethanalStatus builds on getMethanal to pick a string
 * resource ID. The class is Serializable so the whole reading can be passed around as one object,
 * and it counts as online until told otherwise.
 */
package com.syvovio.ipp.activity.cmm.bean;

import android.support.annotation.StringRes;

import com.syvovio.ipp.R;

import java.io.Serializable;

/**
 * 蓝微空气盒子
 */
public class BWAirBox implements Serializable {
    private String devid;
    private String productid;
    /**
     * Raw PM2.5 in tenths; use getPM25 for the real value.
     */
    private int data_pm25;
    /**
     * Raw methanal in hundredths; use getMethanal for the real value.
     */
    private int data_methanal;
    /**
     * Raw temperature in hundredths; use getTemperature for the real value.
     */
    private int data_temperature;
    /**
     * 湿度，乘100
     */
    private int data_humidity;

    /**
     * Starts true, so a newly built box counts as online until setOnline(false) is called.
     */
    private boolean online = true;

    public BWAirBox() {
    }

    public BWAirBox(String devid, String productid, int data_pm25, int data_methanal, int data_temperature, int data_humidity) {
        this.devid = devid;
        this.productid = productid;
        this.data_pm25 = data_pm25;
        this.data_methanal = data_methanal;
        this.data_temperature = data_temperature;
        this.data_humidity = data_humidity;
    }

    /**
     * pm25
     * 实际除10
     */
    public float getPM25() {
        // Worked example: data_pm25 = 356 gives about 35.6f. Float multiplication can leave a tiny
        // rounding error in the last digit.
        return data_pm25 * 0.1f;
    }

    /**
     * 甲醛值，实际除100
     */
    public float getMethanal() {
        // Worked example: data_methanal = 8 gives about 0.08f.
        return data_methanal * 0.01f;
    }

    /**
     * 甲醛值描述
     */
    @StringRes
    public int getMethanalStatus() {
        // The float from getMethanal is widened to double and compared with 0.1. A raw 5 (0.05)
        // gives no_harm, and a raw 20 (0.2) gives has_harm. It returns a resource ID, not text.
        return getMethanal() <= 0.1 ? R.string.no_harm : R.string.has_harm;
    }

    /**
     * 温度，实际除100
     */
    public float getTemperature() {
        // Worked example: data_temperature = 2550 gives about 25.5f.
        return data_temperature * 0.01f;
    }

    /**
     * 湿度，实际除100
     */
    public float getHumidity() {
        // Worked example: data_humidity = 4520 gives about 45.2f.
        return data_humidity * 0.01f;
    }


    public int getData_pm25() {
        return data_pm25;
    }

    public void setData_pm25(int data_pm25) {
        this.data_pm25 = data_pm25;
    }

    public int getData_methanal() {
        return data_methanal;
    }

    public void setData_methanal(int data_methanal) {
        this.data_methanal = data_methanal;
    }

    public int getData_temperature() {
        return data_temperature;
    }

    public void setData_temperature(int data_temperature) {
        this.data_temperature = data_temperature;
    }

    public int getData_humidity() {
        return data_humidity;
    }

    public void setData_humidity(int data_humidity) {
        this.data_humidity = data_humidity;
    }

    public String getDevId() {
        return devid;
    }

    public void setDevId(String devId) {
        this.devid = devId;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String toString() {
        // Prints the raw scaled integers, not the converted values, and leaves out online.
        return "BWAirBox{" +
                "devid='" + devid + '\'' +
                ", productid=" + productid +
                ", data_pm25=" + data_pm25 +
                ", data_methanal=" + data_methanal +
                ", data_temperature=" + data_temperature +
                ", data_humidity=" + data_humidity +
                '}';
    }
}
