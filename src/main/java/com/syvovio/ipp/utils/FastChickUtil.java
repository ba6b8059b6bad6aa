package com.syvovio.ipp.utils;

/**
 * Lets one click through per interval: true when the click may run, false when it comes too
 * soon after the last one let through.
 */
public class FastChickUtil {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClick;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick < MIN_INTERVAL) return false;
        lastClick = now;
        return true;
    }
}
