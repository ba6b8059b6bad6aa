/*
 * There are no setters or constructor, so only reflection-based parsing such as JsonUtil.fromJson
 * can fill these three fields.
 */
package com.syvovio.clound.account.model;

/** The account server's error body: {"code":...,"info":...,"des":...}. */
public class ErrorResponse {
    private String code;
    private String info;
    private String des;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getDes() {
        return des;
    }
}
