/*
 * Finds the activity's four views by id, stores them in its fields and clears them again on
 * unbind. The one-argument constructor searches from the window's decor view.
 * findRequiredViewAsType fails with an error naming the field if a view is missing or has the
 * wrong type. unbind may run only once: a second call throws, because target is already null.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class BusinessHandlingActivity_ViewBinding implements Unbinder {
    private BusinessHandlingActivity target;

    @UiThread
    public BusinessHandlingActivity_ViewBinding(BusinessHandlingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BusinessHandlingActivity_ViewBinding(BusinessHandlingActivity target, View source) {
        this.target = target;

        target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessHandlingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a repeated unbind hits the null check above.
        this.target = null;

        target.backLayout = null;
        target.titleView = null;
        target.rightView = null;
        target.mRecyclerView = null;
    }
}
