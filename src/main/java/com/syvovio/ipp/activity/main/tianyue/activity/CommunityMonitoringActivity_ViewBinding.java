/*
 * Binds CommunityMonitoringActivity's four view fields by id and sends bar_back clicks to
 * onViewClicked. The one-argument constructor searches the window's decor view; a missing or
 * wrongly typed view makes binding throw. unbind clears the fields and the click listener and may
 * run only once.
 */
package com.syvovio.ipp.activity.main.tianyue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class CommunityMonitoringActivity_ViewBinding implements Unbinder {
    private CommunityMonitoringActivity target;

    /**
     * Kept so unbind can remove its click listener.
     */
    private View viewBarBack;

    @UiThread
    public CommunityMonitoringActivity_ViewBinding(CommunityMonitoringActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunityMonitoringActivity_ViewBinding(final CommunityMonitoringActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
        target.gotoOwner = Utils.findRequiredViewAsType(source, R.id.goto_owner, "field 'gotoOwner'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
        viewBarBack = view;
        // The debouncing listener drops a click that comes too soon after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityMonitoringActivity target = this.target;
        // A second unbind throws here, since target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.barTitle = null;
        target.gotoOwner = null;

        // Removing the listener drops the view's reference to the activity.
        viewBarBack.setOnClickListener(null);
        viewBarBack = null;
    }
}
