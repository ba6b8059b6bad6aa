/*
 * Holds one reminder or alarm clock entry for a speaker device as returned in a result: name, bell
 * name, power state, repeat cycle, device and user ids, the entry id, a type code, and date and
 * time. Every field is a String, including the numeric-looking ones, and each has a getter and
 * setter. toString lists all ten, quoted.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

/**
 * @描述   智能音响-设备智能提醒或闹钟结果返回类
 */

public class VoiceRemindOrAlarmClockResultInfo {
    private String name;// 闹钟名字 = 闹钟1
    private String bells;// 闹钟铃名字 = 不限
    private String power;// 电源状态 = 0
    /**
     * Kept as text, and although the comment gives a day range of 1 to 7, nothing here parses or
     * checks it.
     */
    private String repetition;// 闹钟重复周期 [1 — 7]
    private String devid;// 设备id
    private String userid;// 用户id
    private String clockId;// 提醒或闹钟id
    /**
     * Per the comment, 1 marks a reminder and 2 an alarm, and since the field is a String it must
     * be compared with equals, not ==.
     */
    private String type;// 1提醒 2闹钟
    /**
     * Per the comment, the date applies to reminders, and it is stored as dotted text without
     * being parsed.
     */
    private String alertDate;// 提醒或闹钟日期(提醒) = 2016.06.30
    private String time; // 提醒或闹钟时间 = 20:51

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBells() {
        return bells;
    }

    public void setBells(String bells) {
        this.bells = bells;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getRepetition() {
        return repetition;
    }

    public void setRepetition(String repetition) {
        this.repetition = repetition;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getClockId() {
        return clockId;
    }

    public void setClockId(String clockId) {
        this.clockId = clockId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlertDate() {
        return alertDate;
    }

    public void setAlertDate(String alertDate) {
        this.alertDate = alertDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "VoiceRemindOrAlarmClockResultInfo{" +
                "name='" + name + '\'' +
                ", bells='" + bells + '\'' +
                ", power='" + power + '\'' +
                ", repetition='" + repetition + '\'' +
                ", devid='" + devid + '\'' +
                ", userid='" + userid + '\'' +
                ", clockId='" + clockId + '\'' +
                ", type='" + type + '\'' +
                ", alertDate='" + alertDate + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
