/*
 * Holds the state carried inside a ChXdd: on/off, colour info, a list of alarms, software and
 * hardware version strings, device id, mode, a colour-switch rate, a word setting, and sound and
 * streamer flags. The nested xddAlarm class describes one alarm, with a weekday bitmask whose bits
 * start at 1, not 0. Every field has a plain getter and setter with no validation. Lists and
 * objects are stored by reference, so changes made through the caller's copy show through the
 * getters.
 */
package com.syvovio.ipp.activity.cmm.bean;

import com.syvovio.ipp.activity.cmm.XddColourInfo;

import java.io.Serializable;
import java.util.List;

public class ChXddMsg implements Serializable {
    /**
     * onoff : 0
     * color : {"light":1,"status":0,"colour":16777215}
     * alarm : []
     */

    private int onoff;
    /**
     * Its example holds light, status and colour fields; the colour is one packed int, as in
     * 16777215.
     */
    private XddColourInfo color;
    /**
     * The example shows an empty array; if no value is ever set, the field stays null, so callers
     * must handle both.
     */
    private List<xddAlarm> alarm;
    private String sw_ver;
    private String hd_ver;
    /**
     * Spelled dev_id here, unlike devid in the other classes.
     */
    private String dev_id;
    private String mode;
    /**
     * 以分钟为颜色切换计数
     */
    private int seven_rate;
    /**
     * show_word
     */
    private int word;
    private int sound_switch;
    /**
     * An int flag, stored as given.
     */
    private int streamer_status;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getHd_ver() {
        return hd_ver;
    }

    public void setHd_ver(String hd_ver) {
        this.hd_ver = hd_ver;
    }

    public int getSound_switch() {
        return sound_switch;
    }

    public void setSound_switch(int sound_switch) {
        this.sound_switch = sound_switch;
    }

    public int getStreamer_status() {
        return streamer_status;
    }

    public void setStreamer_status(int streamer_status) {
        this.streamer_status = streamer_status;
    }

    public int getSeven_rate() {
        return seven_rate;
    }

    public void setSeven_rate(int seven_rate) {
        this.seven_rate = seven_rate;
    }

    public int getWord() {
        return word;
    }

    public void setWord(int word) {
        this.word = word;
    }

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public String getSw_ver() {
        return sw_ver;
    }

    public void setSw_ver(String sw_ver) {
        this.sw_ver = sw_ver;
    }

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public XddColourInfo getColor() {
        return color;
    }

    public void setColor(XddColourInfo color) {
        this.color = color;
    }

    public List<xddAlarm> getAlarm() {
        return alarm;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setAlarm(List<xddAlarm> alarm) {
        this.alarm = alarm;
    }

    /**
     * A static nested class, so it can be created without a ChXddMsg, unlike the inner classes of
     * the report and light reply classes.
     */
    public static class xddAlarm {
        private int id;
        /**
         * Kept as text and never parsed here.
         */
        private String time;
        /**
         * 闹钟一周的时间集合
         * week: &（0x1 <<（7））：星期日
         * week: &（0x1 <<（1））：星期一
         * week: &（0x1 <<（2））：星期二
         * week: &（0x1 <<（3））：星期三
         * week: &（0x1 <<（4））：星期四
         * week: &（0x1 <<（5））：星期五
         * week：&（0x1 <<（6））：星期六
         */
        private int week;
        /**
         * light_mode:
         * 0：彩灯模式
         * 1：白灯模式
         */
        private int light_mode;
        /**
         * 0:闹钟开启,
         * 1:闹钟关闭
         */
        private int alarm_switch;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getLight_mode() {
            return light_mode;
        }

        public void setLight_mode(int light_mode) {
            this.light_mode = light_mode;
        }

        public int getAlarm_switch() {
            return alarm_switch;
        }

        public void setAlarm_switch(int alarm_switch) {
            this.alarm_switch = alarm_switch;
        }
    }
}
