/*
 * Generated view binding that fills the fragment's view fields from the inflated layout and routes
 * taps on the select-all and delete buttons to its onViewClicked. The constructor must run before
 * the fragment uses those fields, and unbind clears them and the listeners again.
 */
package com.syvovio.ipp.activity.main.tianyue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class FamilyMsgFragment_ViewBinding implements Unbinder {
  private FamilyMsgFragment target;

  /**
   * Kept so unbind can detach the click listeners from these views.
   */
  private View btnAllView;
  private View btnDelView;

  @UiThread
  public FamilyMsgFragment_ViewBinding(final FamilyMsgFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // Required view: a missing id makes the lookup throw instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", ImageView.class);
    btnAllView = view;
    // The debouncing listener ignores taps that come too quickly after an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onViewClicked'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", ImageView.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editLl = Utils.findRequiredViewAsType(source, R.id.edit_ll, "field 'editLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyMsgFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView1 = null;
    target.refreshLayout = null;
    target.btnAll = null;
    target.btnDel = null;
    target.editLl = null;

    // Detaching the listeners drops their references to the fragment.
    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
  }
}
