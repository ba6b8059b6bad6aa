/*
 * Binds the three status text views of ThreeLightActivity from its layout and clears them again on
 * unbind. No click listeners are attached, so unbinding only nulls fields.
 */
package com.syvovio.ipp.activity.cmm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class ThreeLightActivity_ViewBinding implements Unbinder {
  private ThreeLightActivity target;

  @UiThread
  public ThreeLightActivity_ViewBinding(ThreeLightActivity target) {
    // The decor view of the activity's window is the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreeLightActivity_ViewBinding(ThreeLightActivity target, View source) {
    this.target = target;

    target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
    target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
    target.threeTv = Utils.findRequiredViewAsType(source, R.id.three_tv, "field 'threeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeLightActivity target = this.target;
    // unbind may be called only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneTv = null;
    target.twoTv = null;
    target.threeTv = null;
  }
}
