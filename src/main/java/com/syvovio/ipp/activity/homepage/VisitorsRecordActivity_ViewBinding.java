/*
 * Connects the visitor record activity's annotated fields to views in its layout and later
 * releases them. The constructor finds each view by id and assigns it to the matching field on the
 * target. unbind sets every one of those fields back to null and can succeed only once per
 * binding.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class VisitorsRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it to mark the binding as cleared.
   */
  private VisitorsRecordActivity target;

  @UiThread
  public VisitorsRecordActivity_ViewBinding(VisitorsRecordActivity target) {
    // Uses the window's decor view as the lookup root, so it sees the whole content the activity
    // has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorsRecordActivity_ViewBinding(VisitorsRecordActivity target, View source) {
    this.target = target;

    // Each lookup is by id under source; the quoted field text names the field in the exception
    // thrown when the view is missing or has the wrong type.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.allLy = Utils.findRequiredViewAsType(source, R.id.visitors_record_main_allLy, "field 'allLy'", RelativeLayout.class);
    target.ownerPaymentLy = Utils.findRequiredViewAsType(source, R.id.visitors_record_main_ownerPaymentLy, "field 'ownerPaymentLy'", RelativeLayout.class);
    target.visitorsPaymentLy = Utils.findRequiredViewAsType(source, R.id.visitors_record_main_visitorsPaymentLy, "field 'visitorsPaymentLy'", RelativeLayout.class);
    target.allBtnTv = Utils.findRequiredViewAsType(source, R.id.visitors_record_main_allBtnTv, "field 'allBtnTv'", TextView.class);
    target.ownerPaymentBtnTv = Utils.findRequiredViewAsType(source, R.id.visitors_record_main_ownerPaymentBtnTv, "field 'ownerPaymentBtnTv'", TextView.class);
    target.visitorsPaymentBtnTv = Utils.findRequiredViewAsType(source, R.id.visitors_record_main_visitorsPaymentBtnTv, "field 'visitorsPaymentBtnTv'", TextView.class);
    // The three underline views go into fields declared as plain View, so no type cast is needed.
    target.allLineView = Utils.findRequiredView(source, R.id.visitors_record_main_allLineView, "field 'allLineView'");
    target.ownerPaymentLineView = Utils.findRequiredView(source, R.id.visitors_record_main_ownerPaymentLineView, "field 'ownerPaymentLineView'");
    target.visitorsPaymentLineView = Utils.findRequiredView(source, R.id.visitors_record_main_visitorsPaymentLineView, "field 'visitorsPaymentLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before nulling the field, so the field resets below still have
    // an object to work on.
    VisitorsRecordActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the activity stop holding its layout once the bindings are
    // cleared.
    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.mRecyclerView = null;
    target.allLy = null;
    target.ownerPaymentLy = null;
    target.visitorsPaymentLy = null;
    target.allBtnTv = null;
    target.ownerPaymentBtnTv = null;
    target.visitorsPaymentBtnTv = null;
    target.allLineView = null;
    target.ownerPaymentLineView = null;
    target.visitorsPaymentLineView = null;
  }
}
