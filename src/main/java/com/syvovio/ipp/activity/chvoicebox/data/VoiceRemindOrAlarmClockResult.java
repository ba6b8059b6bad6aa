/*
 * A response wrapper holding a code string and a list of VoiceRemindOrAlarmClockResultInfo
 * entries, both read-only here.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

import java.util.List;

public class VoiceRemindOrAlarmClockResult {
    private List<VoiceRemindOrAlarmClockResultInfo> result;
    private String code;

    public List<VoiceRemindOrAlarmClockResultInfo> getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }
}
