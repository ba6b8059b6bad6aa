/*
 * Connects the eleven view fields of NewWarrantyActivity to views found by ID and clears them
 * again on unbind. Among them are the grid, the three picker rows, submit and the three result
 * TextViews. The constructor has to run before the activity touches any of these fields, and
 * unbind may run only once per instance.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.view.MyGridView;

public class NewWarrantyActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, where null marks the bindings as already cleared.
     */
    private NewWarrantyActivity target;

    @UiThread
    public NewWarrantyActivity_ViewBinding(NewWarrantyActivity target) {
        // Searches from the decor view, so the IDs must belong to the layout the activity has
        // already set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewWarrantyActivity_ViewBinding(NewWarrantyActivity target, View source) {
        this.target = target;

        // Each call throws, naming the field, if its ID is missing or has the wrong view class, so
        // a layout edit that renames or retypes a view fails at binding time.
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
        // The grid is looked up as MyGridView, so the layout must declare that class for this ID.
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.new_warranty_main_gridView, "field 'mGridView'", MyGridView.class);
        target.faultTypeLy = Utils.findRequiredViewAsType(source, R.id.new_warranty_main_faultTypeLy, "field 'faultTypeLy'", RelativeLayout.class);
        target.postionLy = Utils.findRequiredViewAsType(source, R.id.new_warranty_main_postionLy, "field 'postionLy'", RelativeLayout.class);
        target.timeOfAppointmentLy = Utils.findRequiredViewAsType(source, R.id.new_warranty_main_timeOfAppointmentLy, "field 'timeOfAppointmentLy'", RelativeLayout.class);
        target.submitBtnTv = Utils.findRequiredViewAsType(source, R.id.new_warranty_main_submitBtnTv, "field 'submitBtnTv'", TextView.class);
        target.showFaultTypeTv = Utils.findRequiredViewAsType(source, R.id.new_warranty_main_showFaultTypeTv, "field 'showFaultTypeTv'", TextView.class);
        target.showPositionTv = Utils.findRequiredViewAsType(source, R.id.new_warranty_main_showPositionTv, "field 'showPositionTv'", TextView.class);
        target.showTimeAppointmentTv = Utils.findRequiredViewAsType(source, R.id.new_warranty_main_showTimeAppointmentTv, "field 'showTimeAppointmentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewWarrantyActivity target = this.target;
        // A second call throws here, because the target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that reads these fields sees null, so it must not run once
        // the bindings are cleared.
        target.backLayout = null;
        target.titleView = null;
        target.rightView = null;
        target.mGridView = null;
        target.faultTypeLy = null;
        target.postionLy = null;
        target.timeOfAppointmentLy = null;
        target.submitBtnTv = null;
        target.showFaultTypeTv = null;
        target.showPositionTv = null;
        target.showTimeAppointmentTv = null;
    }
}
