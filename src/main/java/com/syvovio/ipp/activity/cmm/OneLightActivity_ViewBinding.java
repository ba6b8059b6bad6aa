/*
 * Connects OneLightActivity's fields to the views of its layout and routes taps on three of those
 * views to the activity's onViewClicked. The constructor looks up each view under the given root
 * and assigns it to the activity; three views also get a debouncing click listener. unbind
 * reverses this by clearing every field and detaching those listeners, and it may run only once.
 */
package com.syvovio.ipp.activity.cmm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class OneLightActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which is how a second unbind is
   * detected.
   */
  private OneLightActivity target;

  /**
   * Kept apart from target.back so unbind can still detach the listener after the activity's
   * fields are nulled.
   */
  private View backClickedView;

  private View lightHeadConfigClickedView;

  private View rlLight1ClickedView;

  @UiThread
  public OneLightActivity_ViewBinding(OneLightActivity target) {
    // Uses the activity window's decor view as the root, so every id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneLightActivity_ViewBinding(final OneLightActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in the message,
    // so a layout without this view fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickedView = view;
    // Each tap is forwarded with the tapped view, so onViewClicked tells the three views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_head_config, "field 'lightHeadConfig' and method 'onViewClicked'");
    target.lightHeadConfig = Utils.castView(view, R.id.light_head_config, "field 'lightHeadConfig'", ImageView.class);
    lightHeadConfigClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.lightBg1 = Utils.findRequiredViewAsType(source, R.id.light_bg1, "field 'lightBg1'", ImageView.class);
    target.lightState1 = Utils.findRequiredViewAsType(source, R.id.light_state1, "field 'lightState1'", ImageView.class);
    target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_light1, "field 'rlLight1' and method 'onViewClicked'");
    target.rlLight1 = Utils.castView(view, R.id.rl_light1, "field 'rlLight1'", RelativeLayout.class);
    rlLight1ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llParentLight = Utils.findRequiredViewAsType(source, R.id.ll_parent_light, "field 'llParentLight'", LinearLayout.class);
    target.lightConfig1 = Utils.findRequiredViewAsType(source, R.id.light_config1, "field 'lightConfig1'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneLightActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.lightHeadConfig = null;
    target.rlHeader = null;
    target.lightBg1 = null;
    target.lightState1 = null;
    target.oneTv = null;
    target.rlLight1 = null;
    target.llParentLight = null;
    target.lightConfig1 = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity.
    backClickedView.setOnClickListener(null);
    backClickedView = null;
    lightHeadConfigClickedView.setOnClickListener(null);
    lightHeadConfigClickedView = null;
    rlLight1ClickedView.setOnClickListener(null);
    rlLight1ClickedView = null;
  }
}
