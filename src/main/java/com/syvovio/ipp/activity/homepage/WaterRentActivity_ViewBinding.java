/*
 * Connects the water fee activity's annotated fields to views in its layout and later releases
 * them. The constructor looks up each view by id under a root view and assigns it to the matching
 * field on the target. unbind nulls the target and every bound field, and throws if it is called
 * twice.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.view.MaxRecyclerView;

public class WaterRentActivity_ViewBinding implements Unbinder {
  private WaterRentActivity target;

  @UiThread
  public WaterRentActivity_ViewBinding(WaterRentActivity target) {
    // Uses the window's decor view as the root, so it can find any view in the content the
    // activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterRentActivity_ViewBinding(WaterRentActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception that carries the quoted field text if the id is absent
    // or the view has the wrong type.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.showMoneyTv = Utils.findRequiredViewAsType(source, R.id.common_rent_head_showMoneyTv, "field 'showMoneyTv'", TextView.class);
    target.accountSituationTv = Utils.findRequiredViewAsType(source, R.id.common_rent_head_accountSituationTv, "field 'accountSituationTv'", TextView.class);
    target.lateFeeExplainTv = Utils.findRequiredViewAsType(source, R.id.common_rent_head_lateFeeExplainTv, "field 'lateFeeExplainTv'", TextView.class);
    // The list view must be a MaxRecyclerView in the layout, matching the field's declared type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.water_rent_main_maxRecyclerView, "field 'mRecyclerView'", MaxRecyclerView.class);
    target.arrowHeadIv = Utils.findRequiredViewAsType(source, R.id.water_rent_main_arrowHeadIv, "field 'arrowHeadIv'", ImageView.class);
    target.baseInfoLayout = Utils.findRequiredViewAsType(source, R.id.water_rent_main_baseInfoLayout, "field 'baseInfoLayout'", RelativeLayout.class);
    target.submitBtnTv = Utils.findRequiredViewAsType(source, R.id.water_rent_main_submitBtnTv, "field 'submitBtnTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaterRentActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once the bindings are
    // cleared.
    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.showMoneyTv = null;
    target.accountSituationTv = null;
    target.lateFeeExplainTv = null;
    target.mRecyclerView = null;
    target.arrowHeadIv = null;
    target.baseInfoLayout = null;
    target.submitBtnTv = null;
  }
}
