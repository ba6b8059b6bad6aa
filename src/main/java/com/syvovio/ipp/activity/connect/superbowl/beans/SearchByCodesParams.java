/*
 * Request data for matching a model by learned codes: brand and category narrow the search, and
 * keys carries two codes, one in a POWER slot and one in a VOLUMEUP slot. Each slot has its own
 * class with identical fields, a data string plus int duty and type. A code for one slot therefore
 * cannot be assigned to the other; it has to be copied field by field.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 基于红外码表查找型号的参数实体
 */
public class SearchByCodesParams implements Serializable {

    private String brand;
    private String category;
    private KeysBean keys;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public KeysBean getKeys() {
        return keys;
    }

    public void setKeys(KeysBean keys) {
        this.keys = keys;
    }

    /**
     * 用来查找型号的两个按键
     */
    public static class KeysBean implements Serializable {

        /**
         * The upper-case names are kept as they are, so anything that maps fields by name, such as
         * ExcMapUtil.entityToMap on this object, produces the keys POWER and VOLUMEUP.
         */
        private POWERBean POWER;
        private VOLUMEUPBean VOLUMEUP;

        public POWERBean getPOWER() {
            return POWER;
        }

        public void setPOWER(POWERBean POWER) {
            this.POWER = POWER;
        }

        public VOLUMEUPBean getVOLUMEUP() {
            return VOLUMEUP;
        }

        public void setVOLUMEUP(VOLUMEUPBean VOLUMEUP) {
            this.VOLUMEUP = VOLUMEUP;
        }

        /**
         * 一个学习到的按键码
         */
        public static class POWERBean implements Serializable {

            private String data;
            /**
             * Unset ints default to 0, so a missing duty or type is sent as 0 rather than left
             * out.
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

        /**
         * 一个学习到的按键码
         */
        public static class VOLUMEUPBean implements Serializable {

            private String data;
            /**
             * Same layout as POWERBean; keep the two in step if either one changes.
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
}
