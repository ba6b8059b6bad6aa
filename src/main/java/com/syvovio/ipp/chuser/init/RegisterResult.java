package com.syvovio.ipp.chuser.init;

/** Outcome of a registration: code "1000" on success, else the server's code and message. */
public class RegisterResult {
    private final String code;
    private final String msg;

    public RegisterResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
