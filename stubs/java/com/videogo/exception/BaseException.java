/* Stand-in for the camera cloud SDK (a device service; not served): an SDK error with its code. */
package com.videogo.exception;

public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
