/*
 * Connects the six view fields of NewspaperMaintenanceDetailActivity to views found by id under a
 * root view, and unbind sets them back to null. A missing id or a view of the wrong class makes
 * the constructor throw, so the layout must contain all six.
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
import com.syvovio.ipp.view.MaxRecyclerView;

public class NewspaperMaintenanceDetailActivity_ViewBinding implements Unbinder {
    private NewspaperMaintenanceDetailActivity target;

    @UiThread
    public NewspaperMaintenanceDetailActivity_ViewBinding(NewspaperMaintenanceDetailActivity target) {
        // Uses the window's decor view so ids anywhere in the activity's content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewspaperMaintenanceDetailActivity_ViewBinding(NewspaperMaintenanceDetailActivity target, View source) {
        this.target = target;

        target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The cast checks for MaxRecyclerView, so a plain RecyclerView under this id makes the
        // lookup fail.
        target.mMaxRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_maxRecyclerView, "field 'mMaxRecyclerView'", MaxRecyclerView.class);
        target.showFaultTypeTv = Utils.findRequiredViewAsType(source, R.id.newspaper_maintenance_detail_main_showFaultTypeTv, "field 'showFaultTypeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewspaperMaintenanceDetailActivity target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are, so the binding cannot be reused afterwards.
        this.target = null;

        target.backLayout = null;
        target.titleView = null;
        target.rightView = null;
        target.mRecyclerView = null;
        target.mMaxRecyclerView = null;
        target.showFaultTypeTv = null;
    }

}
