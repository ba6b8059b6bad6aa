package com.syvovio.ipp.activity.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The talk-back button of the camera player: shows itself active while the user speaks. */
public class SoundButton extends Button {
    public SoundButton(Context context) {
        super(context);
    }

    public SoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Talking started: the button shows as active. */
    public void start() {
        setSelected(true);
    }

    /** Talking stopped. */
    public void stop() {
        setSelected(false);
    }
}
