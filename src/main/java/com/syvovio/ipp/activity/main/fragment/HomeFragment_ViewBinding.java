/*
 * Fills HomeFragment's three annotated view fields from the inflated root and clears them again on
 * unbind; ButterKnife.bind in HomeFragment creates this binder.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.view.MaxRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if an id is missing or its
        // view has another type, so a layout mismatch shows up at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.homepage_main_recyclerView, "field 'mRecyclerView'", MaxRecyclerView.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.homepage_main_flowLayout, "field 'mFlowLayout'", TagFlowLayout.class);
        target.flowLayoutRecyclerView = Utils.findRequiredViewAsType(source, R.id.homepage_main_flowLayoutRecyclerView, "field 'flowLayoutRecyclerView'", MaxRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mFlowLayout = null;
        target.flowLayoutRecyclerView = null;
    }
}
