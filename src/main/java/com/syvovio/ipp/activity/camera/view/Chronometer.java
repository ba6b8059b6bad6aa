/*
 * Measures elapsed time on SystemClock.elapsedRealtime and redraws the text once a second while
 * running.
 */
package com.syvovio.ipp.activity.camera.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** Shows how long a recording has been running (mm:ss), counting from start() to stop(). */
public class Chronometer extends TextView {
    private long startTime;
    private long stopTime;
    private boolean running;
    /**
     * Reposts itself every 1000 ms and ends the loop as soon as running is false. Minutes are not
     * capped at 59: 3700 s shows as "61:40".
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long s = getRecTime() / 1000;
            setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
            postDelayed(this, 1000);
        }
    };

    public Chronometer(Context context) {
        super(context);
    }

    public Chronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
        // Removes any pending tick before posting, so calling start twice does not leave two loops
        // redrawing the text.
        removeCallbacks(tick);
        post(tick);
    }

    public void stop() {
        stopTime = SystemClock.elapsedRealtime();
        running = false;
        removeCallbacks(tick);
    }

    /** Milliseconds recorded so far, or of the last recording once stopped. */
    public long getRecTime() {
        // While running this is now minus start; after stop it is frozen at stop minus start. For
        // example, 125000 ms gives s = 125, shown as "02:05". Before any start both times are 0,
        // so the result is 0.
        return (running ? SystemClock.elapsedRealtime() : stopTime) - startTime;
    }
}
