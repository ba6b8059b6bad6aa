/*
 * Holds a registration reply's token and open id. There are no setters or constructor arguments,
 * so only reflection-based parsing such as JsonUtil.fromJson can fill them.
 */
package com.syvovio.clound.account.model;

public class BBSRegisterResponse {
    private String token;
    private String openId;

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }
}
