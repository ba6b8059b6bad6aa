/*
 * Binds the two text views oneTv and twoTv into a TwoLightActivity and releases them again. The
 * one-argument constructor searches the window's decor view; unbind nulls both fields.
 */
package com.syvovio.ipp.activity.cmm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class TwoLightActivity_ViewBinding implements Unbinder {
  private TwoLightActivity target;

  @UiThread
  public TwoLightActivity_ViewBinding(TwoLightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoLightActivity_ViewBinding(TwoLightActivity target, View source) {
    this.target = target;

    target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
    target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoLightActivity target = this.target;
    // A second unbind call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneTv = null;
    target.twoTv = null;
  }
}
