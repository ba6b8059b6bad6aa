/*
 * Binds the bill-details views to the activity's fields and later clears them. The constructor
 * finds each view by ID under a root view and assigns it to the field, failing if a view is
 * missing or has the wrong type. unbind() sets every field back to null and can run only once.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class BillDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which marks the bindings as cleared.
   */
  private BillDetailsActivity target;

  @UiThread
  public BillDetailsActivity_ViewBinding(BillDetailsActivity target) {
    // Uses the window's decor view as the root, so every ID is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillDetailsActivity_ViewBinding(BillDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is missing or the view cannot be cast, and names
    // the field in the message.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.showPaymentMoneyTv = Utils.findRequiredViewAsType(source, R.id.bill_details_main_showPaymentMoneyTv, "field 'showPaymentMoneyTv'", TextView.class);
    target.showChargeUnitNameTv = Utils.findRequiredViewAsType(source, R.id.bill_details_main_showChargeUnitNameTv, "field 'showChargeUnitNameTv'", TextView.class);
    target.showFamilyNameTv = Utils.findRequiredViewAsType(source, R.id.bill_details_main_showFamilyNameTv, "field 'showFamilyNameTv'", TextView.class);
    target.showAddressInfoTv = Utils.findRequiredViewAsType(source, R.id.bill_details_main_showAddressInfoTv, "field 'showAddressInfoTv'", TextView.class);
    target.showBillCategoryTv = Utils.findRequiredViewAsType(source, R.id.bill_details_main_showBillCategoryTv, "field 'showBillCategoryTv'", TextView.class);
    target.showPayTimeTv = Utils.findRequiredViewAsType(source, R.id.bill_details_main_showPayTimeTv, "field 'showPayTimeTv'", TextView.class);
    target.showPayTypeTv = Utils.findRequiredViewAsType(source, R.id.bill_details_main_showPayTypeTv, "field 'showPayTypeTv'", TextView.class);
    target.showOrderNoTv = Utils.findRequiredViewAsType(source, R.id.bill_details_main_showOrderNoTv, "field 'showOrderNoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillDetailsActivity target = this.target;
    // A second unbind() throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to the views after unbinding.
    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.showPaymentMoneyTv = null;
    target.showChargeUnitNameTv = null;
    target.showFamilyNameTv = null;
    target.showAddressInfoTv = null;
    target.showBillCategoryTv = null;
    target.showPayTimeTv = null;
    target.showPayTypeTv = null;
    target.showOrderNoTv = null;
  }
}
