package com.syvovio.ipp.bean;

/** Event posted on the event bus when a colour light has been added, so the lists reload. */
public class EventBusXDDBean {
    private final String msg;

    public EventBusXDDBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
