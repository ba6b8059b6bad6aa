package com.syvovio.ipp.rxbus;

/**
 * An event posted on RxBus: request is the RxConstant code, type a count or flag, msg a text
 * such as a new device name.
 */
public class MsgEvent<T> {

    private final int request;
    private final int type;
    private final String msg;

    public MsgEvent(int request, int type, String msg) {
        this.request = request;
        this.type = type;
        this.msg = msg;
    }

    public int getRequest() {
        return request;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
