package com.syvovio.ipp.activity.chvoicebox.data;

public class DialogueRecordDetailInfo {
    private String day;
    private String time;
    private DialogueRecordDetailBean records;

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public DialogueRecordDetailBean getRecords() {
        return records;
    }
}
