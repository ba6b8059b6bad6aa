/*
 * Binds the billing-particulars views, including the RecyclerView, to the activity's fields and
 * clears them again. Views are found by ID under the window's decor view and cast to their field
 * types; unbind() nulls every field and throws if called twice.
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

public class BillingParticularsActivity_ViewBinding implements Unbinder {
  private BillingParticularsActivity target;

  @UiThread
  public BillingParticularsActivity_ViewBinding(BillingParticularsActivity target) {
    // The decor view is the search root for all IDs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillingParticularsActivity_ViewBinding(BillingParticularsActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.showBillingTimeRangeTv = Utils.findRequiredViewAsType(source, R.id.billing_particulars_main_showBillingTimeRangeTv, "field 'showBillingTimeRangeTv'", TextView.class);
    // The RecyclerView is looked up like the text views and fails the same way if it is missing.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingParticularsActivity target = this.target;
    // The target is cleared first, so a second unbind() throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.showBillingTimeRangeTv = null;
    target.mRecyclerView = null;
  }
}
