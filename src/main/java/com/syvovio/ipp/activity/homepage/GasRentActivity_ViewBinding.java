/*
 * Binds and clears the eleven view fields of GasRentActivity. The ids span three prefixes:
 * common_title_main, common_rent_head and water_rent_main. The activity's layout must therefore
 * contain all of them, including the views the activity later hides, or construction throws.
 * unbind nulls each field and can run only once.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.view.MaxRecyclerView;

public class GasRentActivity_ViewBinding implements Unbinder {
  private GasRentActivity target;

  @UiThread
  public GasRentActivity_ViewBinding(GasRentActivity target) {
    // Delegates with the decor view, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GasRentActivity_ViewBinding(GasRentActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.showMoneyTv = Utils.findRequiredViewAsType(source, R.id.common_rent_head_showMoneyTv, "field 'showMoneyTv'", TextView.class);
    target.accountSituationTv = Utils.findRequiredViewAsType(source, R.id.common_rent_head_accountSituationTv, "field 'accountSituationTv'", TextView.class);
    target.lateFeeExplainTv = Utils.findRequiredViewAsType(source, R.id.common_rent_head_lateFeeExplainTv, "field 'lateFeeExplainTv'", TextView.class);
    target.selectRechargeAmountTv = Utils.findRequiredViewAsType(source, R.id.water_rent_main_selectRechargeAmountTv, "field 'selectRechargeAmountTv'", TextView.class);
    // The type check uses MaxRecyclerView itself, so a plain RecyclerView under this id fails the
    // lookup.
    target.maxRecyclerView = Utils.findRequiredViewAsType(source, R.id.water_rent_main_maxRecyclerView, "field 'maxRecyclerView'", MaxRecyclerView.class);
    target.otherAmountLayout = Utils.findRequiredViewAsType(source, R.id.water_rent_main_otherAmountLayout, "field 'otherAmountLayout'", LinearLayout.class);
    target.arrowHeadIv = Utils.findRequiredViewAsType(source, R.id.water_rent_main_arrowHeadIv, "field 'arrowHeadIv'", ImageView.class);
    target.submitBtnTv = Utils.findRequiredViewAsType(source, R.id.water_rent_main_submitBtnTv, "field 'submitBtnTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GasRentActivity target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds references to these views once the
    // binding is released.
    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.showMoneyTv = null;
    target.accountSituationTv = null;
    target.lateFeeExplainTv = null;
    target.selectRechargeAmountTv = null;
    target.maxRecyclerView = null;
    target.otherAmountLayout = null;
    target.arrowHeadIv = null;
    target.submitBtnTv = null;
  }
}
