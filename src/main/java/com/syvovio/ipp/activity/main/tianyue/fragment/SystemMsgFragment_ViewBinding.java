/*
 * Generated ButterKnife binding for SystemMsgFragment. The constructor looks up the list, the
 * swipe-refresh layout, two image buttons and the edit bar in the inflated view, stores them in
 * the fragment's fields, and wires both buttons to the fragment's onViewClicked. unbind reverses
 * all of that. The binding must exist before the fragment uses those fields, and unbind may run
 * only once, after which the fields are null.
 */
package com.syvovio.ipp.activity.main.tianyue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class SystemMsgFragment_ViewBinding implements Unbinder {
    private SystemMsgFragment target;

    /**
     * The raw button views are kept here so that unbind can still detach their listeners after the
     * fragment's typed fields are cleared.
     */
    private View btnAllView;
    private View btnDelView;

    @UiThread
    public SystemMsgFragment_ViewBinding(final SystemMsgFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
        target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", ImageView.class);
        btnAllView = view;
        // Both buttons share one handler, which receives the clicked view. The debouncing listener
        // drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onViewClicked'");
        target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", ImageView.class);
        btnDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.editLl = Utils.findRequiredViewAsType(source, R.id.edit_ll, "field 'editLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMsgFragment target = this.target;
        // A second unbind fails here instead of touching views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView1 = null;
        target.refreshLayout = null;
        target.btnAll = null;
        target.btnDel = null;
        target.editLl = null;

        btnAllView.setOnClickListener(null);
        btnAllView = null;
        btnDelView.setOnClickListener(null);
        btnDelView = null;
    }
}
