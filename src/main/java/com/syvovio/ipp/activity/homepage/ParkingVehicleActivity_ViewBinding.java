/*
 * Binds the title bar and vehicle list of a ParkingVehicleActivity to its fields from a source
 * view, and unbind releases them. It follows the same lookup-then-clear pattern as the other
 * bindings, with a RecyclerView added.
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

public class ParkingVehicleActivity_ViewBinding implements Unbinder {
  private ParkingVehicleActivity target;

  @UiThread
  public ParkingVehicleActivity_ViewBinding(ParkingVehicleActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingVehicleActivity_ViewBinding(ParkingVehicleActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    // If the layout lacks this id, the lookup throws IllegalStateException before the activity can
    // use mRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.parking_vehicle_main_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingVehicleActivity target = this.target;
    // Only the first unbind passes this check, because target is nulled right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.mRecyclerView = null;
  }
}
