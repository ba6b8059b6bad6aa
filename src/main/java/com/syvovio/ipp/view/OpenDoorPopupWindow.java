/*
 * Wraps the open-door layout in a focusable pop-up that fills the screen; the constructor inflates
 * the layout, binds the view fields through ButterKnife and sets the size.
 */
package com.syvovio.ipp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.syvovio.ipp.R;

import butterknife.ButterKnife;

/** The door-opening page as a full-screen pop-up: the title bar and the pager of the gates. */
public class OpenDoorPopupWindow extends PopupWindow {
    LinearLayout parentLayout;
    LinearLayout backLayout;
    TextView titleTv;
    TextView rightTv;
    HorizontalInfiniteCycleViewPager infiniteCycleViewPager;

    public OpenDoorPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_open_door, null);
        // Binding has to follow the inflation, since the views are taken from the inflated layout.
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }
}
