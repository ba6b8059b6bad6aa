/*
 * Looks up the ten views ElectricRentActivity needs from a view tree, stores them in its fields,
 * and clears them on unbind. The one-argument constructor searches the activity's decor view, so
 * the content layout must already be set. The two-argument form accepts any root view. unbind may
 * run only once per binding.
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

public class ElectricRentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it also marks whether the bindings are still
   * live.
   */
  private ElectricRentActivity target;

  @UiThread
  public ElectricRentActivity_ViewBinding(ElectricRentActivity target) {
    // The decor view holds the whole window content, so every id below is searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectricRentActivity_ViewBinding(ElectricRentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name appears in that error.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.showMoneyTv = Utils.findRequiredViewAsType(source, R.id.common_rent_head_showMoneyTv, "field 'showMoneyTv'", TextView.class);
    target.accountSituationTv = Utils.findRequiredViewAsType(source, R.id.common_rent_head_accountSituationTv, "field 'accountSituationTv'", TextView.class);
    target.lateFeeExplainTv = Utils.findRequiredViewAsType(source, R.id.common_rent_head_lateFeeExplainTv, "field 'lateFeeExplainTv'", TextView.class);
    target.arrowHeadIv = Utils.findRequiredViewAsType(source, R.id.water_rent_main_arrowHeadIv, "field 'arrowHeadIv'", ImageView.class);
    target.baseInfoLayout = Utils.findRequiredViewAsType(source, R.id.water_rent_main_baseInfoLayout, "field 'baseInfoLayout'", RelativeLayout.class);
    target.submitBtnTv = Utils.findRequiredViewAsType(source, R.id.water_rent_main_submitBtnTv, "field 'submitBtnTv'", TextView.class);
    // The recycler is fetched as MaxRecyclerView, so the layout must use that class at this id or
    // the lookup fails.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.water_rent_main_maxRecyclerView, "field 'mRecyclerView'", MaxRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectricRentActivity target = this.target;
    // Checked before clearing, so a repeated unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.showMoneyTv = null;
    target.accountSituationTv = null;
    target.lateFeeExplainTv = null;
    target.arrowHeadIv = null;
    target.baseInfoLayout = null;
    target.submitBtnTv = null;
    target.mRecyclerView = null;
  }
}
