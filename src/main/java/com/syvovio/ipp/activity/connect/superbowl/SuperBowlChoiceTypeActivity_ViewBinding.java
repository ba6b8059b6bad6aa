/*
 * Connects SuperBowlChoiceTypeActivity's title and list fields and its back-button click to the
 * views under a root view, and unbind reverses each step. The one-argument constructor uses the
 * window's decor view as that root.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.ExpandRecyclerView;

public class SuperBowlChoiceTypeActivity_ViewBinding implements Unbinder {
  private SuperBowlChoiceTypeActivity target;

  /**
   * Holds the back button so unbind can still reach it and detach its listener after the target
   * has been cleared.
   */
  private View view2131820944;

  @UiThread
  public SuperBowlChoiceTypeActivity_ViewBinding(SuperBowlChoiceTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperBowlChoiceTypeActivity_ViewBinding(final SuperBowlChoiceTypeActivity target,
      View source) {
    this.target = target;

    View view;
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ExpandRecyclerView.class);
    // Throws if the layout has no bar_back, so a missing view fails at bind time and not on a
    // later click.
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
    view2131820944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperBowlChoiceTypeActivity target = this.target;
    // target is cleared first, so a second unbind call fails here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;
    target.recyclerView = null;

    view2131820944.setOnClickListener(null);
    view2131820944 = null;
  }
}
