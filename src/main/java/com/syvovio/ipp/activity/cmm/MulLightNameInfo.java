/*
 * Pairs an integer point with a nickname string, read through getters only.
 */
package com.syvovio.ipp.activity.cmm;

public class MulLightNameInfo {
    private int point;
    private String nickname;

    public int getPoint() {
        return point;
    }

    public String getNickname() {
        return nickname;
    }
}
