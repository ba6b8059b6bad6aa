/*
 * Connects each view field of NewspaperMaintenanceActivity to a view found by id under a root
 * view, and unbind later clears those fields again. The one-argument constructor searches the
 * activity's whole window, while the two-argument one searches any given root. A lookup throws if
 * a view is missing or has the wrong type, so every listed id must exist in the layout.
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

public class NewspaperMaintenanceActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private NewspaperMaintenanceActivity target;

    @UiThread
    public NewspaperMaintenanceActivity_ViewBinding(NewspaperMaintenanceActivity target) {
        // The decor view is the top of the window, so ids anywhere in the activity's content can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewspaperMaintenanceActivity_ViewBinding(NewspaperMaintenanceActivity target, View source) {
        this.target = target;

        // The quoted field name only appears in the exception message when the id is missing or
        // the view is not of the given class.
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
        target.untreatedBtn = Utils.findRequiredViewAsType(source, R.id.newspaper_maintenance_main_untreatedBtn, "field 'untreatedBtn'", TextView.class);
        // The underline views are assigned as plain View, so no type check is made for them.
        target.untreatedLineView = Utils.findRequiredView(source, R.id.newspaper_maintenance_main_untreatedLineView, "field 'untreatedLineView'");
        target.completedBtn = Utils.findRequiredViewAsType(source, R.id.newspaper_maintenance_main_completedBtn, "field 'completedBtn'", TextView.class);
        target.completedLineView = Utils.findRequiredView(source, R.id.newspaper_maintenance_main_completedLineView, "field 'completedLineView'");
        target.newRepairBtn = Utils.findRequiredViewAsType(source, R.id.newspaper_maintenance_main_newRepairBtn, "field 'newRepairBtn'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.newspaper_maintenance_main_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewspaperMaintenanceActivity target = this.target;
        // Unbinding twice throws IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so even after this single call the binding counts
        // as spent.
        this.target = null;

        target.backLayout = null;
        target.titleView = null;
        target.rightView = null;
        target.untreatedBtn = null;
        target.untreatedLineView = null;
        target.completedBtn = null;
        target.completedLineView = null;
        target.newRepairBtn = null;
        target.mRecyclerView = null;
    }
}
