package com.syvovio.ipp.activity.ygg.freshairpurifierac;

/** What a fresh-air purifier answers to the quick-connect search: its serial number. */
public class QuickConnectBean {
    private String sn;

    public String getSn() {
        return sn;
    }
}
