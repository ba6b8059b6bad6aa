package com.syvovio.ipp.http;

import java.io.IOException;

/** A server answered with an HTTP status other than 200: an I/O failure of the call. */
public class StatusCodeException extends IOException {
    private final int statusCode;

    public StatusCodeException(int statusCode, String message) {
        super("HTTP " + statusCode + (message == null ? "" : ": " + message));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
