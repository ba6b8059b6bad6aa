package com.syvovio.ipp.widget;

import android.view.View;

/**
 * A click listener that lets one click through per interval, so a double tap does not run an
 * action twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 800;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
