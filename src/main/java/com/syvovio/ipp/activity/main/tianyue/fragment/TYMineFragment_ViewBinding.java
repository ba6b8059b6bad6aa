/*
 * Connects TYMineFragment to its layout: the constructor finds thirteen views by ID, stores six of
 * them in the fragment's view fields, and gives each one a click listener that forwards to
 * onViewClicked. Each found view is also kept in a field of its own so unbind can later detach its
 * listener, and unbind nulls the fragment's fields so the views are not held after the fragment's
 * view is destroyed. The fragment gets this object as the Unbinder returned by ButterKnife.bind
 * and calls unbind from onDestroyView.
 */
package com.syvovio.ipp.activity.main.tianyue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.CircleImage;

public class TYMineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private TYMineFragment target;

  /**
   * These thirteen fields each keep one view that was given a listener, in the order the
   * constructor binds them, so unbind can remove every listener.
   */
  private View view2131821596;

  private View view2131821597;

  private View view2131821598;

  private View view2131821692;

  private View view2131821693;

  private View view2131821694;

  private View view2131821601;

  private View view2131821602;

  private View view2131821603;

  private View view2131821604;

  private View view2131821605;

  private View view2131821606;

  private View view2131821608;

  @UiThread
  public TYMineFragment_ViewBinding(final TYMineFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view cannot be found.
    view = Utils.findRequiredView(source, R.id.mine_head_img, "field 'headImg' and method 'onViewClicked'");
    target.headImg = Utils.castView(view, R.id.mine_head_img, "field 'headImg'", CircleImage.class);
    view2131821596 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable it posts to
    // the view has run; this comes on top of the fragment's own FastChickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_head_name, "field 'headName' and method 'onViewClicked'");
    target.headName = Utils.castView(view, R.id.mine_head_name, "field 'headName'", TextView.class);
    view2131821597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_head_subtitle, "field 'headSubTitle' and method 'onViewClicked'");
    target.headSubTitle = Utils.castView(view, R.id.mine_head_subtitle, "field 'headSubTitle'", TextView.class);
    view2131821598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_owner, "field 'txtOwner' and method 'onViewClicked'");
    target.txtOwner = Utils.castView(view, R.id.txt_owner, "field 'txtOwner'", TextView.class);
    view2131821692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_farmil_manger, "field 'llFarmilManger' and method 'onViewClicked'");
    target.llFarmilManger = Utils.castView(view, R.id.ll_farmil_manger, "field 'llFarmilManger'", LinearLayout.class);
    view2131821693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_emergency_contact, "field 'llEmergencyContact' and method 'onViewClicked'");
    target.llEmergencyContact = Utils.castView(view, R.id.ll_emergency_contact, "field 'llEmergencyContact'", RelativeLayout.class);
    view2131821694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining seven rows get only a listener; the fragment has no fields for these views.
    view = Utils.findRequiredView(source, R.id.ll_equipment_share, "method 'onViewClicked'");
    view2131821601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_manger, "method 'onViewClicked'");
    view2131821602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_manger, "method 'onViewClicked'");
    view2131821603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cacha, "method 'onViewClicked'");
    view2131821604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onViewClicked'");
    view2131821605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update, "method 'onViewClicked'");
    view2131821606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_usage, "method 'onViewClicked'");
    view2131821608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call throw instead of
    // touching the fragment again.
    TYMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the destroyed view tree be released while the
    // fragment itself lives on.
    target.headImg = null;
    target.headName = null;
    target.headSubTitle = null;
    target.txtOwner = null;
    target.llFarmilManger = null;
    target.llEmergencyContact = null;

    // Every listener set in the constructor is removed and its view reference dropped.
    view2131821596.setOnClickListener(null);
    view2131821596 = null;
    view2131821597.setOnClickListener(null);
    view2131821597 = null;
    view2131821598.setOnClickListener(null);
    view2131821598 = null;
    view2131821692.setOnClickListener(null);
    view2131821692 = null;
    view2131821693.setOnClickListener(null);
    view2131821693 = null;
    view2131821694.setOnClickListener(null);
    view2131821694 = null;
    view2131821601.setOnClickListener(null);
    view2131821601 = null;
    view2131821602.setOnClickListener(null);
    view2131821602 = null;
    view2131821603.setOnClickListener(null);
    view2131821603 = null;
    view2131821604.setOnClickListener(null);
    view2131821604 = null;
    view2131821605.setOnClickListener(null);
    view2131821605 = null;
    view2131821606.setOnClickListener(null);
    view2131821606 = null;
    view2131821608.setOnClickListener(null);
    view2131821608 = null;
  }
}
