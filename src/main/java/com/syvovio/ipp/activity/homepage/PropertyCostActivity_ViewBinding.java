/*
 * Connects PropertyCostActivity's view fields to views in its layout and later clears them. The
 * one-argument constructor looks the views up in the activity window's decor view. The
 * two-argument constructor takes any root view, finds each id in it and stores the result in the
 * matching field. unbind drops the activity reference and nulls each field, so it may run only
 * once per binding.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.view.MaxRecyclerView;

public class PropertyCostActivity_ViewBinding implements Unbinder {
  private PropertyCostActivity target;

  @UiThread
  public PropertyCostActivity_ViewBinding(PropertyCostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropertyCostActivity_ViewBinding(PropertyCostActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent from source or the view is
    // not of the given type.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.property_cost_main_maxRecyclerView, "field 'mRecyclerView'", MaxRecyclerView.class);
    target.submitBtnTv = Utils.findRequiredViewAsType(source, R.id.property_cost_main_submitBtnTv, "field 'submitBtnTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.property_cost_main_scrollView, "field 'scrollView'", ScrollView.class);
    target.showMoneyTv = Utils.findRequiredViewAsType(source, R.id.common_rent_head_showMoneyTv, "field 'showMoneyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyCostActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.mRecyclerView = null;
    target.submitBtnTv = null;
    target.scrollView = null;
    target.showMoneyTv = null;
  }
}
