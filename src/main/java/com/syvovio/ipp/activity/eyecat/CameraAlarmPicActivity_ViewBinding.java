/*
 * Binds CameraAlarmPicActivity's back and monitorIm image views by id and routes clicks on back to
 * onViewClicked. unbind clears both fields and the listener, and may run only once.
 */
package com.syvovio.ipp.activity.eyecat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class CameraAlarmPicActivity_ViewBinding implements Unbinder {
  private CameraAlarmPicActivity target;

  private View view2131820845;

  @UiThread
  public CameraAlarmPicActivity_ViewBinding(CameraAlarmPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraAlarmPicActivity_ViewBinding(final CameraAlarmPicActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the back field and its click handler; castView then fails if the
    // view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131820845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.monitorIm = Utils.findRequiredViewAsType(source, R.id.monitor_im, "field 'monitorIm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraAlarmPicActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.monitorIm = null;

    view2131820845.setOnClickListener(null);
    view2131820845 = null;
  }
}
