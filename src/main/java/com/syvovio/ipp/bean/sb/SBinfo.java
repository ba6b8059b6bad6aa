package com.syvovio.ipp.bean.sb;

/** The infrared hub of the user as the life-service server knows it. */
public class SBinfo {
    private String agt;
    private String me;
    private boolean stat;

    public String getAgt() {
        return agt;
    }

    public String getMe() {
        return me;
    }

    public boolean isStat() {
        return stat;
    }
}
