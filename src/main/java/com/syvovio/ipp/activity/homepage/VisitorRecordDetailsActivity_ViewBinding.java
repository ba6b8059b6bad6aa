/*
 * Connects VisitorRecordDetailsActivity's seven view fields to its layout and later clears them.
 * The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor searches a given root and assigns each found view to the matching field. unbind
 * releases the activity and nulls every field, and may run only once.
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

public class VisitorRecordDetailsActivity_ViewBinding implements Unbinder {
  private VisitorRecordDetailsActivity target;

  @UiThread
  public VisitorRecordDetailsActivity_ViewBinding(VisitorRecordDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorRecordDetailsActivity_ViewBinding(VisitorRecordDetailsActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here with the quoted field name, so the
    // layout must contain all seven ids.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    // The list uses the shared common_recyclerView id rather than one specific to this screen.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.showNameTv = Utils.findRequiredViewAsType(source, R.id.visitor_record_details_main_showNameTv, "field 'showNameTv'", TextView.class);
    target.showParkingChargesTv = Utils.findRequiredViewAsType(source, R.id.visitor_record_details_main_showParkingChargesTv, "field 'showParkingChargesTv'", TextView.class);
    target.QRCodeIv = Utils.findRequiredViewAsType(source, R.id.visitor_record_details_main_QRCodeIv, "field 'QRCodeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorRecordDetailsActivity target = this.target;
    // Guards against a second unbind, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.mRecyclerView = null;
    target.showNameTv = null;
    target.showParkingChargesTv = null;
    target.QRCodeIv = null;
  }
}
