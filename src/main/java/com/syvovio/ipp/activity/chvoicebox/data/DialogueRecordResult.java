package com.syvovio.ipp.activity.chvoicebox.data;

public class DialogueRecordResult {
    private String code;
    private String result;

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
