/*
 * Connects MonitoringPlayActivity's annotated fields to views in a layout and wires the header
 * back button and the toggle button to its onViewClicked. The constructor looks up each required
 * view by id, failing if one is missing or of the wrong type. It keeps the two clickable views so
 * unbind can detach their listeners. unbind clears every bound field and listener once; a second
 * call throws.
 */
package com.syvovio.ipp.activity.main.tianyue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class MonitoringPlayActivity_ViewBinding implements Unbinder {
  private MonitoringPlayActivity target;

  private View imgBtnView;
  private View barBackView;

  @UiThread
  public MonitoringPlayActivity_ViewBinding(MonitoringPlayActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitoringPlayActivity_ViewBinding(final MonitoringPlayActivity target, View source) {
    this.target = target;

    View view;
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    target.mRealPlaySv = Utils.findRequiredViewAsType(source, R.id.playView, "field 'mRealPlaySv'", SurfaceView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    // img_btn is both a bound field and a click source, so it is found once, cast, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.img_btn, "field 'imgBtn' and method 'onViewClicked'");
    target.imgBtn = Utils.castView(view, R.id.img_btn, "field 'imgBtn'", ImageButton.class);
    imgBtnView = view;
    // Debouncing listener drops rapid repeat clicks and passes the clicked view on, whose id then
    // selects the action in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.realProgressbar = Utils.findRequiredViewAsType(source, R.id.real_progressbar, "field 'realProgressbar'", ProgressBar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_Progress, "field 'txtProgress'", TextView.class);
    // bar_back binds no field, only the click handler, so just the view reference is kept.
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
    barBackView = view;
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
    MonitoringPlayActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;
    target.mRealPlaySv = null;
    target.rlHeader = null;
    target.imgBtn = null;
    target.realProgressbar = null;
    target.rlProgress = null;
    target.txtProgress = null;

    // Removing the listeners stops the views from calling into the released activity.
    imgBtnView.setOnClickListener(null);
    imgBtnView = null;
    barBackView.setOnClickListener(null);
    barBackView = null;
  }
}
