package com.syvovio.ipp.view;

import android.content.Context;
import android.widget.Toast;

/** A toast bound to one context; a new message replaces the one on screen. */
public class MyNewToast {
    private static MyNewToast instance;
    private final Context context;
    private Toast toast;

    private MyNewToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MyNewToast getInstance(Context context) {
        if (instance == null) instance = new MyNewToast(context);
        return instance;
    }

    public void showShortToast(String text) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
