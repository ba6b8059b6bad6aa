/*
 * Wires the message fragment's layout into its fields. The constructor looks up each required view
 * by id, stores it on the fragment, and routes both buttons to the fragment's single click
 * handler. The two button views are also kept here so that unbind can detach their listeners.
 * unbind may run only once after construction; a second call throws because target has already
 * been cleared.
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

public class CommunityMsgFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so null means the bindings are already cleared.
     */
    private CommunityMsgFragment target;

    private View btnAllView;
    private View btnDelView;

    @UiThread
    public CommunityMsgFragment_ViewBinding(final CommunityMsgFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout
        // or the view has a different type, so a layout mismatch fails at bind time.
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
        target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", ImageView.class);
        btnAllView = view;
        // Both buttons share one onViewClicked, which has to tell them apart by view id.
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
        CommunityMsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView1 = null;
        target.refreshLayout = null;
        target.btnAll = null;
        target.btnDel = null;
        target.editLl = null;

        // Dropping the listeners stops the click handlers, which capture the fragment, from
        // keeping it reachable through the views.
        btnAllView.setOnClickListener(null);
        btnAllView = null;
        btnDelView.setOnClickListener(null);
        btnDelView = null;
    }
}
