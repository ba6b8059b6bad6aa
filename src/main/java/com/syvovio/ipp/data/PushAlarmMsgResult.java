/*
 * Holds a push reply's code and its AlarmInfo; nothing shown here sets either field.
 */
package com.syvovio.ipp.data;

import com.syvovio.ipp.activity.device.list.AlarmInfo;

public class PushAlarmMsgResult {
    private String code;
    private AlarmInfo alarm;

    public String getCode() {
        return code;
    }

    public AlarmInfo getAlarm() {
        return alarm;
    }
}
