package com.syvovio.ipp.bean.sb;

/** Reply of the infrared hub's cloud: code (0 = success) and a message that is text or a payload. */
public class BaseYZEntity<T> {
    public int code;
    public T message;
}
