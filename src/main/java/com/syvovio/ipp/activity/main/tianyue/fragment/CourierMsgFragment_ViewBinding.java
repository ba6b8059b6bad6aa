/*
 * Wires the courier message fragment's layout into its fields. The constructor finds each required
 * view by id, stores it on the fragment, and sends clicks on both buttons to onViewClicked. The
 * button views are also kept so that unbind can remove their listeners. unbind may be called only
 * once; a second call throws IllegalStateException.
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

public class CourierMsgFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which clears it to mark the bindings as released.
     */
    private CourierMsgFragment target;

    private View btnAllView;
    private View btnDelView;

    @UiThread
    public CourierMsgFragment_ViewBinding(final CourierMsgFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws IllegalStateException here, naming the field in
        // the message.
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
        target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", ImageView.class);
        btnAllView = view;
        // Both listeners call the same onViewClicked, which switches on the view id to choose
        // select-all or delete.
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
        CourierMsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields releases its references to the destroyed layout's views.
        target.recyclerView1 = null;
        target.refreshLayout = null;
        target.btnAll = null;
        target.btnDel = null;
        target.editLl = null;

        // Removing the listeners breaks the link from the views back to the fragment captured by
        // the click handlers.
        btnAllView.setOnClickListener(null);
        btnAllView = null;
        btnDelView.setOnClickListener(null);
        btnDelView = null;
    }
}
