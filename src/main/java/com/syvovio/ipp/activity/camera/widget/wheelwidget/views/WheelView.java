package com.syvovio.ipp.activity.camera.widget.wheelwidget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The wheel picker that the wheel listeners report on. */
public class WheelView extends View {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
