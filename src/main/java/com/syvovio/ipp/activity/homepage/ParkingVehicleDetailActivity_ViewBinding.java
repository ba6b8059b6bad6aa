/*
 * Binds the title bar, record list, vehicle header views and lock button of a
 * ParkingVehicleDetailActivity to its fields, and unbind nulls all thirteen again. The constructor
 * runs the lookups in field order. The first missing id throws and stops the binding, so the
 * fields after it stay unset.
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

public class ParkingVehicleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind call.
   */
  private ParkingVehicleDetailActivity target;

  @UiThread
  public ParkingVehicleDetailActivity_ViewBinding(ParkingVehicleDetailActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingVehicleDetailActivity_ViewBinding(ParkingVehicleDetailActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // This and the following lookups use list-row ids, so the detail layout has to contain those
    // views for them to succeed.
    target.lockedParkingSpaceItem = Utils.findRequiredViewAsType(source, R.id.parking_vehicle_main_item_lockedParkingSpace, "field 'lockedParkingSpaceItem'", TextView.class);
    target.parentLy = Utils.findRequiredViewAsType(source, R.id.parking_vehicle_main_item_parentLy, "field 'parentLy'", LinearLayout.class);
    // findRequiredView takes no type because the field is a plain View, so no cast is needed.
    target.bottomLineView = Utils.findRequiredView(source, R.id.parking_vehicle_main_item_bottomLineView, "field 'bottomLineView'");
    target.explainTv = Utils.findRequiredViewAsType(source, R.id.parking_vehicle_main_item_explainTv, "field 'explainTv'", TextView.class);
    target.carIdCard = Utils.findRequiredViewAsType(source, R.id.parking_vehicle_main_item_carIdCard, "field 'carIdCard'", TextView.class);
    target.showRealTimeOccupationStatus = Utils.findRequiredViewAsType(source, R.id.parking_vehicle_main_item_showRealTimeOccupationStatus, "field 'showRealTimeOccupationStatus'", TextView.class);
    target.showPayment = Utils.findRequiredViewAsType(source, R.id.parking_vehicle_main_item_showPayment, "field 'showPayment'", TextView.class);
    target.purpose = Utils.findRequiredViewAsType(source, R.id.parking_vehicle_main_item_purpose, "field 'purpose'", TextView.class);
    target.lockedParkingSpace = Utils.findRequiredViewAsType(source, R.id.parking_vehicle_detail_main_lockedParkingSpace, "field 'lockedParkingSpace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingVehicleDetailActivity target = this.target;
    // A second unbind throws here, since target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, matching the thirteen
    // fields the constructor assigned.
    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.mRecyclerView = null;
    target.lockedParkingSpaceItem = null;
    target.parentLy = null;
    target.bottomLineView = null;
    target.explainTv = null;
    target.carIdCard = null;
    target.showRealTimeOccupationStatus = null;
    target.showPayment = null;
    target.purpose = null;
    target.lockedParkingSpace = null;
  }
}
