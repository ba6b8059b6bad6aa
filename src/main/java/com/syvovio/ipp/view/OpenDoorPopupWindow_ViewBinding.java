/*
 * Copies five views out of a source view into fields of an OpenDoorPopupWindow by resource id, and
 * clears them again on unbind. The constructor must be given the view hierarchy that holds these
 * ids. After unbind, all five view fields of the target are null and this binding cannot be used
 * again.
 */
package com.syvovio.ipp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;

public class OpenDoorPopupWindow_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value afterwards marks the binding as already cleared.
   */
  private OpenDoorPopupWindow target;

  @UiThread
  public OpenDoorPopupWindow_ViewBinding(OpenDoorPopupWindow target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, and the
    // quoted field name goes into the message.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_parentLayout, "field 'parentLayout'", LinearLayout.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightTv'", TextView.class);
    target.infiniteCycleViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_open_door_residentialGateRcView, "field 'infiniteCycleViewPager'", HorizontalInfiniteCycleViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDoorPopupWindow target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.backLayout = null;
    target.titleTv = null;
    target.rightTv = null;
    target.infiniteCycleViewPager = null;
  }
}
