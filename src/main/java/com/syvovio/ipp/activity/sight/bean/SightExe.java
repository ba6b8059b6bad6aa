/*
 * Maps each action constant to the string in exe, which getExe returns. The strings follow the
 * constant names, but HtlOpen maps to "htlDoorOpen" and the SightPanel constants to "scenepanel_1"
 * to "scenepanel_4".
 */
package com.syvovio.ipp.activity.sight.bean;

public enum SightExe {
    AirconditionOn("airconditionOn"),
    AirconditionOff("airconditionOff"),
    PurifierOn("purifierOn"),
    PurifierOff("purifierOff"),
    HsocketUSBOn("HsocketUSBOn"),
    HsocketUSBOff("HsocketUSBOff"),
    HsocketOn("HsocketOn"),
    HsocketOff("HsocketOff"),
    Screenshot("screenshot"),
    DoorOpen("doorOpen"),
    CheckEye("checkEye"),
    SightPanel_1("scenepanel_1"),
    SightPanel_2("scenepanel_2"),
    SightPanel_3("scenepanel_3"),
    SightPanel_4("scenepanel_4"),
    HtlOpen("htlDoorOpen");
    private String exe;

    public String getExe() {
        return exe;
    }

    /**
     * Each enum constant is a single shared instance, so setExe changes what getExe returns for
     * that constant everywhere in the process.
     */
    public void setExe(String exe) {
        this.exe = exe;
    }

    SightExe(String exe) {
        this.exe = exe;
    }
}
