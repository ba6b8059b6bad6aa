/*
 * Connects AddSightActivity's annotated view fields to the matching views under a root view, and
 * sends clicks on the start and back views to the activity's onClick. It keeps those two views so
 * that unbind can detach their listeners and clear every field it set, after which the binding
 * can't be used again.
 */
package com.syvovio.ipp.activity.sight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class AddSightActivity_ViewBinding implements Unbinder {
  private AddSightActivity target;

  private View tvStartSetView;
  private View ivBackView;

  @UiThread
  public AddSightActivity_ViewBinding(AddSightActivity activity) {
    // Uses the window's decor view as the root that is searched for the views.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AddSightActivity_ViewBinding(final AddSightActivity target, View source) {
    this.target = target;

    target.lyAdd = Utils.findRequiredViewAsType(source, R.id.common_title_layout_lyAdd, "field 'lyAdd'", LinearLayout.class);
    target.lyEditor = Utils.findRequiredViewAsType(source, R.id.common_title_layout_lyEditor, "field 'lyEditor'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.common_title_layout_tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // The start view is both stored in an activity field and wired for clicks, so it is looked up
    // once and then cast separately.
    view = Utils.findRequiredView(source, R.id.add_sight_main_tvStartSet, "field 'tvStartSet' and method 'onClick'");
    target.tvStartSet = Utils.castView(view, R.id.add_sight_main_tvStartSet, "field 'tvStartSet'", TextView.class);
    tvStartSetView = view;
    // DebouncingOnClickListener forwards the click to onClick; the view is kept so that unbind can
    // remove the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.add_sight_main_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back view is only wired for clicks and is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.common_title_layout_ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSightActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyAdd = null;
    target.lyEditor = null;
    target.tvTitle = null;
    target.tvStartSet = null;
    target.recyclerView = null;

    // Removing the listeners drops their references to the activity.
    tvStartSetView.setOnClickListener(null);
    tvStartSetView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
