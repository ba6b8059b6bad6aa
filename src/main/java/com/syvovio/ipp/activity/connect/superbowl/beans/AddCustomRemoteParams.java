/*
 * Serializable request data for creating a remote from learned keys: agt, me and name, plus a map
 * from key name to a per-key value, for which the nested KeyBean with its data, duty and type
 * strings is provided.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * 实例化意义或使用图： 创建非标准遥控器的参数实体，keys 为 键名 -> KeyBean
 */
public class AddCustomRemoteParams implements Serializable {

    private String agt;
    private String me;
    private String name;
    /**
     * The value type is left open as ?, so the map can hold KeyBean instances or any other form
     * the caller builds.
     */
    private Map<String, ?> keys;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, ?> getKeys() {
        return keys;
    }

    public void setKeys(Map<String, ?> keys) {
        this.keys = keys;
    }

    /**
     * 一个学习到的按键码
     */
    public static class KeyBean implements Serializable {

        /**
         * All three fields are strings here, unlike SendCodeParams.KeyBean, where duty and type
         * are ints.
         */
        private String data;
        private String duty;
        private String type;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
