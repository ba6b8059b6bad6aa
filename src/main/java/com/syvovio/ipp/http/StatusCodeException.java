package com.syvovio.ipp.http;

/** A server answered with an HTTP status other than 200. */
public class StatusCodeException extends Exception {
    private final int statusCode;

    public StatusCodeException(int statusCode, String message) {
        super("HTTP " + statusCode + (message == null ? "" : ": " + message));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
