package com.syvovio.ipp.chuser.exception;

/** A device-user cloud call failed before or after reaching the server: the code and message say why. */
public class IPPUserException extends Exception {
    private final String exceptionId;
    private final String exceptionMsg;

    public IPPUserException(String exceptionId, String exceptionMsg) {
        super(exceptionMsg);
        this.exceptionId = exceptionId;
        this.exceptionMsg = exceptionMsg;
    }

    public String getExceptionId() {
        return exceptionId;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }
}
