package com.syvovio.ipp.activity.suit.bean;

/**
 * A linker as the cloud describes it (alarm/linkerinfo): its id, firmware and hardware versions;
 * the screens read them from its JSON (devid, swver, hwver).
 */
public class LinkerInfo {
    private String devid;
    private String swver;
    private String hwver;
    private String model;

    public void setModel(String model) {
        this.model = model;
    }
}
