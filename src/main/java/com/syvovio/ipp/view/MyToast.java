package com.syvovio.ipp.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syvovio.ipp.bean.BaseApplication;

/**
 * The app's one toast: a new message replaces the one on screen. It may be called from any
 * thread; showing is posted to the main thread.
 */
public class MyToast {
    private static Toast current;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String text;
    private final int duration;

    private MyToast(String text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    public static MyToast makeText(String text) {
        return makeText(text, true, true);
    }

    /**
     * @param isShort short or long display
     * @param replace whether the toast on screen is cancelled first
     */
    public static MyToast makeText(String text, boolean isShort, boolean replace) {
        MyToast toast = new MyToast(text, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.replace = replace;
        return toast;
    }

    private boolean replace = true;

    public void show() {
        run(new Runnable() {
            @Override
            public void run() {
                if (replace && current != null) current.cancel();
                current = Toast.makeText(BaseApplication.getContext(), text, duration);
                current.show();
            }
        });
    }

    public void cancel() {
        run(new Runnable() {
            @Override
            public void run() {
                if (current != null) current.cancel();
            }
        });
    }

    private static void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
