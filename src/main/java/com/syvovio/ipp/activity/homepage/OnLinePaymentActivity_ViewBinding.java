/*
 * Binds the title-bar and payment-category views of an OnLinePaymentActivity to its fields, and
 * releases them again. The constructor looks up each view by id under a source view and assigns it
 * to the activity's package-visible fields. unbind nulls those same fields and the stored target,
 * so only the first unbind call succeeds.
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

public class OnLinePaymentActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private OnLinePaymentActivity target;

  @UiThread
  public OnLinePaymentActivity_ViewBinding(OnLinePaymentActivity target) {
    // With no explicit source, the window's decor view is the search root, so every id below must
    // exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnLinePaymentActivity_ViewBinding(OnLinePaymentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType casts the found view to the given class and throws
    // IllegalStateException naming the quoted field when the id is absent.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.propertyCostLayout = Utils.findRequiredViewAsType(source, R.id.online_payment_main_propertyCostLayout, "field 'propertyCostLayout'", RelativeLayout.class);
    target.waterRentLayout = Utils.findRequiredViewAsType(source, R.id.common_standard_layout_waterRentLayout, "field 'waterRentLayout'", RelativeLayout.class);
    target.electricRentLayout = Utils.findRequiredViewAsType(source, R.id.common_standard_layout_electricRentLayout, "field 'electricRentLayout'", RelativeLayout.class);
    target.gasRentLayout = Utils.findRequiredViewAsType(source, R.id.common_standard_layout_gasRentLayout, "field 'gasRentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLinePaymentActivity target = this.target;
    // Guards against a second unbind: target is nulled on the next line, so only the first call
    // gets past here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.propertyCostLayout = null;
    target.waterRentLayout = null;
    target.electricRentLayout = null;
    target.gasRentLayout = null;
  }
}
