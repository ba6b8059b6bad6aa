/*
 * Looks up the three bound views in the inflated layout and assigns them to the fragment's fields;
 * unbind later clears those fields and its own target reference.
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

public class ServiceFragment_ViewBinding implements Unbinder {
    private ServiceFragment target;

    @UiThread
    public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type.
        target.mImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_main_recyclerView, "field 'mImageRecyclerView'", MaxRecyclerView.class);
        target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.service_main_flowLayout, "field 'mTagFlowLayout'", TagFlowLayout.class);
        target.flowLayoutRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_main_flowLayoutRecyclerView, "field 'flowLayoutRecyclerView'", MaxRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceFragment target = this.target;
        // A second unbind call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageRecyclerView = null;
        target.mTagFlowLayout = null;
        target.flowLayoutRecyclerView = null;
    }
}
