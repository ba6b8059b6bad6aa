/*
 * Binds six views of the open-door layout onto an OpenDoorFragment's fields, covering the shared
 * title bar's parent layout, back layout, title and right text plus the open-door text and close
 * image. Each view is looked up by resource id in the source view and cast to its widget type.
 * unbind clears all six again.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class OpenDoorFragment_ViewBinding implements Unbinder {
  private OpenDoorFragment target;

  @UiThread
  public OpenDoorFragment_ViewBinding(OpenDoorFragment target, View source) {
    this.target = target;

    // The library lookup throws when the id is absent or the view has another type, and the quoted
    // field text names the field in that error.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_parentLayout, "field 'parentLayout'", LinearLayout.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightTv'", TextView.class);
    target.clickOpenDoorTv = Utils.findRequiredViewAsType(source, R.id.fragment_open_door_clickOpenDoorTv, "field 'clickOpenDoorTv'", TextView.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.fragment_open_door_closeImage, "field 'closeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDoorFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call fails here
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.backLayout = null;
    target.titleTv = null;
    target.rightTv = null;
    target.clickOpenDoorTv = null;
    target.closeImage = null;
  }
}
