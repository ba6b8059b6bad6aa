/*
 * Binds the seven views of StartPasswordGestureActivity, including its PatternLockerView, into the
 * activity's fields and clears them on unbind.
 */
package com.syvovio.ipp.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.github.ihsg.patternlocker.PatternLockerView;

public class StartPasswordGestureActivity_ViewBinding implements Unbinder {
    private StartPasswordGestureActivity target;

    @UiThread
    public StartPasswordGestureActivity_ViewBinding(StartPasswordGestureActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartPasswordGestureActivity_ViewBinding(StartPasswordGestureActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is missing or the view is not
        // of the given class, so a layout change shows up at bind time.
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
        target.tvShowMsg = Utils.findRequiredViewAsType(source, R.id.start_password_gesture_main_tvShowMsg, "field 'tvShowMsg'", TextView.class);
        target.patternLockerView = Utils.findRequiredViewAsType(source, R.id.start_password_gesture_main_pattern_lock_view, "field 'patternLockerView'", PatternLockerView.class);
        target.forgetPwd = Utils.findRequiredViewAsType(source, R.id.start_password_gesture_main_tvForgetPwd, "field 'forgetPwd'", TextView.class);
        target.tvSureBtn = Utils.findRequiredViewAsType(source, R.id.start_password_gesture_main_tvSureBtn, "field 'tvSureBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartPasswordGestureActivity target = this.target;
        // The target field marks whether the bindings are live; a repeated unbind throws instead
        // of clearing a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backLayout = null;
        target.titleView = null;
        target.rightView = null;
        target.tvShowMsg = null;
        // The pattern view is released like the others; the pattern listener set in initListener
        // is not touched here.
        target.patternLockerView = null;
        target.forgetPwd = null;
        target.tvSureBtn = null;
    }
}
