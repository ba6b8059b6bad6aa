/*
 * Binds the five view fields of DetailsActivitiesSignUpActivity by id and clears them on unbind.
 * The one-argument constructor searches the activity's decor view, and the two-argument one
 * searches a given root. A missing id or a view of the wrong type makes the lookup throw with the
 * field's name in the message.
 */
package com.syvovio.ipp.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class DetailsActivitiesSignUpActivity_ViewBinding implements Unbinder {
    private DetailsActivitiesSignUpActivity target;

    @UiThread
    public DetailsActivitiesSignUpActivity_ViewBinding(DetailsActivitiesSignUpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailsActivitiesSignUpActivity_ViewBinding(DetailsActivitiesSignUpActivity target, View source) {
        this.target = target;

        target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
        target.signUpBtnTv = Utils.findRequiredViewAsType(source, R.id.details_activites_main_signUpBtnTv, "field 'signUpBtnTv'", TextView.class);
        target.Iv = Utils.findRequiredViewAsType(source, R.id.details_activities_signup_main_Iv, "field 'Iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailsActivitiesSignUpActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call before the fields
        // are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is nulled so the views can be released even while the activity object
        // stays reachable.
        target.backLayout = null;
        target.titleView = null;
        target.rightView = null;
        target.signUpBtnTv = null;
        target.Iv = null;
    }
}
