package com.syvovio.ipp.bean.sb;

/** Reply of the app server's life-service calls: code (1000 = success), message and payload. */
public class BaseEntity<T> {
    public int code;
    public String msg;
    public T response;
}
