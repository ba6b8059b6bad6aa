/*
 * Connects AllMsgFragment to its layout. The constructor finds each required view by id, stores it
 * in the fragment's fields, and routes clicks on btn_all and btn_del to onViewClicked; unbind
 * reverses all of that. The two click views are kept here so their listeners can be removed later.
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

public class AllMsgFragment_ViewBinding implements Unbinder {
  private AllMsgFragment target;

  private View btnAllClickView;
  private View btnDelClickView;

  @UiThread
  public AllMsgFragment_ViewBinding(final AllMsgFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type, so a layout mismatch shows up at bind time rather than as a null field.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", ImageView.class);
    btnAllClickView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on one already being
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onViewClicked'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", ImageView.class);
    btnDelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.editLl = Utils.findRequiredViewAsType(source, R.id.edit_ll, "field 'editLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllMsgFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView1 = null;
    target.refreshLayout = null;
    target.btnAll = null;
    target.btnDel = null;
    target.editLl = null;

    // Removing the listeners drops the anonymous listeners' reference to the fragment.
    btnAllClickView.setOnClickListener(null);
    btnAllClickView = null;
    btnDelClickView.setOnClickListener(null);
    btnDelClickView = null;
  }
}
