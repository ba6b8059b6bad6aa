/*
 * Wires ten views of MineNewFragment's layout to its single onViewClicked handler through
 * ButterKnife's debouncing click listener. It keeps a reference to each view so that unbind can
 * remove the listeners and drop the views and the fragment. The constructor must run on the UI
 * thread, and unbind may run only once.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class MineNewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private MineNewFragment target;

  private View llEquipmentShareView;
  private View llGroupMangerView;
  private View llSceneMangerView;
  private View llCachaView;
  private View llHelpView;
  private View llUpdateView;
  private View llUsageView;
  private View mineHeadImgView;
  private View mineHeadNameView;
  private View mineHeadSubtitleView;

  @UiThread
  public MineNewFragment_ViewBinding(final MineNewFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_equipment_share, "method 'onViewClicked'");
    llEquipmentShareView = view;
    // Every listener forwards the clicked view itself, so onViewClicked tells the views apart with
    // getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_manger, "method 'onViewClicked'");
    llGroupMangerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_manger, "method 'onViewClicked'");
    llSceneMangerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cacha, "method 'onViewClicked'");
    llCachaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onViewClicked'");
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update, "method 'onViewClicked'");
    llUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_usage, "method 'onViewClicked'");
    llUsageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_head_img, "method 'onViewClicked'");
    mineHeadImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_head_name, "method 'onViewClicked'");
    mineHeadNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_head_subtitle, "method 'onViewClicked'");
    mineHeadSubtitleView = view;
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
    // A second call throws instead of dereferencing the views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field is cleared, so the views no longer call into the
    // fragment after unbinding.
    llEquipmentShareView.setOnClickListener(null);
    llEquipmentShareView = null;
    llGroupMangerView.setOnClickListener(null);
    llGroupMangerView = null;
    llSceneMangerView.setOnClickListener(null);
    llSceneMangerView = null;
    llCachaView.setOnClickListener(null);
    llCachaView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
    llUpdateView.setOnClickListener(null);
    llUpdateView = null;
    llUsageView.setOnClickListener(null);
    llUsageView = null;
    mineHeadImgView.setOnClickListener(null);
    mineHeadImgView = null;
    mineHeadNameView.setOnClickListener(null);
    mineHeadNameView = null;
    mineHeadSubtitleView.setOnClickListener(null);
    mineHeadSubtitleView = null;
  }
}
