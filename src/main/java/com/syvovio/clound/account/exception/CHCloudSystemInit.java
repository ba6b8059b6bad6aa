package com.syvovio.clound.account.exception;

import android.content.Context;

/** Holds the context the account service needs; the Application sets it at start. */
public class CHCloudSystemInit {
    private static final CHCloudSystemInit instance = new CHCloudSystemInit();
    private Context context;

    public static CHCloudSystemInit getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
