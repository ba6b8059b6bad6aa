/*
 * Wires the activity's annotated view fields and back-button handler to its layout. The
 * constructor looks up each required view by id under the source view and assigns it, then routes
 * back-icon clicks to onClick through a debouncing listener. unbind reverses this by clearing the
 * fields and the listener, and may run only once per binding.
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

public class AddOrderOrConditionActivity_ViewBinding implements Unbinder {
  private AddOrderOrConditionActivity target;

  private View ivBackView;

  @UiThread
  public AddOrderOrConditionActivity_ViewBinding(AddOrderOrConditionActivity target) {
    // The window's decor view serves as the search root, so every id must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOrderOrConditionActivity_ViewBinding(AddOrderOrConditionActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_layout_tvTitle, "field 'titleView'", TextView.class);
    target.lyEditor = Utils.findRequiredViewAsType(source, R.id.common_title_layout_lyEditor, "field 'lyEditor'", LinearLayout.class);
    target.lyAdd = Utils.findRequiredViewAsType(source, R.id.common_title_layout_lyAdd, "field 'lyAdd'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.add_order_main_tvNoData, "field 'tvNoData'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.add_order_main_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.common_title_layout_ivBack, "method 'onClick'");
    // The back view is kept so that unbind can detach its listener later.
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
    AddOrderOrConditionActivity target = this.target;
    // A second unbind on the same binding throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.lyEditor = null;
    target.lyAdd = null;
    target.tvNoData = null;
    target.recyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
