/*
 * Assigns, and later clears, the three title-bar view fields of FeeScaleActivity. The constructor
 * must run before those fields are read, and unbind can be called just once.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class FeeScaleActivity_ViewBinding implements Unbinder {
  private FeeScaleActivity target;

  @UiThread
  public FeeScaleActivity_ViewBinding(FeeScaleActivity target) {
    // The decor view is the search root, so the whole window, not a sub-view, is searched for the
    // ids below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeeScaleActivity_ViewBinding(FeeScaleActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeScaleActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
  }
}
