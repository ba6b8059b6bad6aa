package com.syvovio.ipp.activity.chvoicebox.voiceset;

public class HuanXingCiResult {
    private String code;
    private String result;

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
