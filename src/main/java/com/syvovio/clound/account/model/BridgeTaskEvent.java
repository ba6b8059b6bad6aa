package com.syvovio.clound.account.model;

/** What an account server call hands back to its caller: the caller's event number and the parsed reply. */
public class BridgeTaskEvent {
    private int event;
    private Object data;
    private int status;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** HTTP status of the reply, where the call records it. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
