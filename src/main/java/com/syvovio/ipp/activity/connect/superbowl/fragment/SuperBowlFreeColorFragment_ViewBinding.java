/*
 * Binds the four annotated views of SuperBowlFreeColorFragment. The constructor looks up each view
 * by id in the source view and assigns it to the target's field. unbind clears those fields and
 * drops the target. Call unbind at most once per binding, after which the fragment's view fields
 * are null.
 */
package com.syvovio.ipp.activity.connect.superbowl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.view.LinearColorPicker;

public class SuperBowlFreeColorFragment_ViewBinding implements Unbinder {
    private SuperBowlFreeColorFragment target;

    @UiThread
    public SuperBowlFreeColorFragment_ViewBinding(SuperBowlFreeColorFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view with the id is missing or has the wrong type. A
        // layout that lacks any of the four ids therefore cannot be bound.
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.lcp = Utils.findRequiredViewAsType(source, R.id.lcp, "field 'lcp'", LinearColorPicker.class);
        target.lcp2 = Utils.findRequiredViewAsType(source, R.id.lcp_2, "field 'lcp2'", LinearColorPicker.class);
        target.lcp3 = Utils.findRequiredViewAsType(source, R.id.lcp_3, "field 'lcp3'", LinearColorPicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperBowlFreeColorFragment target = this.target;
        // A second call throws IllegalStateException, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the view fields. Any later call then fails at the null
        // check instead of touching the fragment again.
        this.target = null;

        target.text = null;
        target.lcp = null;
        target.lcp2 = null;
        target.lcp3 = null;
    }
}
