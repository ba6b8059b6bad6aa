/*
 * Carries the openId and token from a login response through plain setters and getters, with no
 * checks, so either may be null.
 */
package com.syvovio.clound.account.model;

public class LoginResponse {
    private String openId;
    private String token;

    public void setopenId(String mopenId) {
        this.openId = mopenId;
    }

    public String getopenId() {
        return this.openId;
    }

    public void settoken(String mtoken) {
        this.token = mtoken;
    }

    public String gettoken() {
        return this.token;
    }
}
