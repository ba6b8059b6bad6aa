/*
 * Binds and clears five view fields of MonitoringQueryActivity: the title-bar views plus the list.
 * Each is looked up by id under the given root, and missing or mistyped views make the constructor
 * throw. unbind may be called only once.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class MonitoringQueryActivity_ViewBinding implements Unbinder {
  private MonitoringQueryActivity target;

  @UiThread
  public MonitoringQueryActivity_ViewBinding(MonitoringQueryActivity target) {
    // Passes the decor view as root, so the binding covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitoringQueryActivity_ViewBinding(MonitoringQueryActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_parentLayout, "field 'parentLayout'", LinearLayout.class);
    // The view under this id must be a RecyclerView or a subclass, otherwise the type check
    // throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.monitoring_query_main_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitoringQueryActivity target = this.target;
    // A repeated unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.parentLayout = null;
    target.mRecyclerView = null;
  }
}
