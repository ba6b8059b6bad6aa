/*
 * A dialogue record entry: a day string, a long time and its DialogueRecordDetailBean, all
 * readable through getters only.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

public class DialogueRecordDetailInfo {
    private String day;
    private long time;
    private DialogueRecordDetailBean records;

    public String getDay() {
        return day;
    }

    public long getTime() {
        return time;
    }

    public DialogueRecordDetailBean getRecords() {
        return records;
    }
}
