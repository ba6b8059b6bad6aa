/*
 * Finds the five views that StartPasswordActivity binds with @BindView, assigns them to its
 * fields, and releases them on unbind.
 */
package com.syvovio.ipp.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class StartPasswordActivity_ViewBinding implements Unbinder {
    private StartPasswordActivity target;

    @UiThread
    public StartPasswordActivity_ViewBinding(StartPasswordActivity target) {
        // Searches from the window's decor view when no root view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartPasswordActivity_ViewBinding(StartPasswordActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another class, raises an exception that names the field.
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
        target.updatePwdLayout = Utils.findRequiredViewAsType(source, R.id.start_password_main_updatePwdLayout, "field 'updatePwdLayout'", RelativeLayout.class);
        target.closePwdLayout = Utils.findRequiredViewAsType(source, R.id.start_password_main_closePwdLayout, "field 'closePwdLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartPasswordActivity target = this.target;
        // unbind works once: target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null and must not be used.
        target.backLayout = null;
        target.titleView = null;
        target.rightView = null;
        target.updatePwdLayout = null;
        target.closePwdLayout = null;
    }
}
