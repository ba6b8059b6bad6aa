/*
 * Binds the view fields of ElevatorReservationActivity to views found by id, and later clears
 * them. The constructor looks up each required view under a root view and assigns it directly into
 * the activity's package-visible fields. Those fields can be read only after construction. unbind
 * nulls them all and detaches the activity, and it may run only once per binding.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class ElevatorReservationActivity_ViewBinding implements Unbinder {
  private ElevatorReservationActivity target;

  @UiThread
  public ElevatorReservationActivity_ViewBinding(ElevatorReservationActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElevatorReservationActivity_ViewBinding(ElevatorReservationActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is absent or the view is not
    // of the given class, and the quoted field name goes into that error message.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.tipBtnUpIv = Utils.findRequiredViewAsType(source, R.id.elevator_reservation_main_tipBtnUpIv, "field 'tipBtnUpIv'", ImageView.class);
    target.tipBtnDownIv = Utils.findRequiredViewAsType(source, R.id.elevator_reservation_main_tipBtnDownIv, "field 'tipBtnDownIv'", ImageView.class);
    target.elevatorOrderBtnTv = Utils.findRequiredViewAsType(source, R.id.elevator_reservation_main_elevatorOrderBtnTv, "field 'elevatorOrderBtnTv'", TextView.class);
    target.showTipsCurrentNumberTv = Utils.findRequiredViewAsType(source, R.id.elevator_reservation_main_showTipsCurrentNumberTv, "field 'showTipsCurrentNumberTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.showTipsStatusIv = Utils.findRequiredViewAsType(source, R.id.elevator_reservation_main_showTipsStatusIv, "field 'showTipsStatusIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElevatorReservationActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.tipBtnUpIv = null;
    target.tipBtnDownIv = null;
    target.elevatorOrderBtnTv = null;
    target.showTipsCurrentNumberTv = null;
    target.mRecyclerView = null;
    target.showTipsStatusIv = null;
  }
}
