/*
 * Fills the four view fields of CallRecordActivity from a view tree and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, and unbind may run only
 * once.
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

public class CallRecordActivity_ViewBinding implements Unbinder {
  private CallRecordActivity target;

  @UiThread
  public CallRecordActivity_ViewBinding(CallRecordActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallRecordActivity_ViewBinding(CallRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name goes into that error message.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallRecordActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.mRecyclerView = null;
  }
}
