/*
 * Finds MineCarActivity's back layout, title, right title button and list in a root view and
 * assigns them to the activity's fields. The one-argument constructor uses the window's decor view
 * as that root. Each lookup throws if its id is missing or the view has the wrong type. unbind
 * nulls those fields and throws if it is called twice.
 */
package com.syvovio.ipp.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class MineCarActivity_ViewBinding implements Unbinder {
  private MineCarActivity target;

  @UiThread
  public MineCarActivity_ViewBinding(MineCarActivity target) {
    // The content view must already be set, or the ids below cannot be found in the decor view and
    // the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineCarActivity_ViewBinding(MineCarActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above rather than clear the
    // fields again.
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.recyclerView = null;
  }
}
