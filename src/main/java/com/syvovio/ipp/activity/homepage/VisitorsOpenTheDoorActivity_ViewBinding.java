/*
 * Connects VisitorsOpenTheDoorActivity's annotated view fields to views in its layout by id, and
 * disconnects them again. The one-argument constructor searches the activity's window, and the
 * two-argument form searches any given root view. Each lookup uses Utils.findRequiredViewAsType,
 * which passes the field name along with the id and expected type. unbind nulls every field it
 * set.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class VisitorsOpenTheDoorActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value means the bindings have already
   * been released.
   */
  private VisitorsOpenTheDoorActivity target;

  @UiThread
  public VisitorsOpenTheDoorActivity_ViewBinding(VisitorsOpenTheDoorActivity target) {
    // The decor view is the window's root, so every id in the activity's content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorsOpenTheDoorActivity_ViewBinding(VisitorsOpenTheDoorActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.misterCheckImage = Utils.findRequiredViewAsType(source, R.id.visitors_open_door_main_misterCheckImage, "field 'misterCheckImage'", ImageView.class);
    target.ladyCheckImage = Utils.findRequiredViewAsType(source, R.id.visitors_open_door_main_ladyCheckImage, "field 'ladyCheckImage'", ImageView.class);
    target.firstScanCodeImage = Utils.findRequiredViewAsType(source, R.id.visitors_open_door_main_firstScanCodeImage, "field 'firstScanCodeImage'", ImageView.class);
    target.secondScanCodeImage = Utils.findRequiredViewAsType(source, R.id.visitors_open_door_main_secondScanCodeImage, "field 'secondScanCodeImage'", ImageView.class);
    target.thirdScanCodeImage = Utils.findRequiredViewAsType(source, R.id.visitors_open_door_main_thirdScanCodeImage, "field 'thirdScanCodeImage'", ImageView.class);
    target.paymentOfParkingFeesBtn = Utils.findRequiredViewAsType(source, R.id.visitors_open_door_main_paymentOfParkingFeesBtn, "field 'paymentOfParkingFeesBtn'", TextView.class);
    target.sureBtnTv = Utils.findRequiredViewAsType(source, R.id.visitors_open_door_main_sureBtnTv, "field 'sureBtnTv'", TextView.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.visitors_open_door_main_nameEdit, "field 'nameEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.visitors_open_door_main_phoneEdit, "field 'phoneEdit'", EditText.class);
    target.carIdCardEdit = Utils.findRequiredViewAsType(source, R.id.visitors_open_door_main_carIdCardEdit, "field 'carIdCardEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsOpenTheDoorActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call hits the check
    // above.
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.mRecyclerView = null;
    target.misterCheckImage = null;
    target.ladyCheckImage = null;
    target.firstScanCodeImage = null;
    target.secondScanCodeImage = null;
    target.thirdScanCodeImage = null;
    target.paymentOfParkingFeesBtn = null;
    target.sureBtnTv = null;
    target.nameEdit = null;
    target.phoneEdit = null;
    target.carIdCardEdit = null;
  }
}
