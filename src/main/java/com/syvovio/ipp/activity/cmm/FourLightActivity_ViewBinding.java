/*
 * Binds four TextView fields of a FourLightActivity to the ids one_tv through four_tv, with no
 * listeners. unbind() clears them once and throws IllegalStateException if called again.
 */
package com.syvovio.ipp.activity.cmm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class FourLightActivity_ViewBinding implements Unbinder {
  private FourLightActivity target;

  /**
   * Searches the window's decor view, so setContentView must already have run.
   */
  @UiThread
  public FourLightActivity_ViewBinding(FourLightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id, or a view that is not a TextView, throws IllegalStateException naming the field.
   */
  @UiThread
  public FourLightActivity_ViewBinding(FourLightActivity target, View source) {
    this.target = target;

    target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
    target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
    target.threeTv = Utils.findRequiredViewAsType(source, R.id.three_tv, "field 'threeTv'", TextView.class);
    target.fourTv = Utils.findRequiredViewAsType(source, R.id.four_tv, "field 'fourTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FourLightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneTv = null;
    target.twoTv = null;
    target.threeTv = null;
    target.fourTv = null;
  }
}
