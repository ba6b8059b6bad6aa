/*
 * Generic request envelope: an int id, a method name, a SystemBean carrying shared request
 * metadata, and a params object of type T. The base class leaves system null;
 * SuperBowlRequestHasAiBaseBean fills it in its constructor. Because params is typed by T, one
 * envelope class serves every request body.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 红外码库请求的外层实体 {id, method, system, params}
 */
public class SuperBowlRequstBaseBean<T> implements Serializable {

    private int id;
    private String method;
    private SystemBean system;
    private T params;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public SystemBean getSystem() {
        return system;
    }

    public void setSystem(SystemBean system) {
        this.system = system;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    /**
     * Metadata sent with a request: appkey, lang, sign, ver, userid and did as strings, and time
     * as an int.
     */
    public static class SystemBean implements Serializable {
        private String appkey;
        private String lang;
        private String sign;
        private String ver;
        /**
         * An int holds at most 2147483647, so a millisecond timestamp does not fit, while a count
         * of seconds does.
         */
        private int time;
        private String userid;
        private String did;

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }
    }
}
