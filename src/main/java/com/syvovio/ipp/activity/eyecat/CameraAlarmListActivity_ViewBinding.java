/*
 * Connects CameraAlarmListActivity's two bound view fields and its onViewClicked handler to views
 * found by id under a source view; unbind undoes all of it. The three clickable views are stored
 * in fields so that unbind can detach their listeners.
 */
package com.syvovio.ipp.activity.eyecat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class CameraAlarmListActivity_ViewBinding implements Unbinder {
  private CameraAlarmListActivity target;

  private View view2131820845;

  private View view2131820893;

  private View view2131820895;

  @UiThread
  public CameraAlarmListActivity_ViewBinding(CameraAlarmListActivity target) {
    // The window's decor view is the root of the whole content hierarchy, so every id in the
    // layout can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraAlarmListActivity_ViewBinding(final CameraAlarmListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so the
    // layout must contain both views.
    target.ipccrealTime = Utils.findRequiredViewAsType(source, R.id.ipccrealTime, "field 'ipccrealTime'", TextView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131820845 = view;
    // Each debounced listener passes the clicked view on, which lets onViewClicked switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipccrealtimevideo_left, "method 'onViewClicked'");
    view2131820893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipccrealtimevideo_right, "method 'onViewClicked'");
    view2131820895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraAlarmListActivity target = this.target;
    // Bindings can be cleared only once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners stops the views from holding a reference to the activity.
    target.ipccrealTime = null;
    target.recyclerView1 = null;

    view2131820845.setOnClickListener(null);
    view2131820845 = null;
    view2131820893.setOnClickListener(null);
    view2131820893 = null;
    view2131820895.setOnClickListener(null);
    view2131820895 = null;
  }
}
