/*
 * Finds MineHouseActivity's back layout, title, right title button and list in a root view and
 * assigns them to the activity's fields. The one-argument constructor uses the window's decor view
 * as that root. Each lookup throws if its id is missing or the view has the wrong type. unbind
 * nulls the fields and throws on a second call.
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

public class MineHouseActivity_ViewBinding implements Unbinder {
  private MineHouseActivity target;

  @UiThread
  public MineHouseActivity_ViewBinding(MineHouseActivity target) {
    // setContentView must have run already, or the ids below are not in the decor view and the
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineHouseActivity_ViewBinding(MineHouseActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineHouseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.recyclerView = null;
  }
}
