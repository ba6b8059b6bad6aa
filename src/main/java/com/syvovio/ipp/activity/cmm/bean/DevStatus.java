package com.syvovio.ipp.activity.cmm.bean;

import com.syvovio.ipp.activity.cmm.XddColourInfo;

/** The state part of a ceiling light's reply: its msg holds the light's settings. */
public class DevStatus {
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    /** On/off, colour, mode and wake word of the ceiling light. */
    public static class Msg {
        private int onoff;
        private XddColourInfo color;
        private String mode;
        private int word;

        public int getOnoff() {
            return onoff;
        }

        public XddColourInfo getColor() {
            return color;
        }

        public String getMode() {
            return mode;
        }

        public int getWord() {
            return word;
        }
    }
}
