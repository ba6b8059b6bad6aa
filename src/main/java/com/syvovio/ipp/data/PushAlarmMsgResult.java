package com.syvovio.ipp.data;

public class PushAlarmMsgResult {
    private String code;
    private String alarm;

    public String getCode() {
        return code;
    }

    public String getAlarm() {
        return alarm;
    }
}
