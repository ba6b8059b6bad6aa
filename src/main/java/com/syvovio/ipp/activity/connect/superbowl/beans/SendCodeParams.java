/*
 * Request data for sending codes: agt, me, an int t_modesn and a list of keys. The list is typed
 * as Object, so entries of any shape can be added, including a map wrapping a KeyBean.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 实例化意义或使用图： 发送红外码的参数实体，keys 为 [{"param": KeyBean}]
 */
public class SendCodeParams implements Serializable {

    private String agt;
    private String me;
    /**
     * An int, so it is 0 when not set, and entityToMap always includes it.
     */
    private int t_modesn;
    private List<Object> keys;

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

    public int getT_modesn() {
        return t_modesn;
    }

    public void setT_modesn(int t_modesn) {
        this.t_modesn = t_modesn;
    }

    public List<Object> getKeys() {
        return keys;
    }

    public void setKeys(List<Object> keys) {
        this.keys = keys;
    }

    /**
     * 一个红外码: data 码, duty 0或3, type 1为红外 2为射频
     */
    public static class KeyBean implements Serializable {

        private String data;
        /**
         * Unlike AddCustomRemoteParams.KeyBean and LearnCodeResponse, duty and type are ints here,
         * so string values from those classes must be parsed before copying.
         */
        private int duty;
        private int type;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getDuty() {
            return duty;
        }

        public void setDuty(int duty) {
            this.duty = duty;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
