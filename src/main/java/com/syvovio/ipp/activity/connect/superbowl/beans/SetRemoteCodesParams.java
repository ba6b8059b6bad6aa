/*
 * Serializable bean for setting a remote's codes. It carries agt and ai strings plus a map from
 * string keys to KeyBean entries, and each entry holds one code's data, type and duty. The getters
 * and setters store and return the map reference as given.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;
import java.util.Map;

public class SetRemoteCodesParams implements Serializable {

    private String agt;
    private String ai;

    /**
     * Keyed by string, so putting a second entry under an existing key replaces the first. The
     * field stays null until setCodes is called.
     */
    private Map<String, KeyBean> codes;

    public String getAgt() {
        return agt;
    }

    public void setAgt(String agt) {
        this.agt = agt;
    }

    public String getAi() {
        return ai;
    }

    public void setAi(String ai) {
        this.ai = ai;
    }

    public Map<String, KeyBean> getCodes() {
        return codes;
    }

    public void setCodes(Map<String, KeyBean> codes) {
        this.codes = codes;
    }


    /**
     * Static nested class, so entries can be created without an enclosing SetRemoteCodesParams.
     * type and duty default to 0 until set.
     */
    public static class KeyBean {
        private String  data;            /*定义的IR码*/
        private int     type;              /*IR码类型*/
        private int     duty;               /*红外码对应的derter值;红外码会有该值*/

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDuty() {
            return duty;
        }

        public void setDuty(int duty) {
            this.duty = duty;
        }
    }

}
