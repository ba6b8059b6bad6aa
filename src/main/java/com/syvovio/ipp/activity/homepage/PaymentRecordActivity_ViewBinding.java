/*
 * Finds the views of PaymentRecordActivity by id and stores them in its bound fields, and unbind
 * clears them again. The one-argument constructor searches the activity window's decor view, while
 * the two-argument constructor searches any given root view.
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

public class PaymentRecordActivity_ViewBinding implements Unbinder {
  private PaymentRecordActivity target;

  @UiThread
  public PaymentRecordActivity_ViewBinding(PaymentRecordActivity target) {
    // The decor view is the window's root, so the lookups below only succeed once the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentRecordActivity_ViewBinding(PaymentRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is absent under source or
    // the view has another type, so a layout change fails here rather than as a later null.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.payment_record_main_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentRecordActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so they must not be used
    // after unbind.
    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.mRecyclerView = null;
  }
}
