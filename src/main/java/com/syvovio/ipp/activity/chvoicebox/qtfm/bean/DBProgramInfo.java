package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

/** Reply with an on-demand album; errorno 0 is success. */
public class DBProgramInfo {
    private int errorno;
    private DBProgramInfoData data;

    public int getErrorno() {
        return errorno;
    }

    public DBProgramInfoData getData() {
        return data;
    }
}
