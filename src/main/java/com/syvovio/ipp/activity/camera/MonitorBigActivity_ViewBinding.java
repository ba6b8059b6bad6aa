/*
 * Connects MonitorBigActivity's fields to its views. The constructor finds back and monitor_im
 * under a root view, assigns them, and gives back a debounced click listener that calls
 * onViewClicked. unbind clears the fields and the listener, and may run only once.
 */
package com.syvovio.ipp.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class MonitorBigActivity_ViewBinding implements Unbinder {
  private MonitorBigActivity target;

  private View view2131820845;

  @UiThread
  public MonitorBigActivity_ViewBinding(MonitorBigActivity target) {
    // The window's decor view serves as the root, so the lookups cover the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorBigActivity_ViewBinding(final MonitorBigActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing, using the description string in the error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    // Kept so unbind can remove the click listener later.
    view2131820845 = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.monitorIm = Utils.findRequiredViewAsType(source, R.id.monitor_im, "field 'monitorIm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorBigActivity target = this.target;
    // A second unbind throws, because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.monitorIm = null;

    view2131820845.setOnClickListener(null);
    view2131820845 = null;
  }
}
