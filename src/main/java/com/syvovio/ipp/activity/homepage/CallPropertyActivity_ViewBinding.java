/*
 * Finds the ten views of the contact screen by id, stores them in the activity's fields and sets
 * them to null again on unbind. The one-argument constructor searches from the window's decor
 * view, so the activity's content must already be set. Typed lookups fail with an error naming the
 * field when a view is missing or has another type. The two underline views are fetched as plain
 * View, so any view type is accepted for them. unbind throws if called a second time, because
 * target is cleared first.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class CallPropertyActivity_ViewBinding implements Unbinder {
    private CallPropertyActivity target;

    @UiThread
    public CallPropertyActivity_ViewBinding(CallPropertyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CallPropertyActivity_ViewBinding(CallPropertyActivity target, View source) {
        this.target = target;

        target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
        target.propertyLayout = Utils.findRequiredViewAsType(source, R.id.call_property_main_propertyLayout, "field 'propertyLayout'", RelativeLayout.class);
        target.propertyBtn = Utils.findRequiredViewAsType(source, R.id.call_property_main_propertyBtn, "field 'propertyBtn'", TextView.class);
        // Uses plain findRequiredView because the field type is View, so no type check is needed.
        target.propertyLineView = Utils.findRequiredView(source, R.id.call_property_main_propertyLineView, "field 'propertyLineView'");
        target.communityYellowPagesLayout = Utils.findRequiredViewAsType(source, R.id.call_property_main_communityYellowPagesLayout, "field 'communityYellowPagesLayout'", RelativeLayout.class);
        target.communityYellowPagesBtn = Utils.findRequiredViewAsType(source, R.id.call_property_main_communityYellowPagesBtn, "field 'communityYellowPagesBtn'", TextView.class);
        target.communityYellowPagesLineView = Utils.findRequiredView(source, R.id.call_property_main_communityYellowPagesLineView, "field 'communityYellowPagesLineView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.call_property_main_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallPropertyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a later unbind call trips the null check
        // above.
        this.target = null;

        // Dropping every view reference stops the activity from holding its views after unbinding.
        target.backLayout = null;
        target.titleView = null;
        target.rightView = null;
        target.propertyLayout = null;
        target.propertyBtn = null;
        target.propertyLineView = null;
        target.communityYellowPagesLayout = null;
        target.communityYellowPagesBtn = null;
        target.communityYellowPagesLineView = null;
        target.mRecyclerView = null;
    }
}
