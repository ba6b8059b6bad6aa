/*
 * Binds SBAirConditionerRemoteControlActivity's views and clicks for ButterKnife. The constructor
 * finds the six view fields on the given root and assigns them to the activity. It then attaches
 * debouncing click listeners to eleven ids: bar_Add and bar_back go to onViewClickedBack, and the
 * nine remote keys go to onViewClicked. Each clicked view is kept so unbind can detach its
 * listener and null the target's fields; a second unbind throws.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class SBAirConditionerRemoteControlActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind sets it to null.
   */
  private SBAirConditionerRemoteControlActivity target;

  /**
   * These references exist only so unbind can remove the listeners later.
   */
  private View barAddClickView;
  private View backClickView;
  private View powerClickView;
  private View swingClickView;
  private View mode1ClickView;
  private View mode4ClickView;
  private View windAddClickView;
  private View windReduceClickView;
  private View modeClickView;
  private View tempAddClickView;
  private View tempReduceClickView;

  @UiThread
  public SBAirConditionerRemoteControlActivity_ViewBinding(
      SBAirConditionerRemoteControlActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SBAirConditionerRemoteControlActivity_ViewBinding(
      final SBAirConditionerRemoteControlActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has the wrong type.
    target.txtTemp = Utils.findRequiredViewAsType(source, R.id.txtTemp, "field 'txtTemp'", TextView.class);
    target.swingPic = Utils.findRequiredViewAsType(source, R.id.swingPic, "field 'swingPic'", ImageView.class);
    target.swingText = Utils.findRequiredViewAsType(source, R.id.swingText, "field 'swingText'", TextView.class);
    target.modeText = Utils.findRequiredViewAsType(source, R.id.modeText, "field 'modeText'", TextView.class);
    target.windImg = Utils.findRequiredViewAsType(source, R.id.windImg, "field 'windImg'", ImageView.class);
    // bar_Add is both a field and a click target, so it is looked up once, cast for the field and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.bar_Add, "field 'barAdd' and method 'onViewClickedBack'");
    target.barAdd = Utils.castView(view, R.id.bar_Add, "field 'barAdd'", TextView.class);
    barAddClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBack(p0);
      }
    });
    // bar_back has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClickedBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBack(p0);
      }
    });
    // All nine remote keys share onViewClicked, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.keyPower, "method 'onViewClicked'");
    powerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keySwing, "method 'onViewClicked'");
    swingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyMode1, "method 'onViewClicked'");
    mode1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyMode4, "method 'onViewClicked'");
    mode4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyWindAdd, "method 'onViewClicked'");
    windAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyWindReduce, "method 'onViewClicked'");
    windReduceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyMode, "method 'onViewClicked'");
    modeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyTempAdd, "method 'onViewClicked'");
    tempAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyTempReduce, "method 'onViewClicked'");
    tempReduceClickView = view;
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
    // The local copy lets the null check detect a second unbind before any state is cleared.
    SBAirConditionerRemoteControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it stops referring to the views after unbinding.
    target.txtTemp = null;
    target.swingPic = null;
    target.swingText = null;
    target.modeText = null;
    target.windImg = null;
    target.barAdd = null;

    // Removing each listener breaks the view's reference back to the activity before the stored
    // view is dropped.
    barAddClickView.setOnClickListener(null);
    barAddClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    powerClickView.setOnClickListener(null);
    powerClickView = null;
    swingClickView.setOnClickListener(null);
    swingClickView = null;
    mode1ClickView.setOnClickListener(null);
    mode1ClickView = null;
    mode4ClickView.setOnClickListener(null);
    mode4ClickView = null;
    windAddClickView.setOnClickListener(null);
    windAddClickView = null;
    windReduceClickView.setOnClickListener(null);
    windReduceClickView = null;
    modeClickView.setOnClickListener(null);
    modeClickView = null;
    tempAddClickView.setOnClickListener(null);
    tempAddClickView = null;
    tempReduceClickView.setOnClickListener(null);
    tempReduceClickView = null;
  }
}
