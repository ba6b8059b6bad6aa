/*
 * Builds a centred pop-up that shows one fixed text on white. The constructor assembles the
 * content view and window settings, and showPopupWindow displays it over the activity passed in.
 */
package com.syvovio.ipp.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.ipp.R;

/** The pop-up of a colour light's cycling modes, shown over the middle of the screen. */
public class ColorLightAndCyclePop extends PopupWindow {
    private final Activity activity;

    public ColorLightAndCyclePop(Activity activity) {
        super(activity);
        this.activity = activity;
        TextView content = new TextView(activity);
        content.setText(R.string.color_light_cycle);
        content.setTextColor(Color.DKGRAY);
        content.setBackgroundColor(Color.WHITE);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        content.setPadding(48, 48, 48, 48);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showPopupWindow() {
        // The decor view only supplies the window to attach to; Gravity.CENTER with zero offsets
        // puts the pop-up in the screen's middle.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
