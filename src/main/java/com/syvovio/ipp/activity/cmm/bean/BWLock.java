/*
 * Holds the state of one door lock: product id, device id, and integer codes for lock state, user,
 * alarm, unlock method and motor direction, whose meanings are given in the field comments. Only
 * the default constructor exists, so every int starts at 0 (locked, door closed) until set. The
 * class is Serializable.
 */
package com.syvovio.ipp.activity.cmm.bean;

import java.io.Serializable;

/**
 * 门锁
 *
 */
public class BWLock implements Serializable{

    /**
     * productid : 999100027
     * devstate : 1
     * devuser : 1
     * devalarm : 0
     * devmethod : 1
     * devpower : 0
     */

    private String productid;
    /**
     * Stored as given and shown in toString.
     */
    private String devid;
    /**
     * 1 开锁, 0 关锁
     */
    private int devstate;
    /**
     * An int here, while the hotel lock keeps its user as a String.
     */
    private int devuser;
    /**
     * 1 门没关好，0 门关好了
     */
    private int devalarm;
    /**
     * 1 标卡，2 密码，3 蜂鸣
     */
    private int devmethod;
    /**
     * 开锁电机是否正转，1 开锁电机正转，0 开锁电机不正转（不转或反转）
     */
    private int devpower;


    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public int getDevstate() {
        return devstate;
    }

    public void setDevstate(int devstate) {
        this.devstate = devstate;
    }

    public int getDevuser() {
        return devuser;
    }

    public void setDevuser(int devuser) {
        this.devuser = devuser;
    }

    public int getDevalarm() {
        return devalarm;
    }

    public void setDevalarm(int devalarm) {
        this.devalarm = devalarm;
    }

    public int getDevmethod() {
        return devmethod;
    }

    public void setDevmethod(int devmethod) {
        this.devmethod = devmethod;
    }

    public int getDevpower() {
        return devpower;
    }

    public void setDevpower(int devpower) {
        this.devpower = devpower;
    }

    @Override
    public String toString() {
        // Prints devid, productid, devstate and devmethod; devuser, devalarm and devpower are left
        // out.
        return "BWLight{" +
                "devid='" + devid + '\'' +
                ", productid=" + productid +
                ", devstate=" + devstate +
                ", devmethod=" + devmethod +
                '}';
    }

}
