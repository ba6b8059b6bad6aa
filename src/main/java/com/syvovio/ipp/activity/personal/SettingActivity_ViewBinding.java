/*
 * Looks up each of SettingActivity's seven bound views by id, stores it in the matching field, and
 * clears those fields again on unbind.
 */
package com.syvovio.ipp.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The one-argument form uses the window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent from the layout or
        // the view has another type.
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
        target.exitAccount = Utils.findRequiredViewAsType(source, R.id.setting_main_exitAccount, "field 'exitAccount'", TextView.class);
        target.updateLayout = Utils.findRequiredViewAsType(source, R.id.setting_main_updateLayout, "field 'updateLayout'", RelativeLayout.class);
        target.startPwdLayout = Utils.findRequiredViewAsType(source, R.id.setting_main_startPwdLayout, "field 'startPwdLayout'", RelativeLayout.class);
        target.switchImage = Utils.findRequiredViewAsType(source, R.id.setting_main_switchImage, "field 'switchImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // target doubles as the bound flag. A second unbind finds it null and throws, because the
        // first call nulls it before clearing the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to its views.
        target.backLayout = null;
        target.titleView = null;
        target.rightView = null;
        target.exitAccount = null;
        target.updateLayout = null;
        target.startPwdLayout = null;
        target.switchImage = null;
    }
}
