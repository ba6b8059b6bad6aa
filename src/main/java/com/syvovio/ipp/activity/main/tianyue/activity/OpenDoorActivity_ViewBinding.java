/*
 * Connects OpenDoorActivity's back button, title and two grids to its annotated fields, and routes
 * back-button clicks to onViewClicked. The constructor finds each required view by id and type,
 * failing on a missing or mismatched one. It keeps the back button so unbind can remove its
 * listener. unbind clears fields and listener once; a second call throws.
 */
package com.syvovio.ipp.activity.main.tianyue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class OpenDoorActivity_ViewBinding implements Unbinder {
  private OpenDoorActivity target;

  private View barBackView;

  @UiThread
  public OpenDoorActivity_ViewBinding(OpenDoorActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDoorActivity_ViewBinding(final OpenDoorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bar_back, "field 'barBack' and method 'onViewClicked'");
    target.barBack = Utils.castView(view, R.id.bar_back, "field 'barBack'", ImageView.class);
    barBackView = view;
    // The clicked view is dropped because the target method takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDoorActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barBack = null;
    target.barTitle = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;

    // Removing the listener stops clicks from reaching the released activity.
    barBackView.setOnClickListener(null);
    barBackView = null;
  }
}
