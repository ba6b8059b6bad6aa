package com.syvovio.ipp.chuser.init;

import android.content.Context;

/**
 * Holds the context the device-user cloud client needs (the Application sets it at start) and how
 * often the message connection is retried after a login.
 */
public class CHInit {
    private static final CHInit instance = new CHInit();
    private Context context;
    private int xmppReconnectTime;

    public static CHInit getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setXmppReconnectTime(int times) {
        this.xmppReconnectTime = times;
    }

    public int getXmppReconnectTime() {
        return xmppReconnectTime;
    }
}
