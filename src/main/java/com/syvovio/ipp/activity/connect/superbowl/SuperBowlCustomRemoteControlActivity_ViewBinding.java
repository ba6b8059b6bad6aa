/*
 * Binds SuperBowlCustomRemoteControlActivity's title, list, add button and delete label to its
 * fields, and sends clicks on add, delete and back to onViewClicked through debouncing listeners.
 * unbind clears those fields, then detaches each listener through the views this binding kept.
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

public class SuperBowlCustomRemoteControlActivity_ViewBinding implements Unbinder {
  private SuperBowlCustomRemoteControlActivity target;

  /**
   * Each clickable view is kept here so unbind can still reach it after the activity's fields are
   * nulled.
   */
  private View view2131820944;

  private View view2131820999;

  private View view2131821014;

  @UiThread
  public SuperBowlCustomRemoteControlActivity_ViewBinding(
      SuperBowlCustomRemoteControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperBowlCustomRemoteControlActivity_ViewBinding(
      final SuperBowlCustomRemoteControlActivity target, View source) {
    this.target = target;

    View view;
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ExpandRecyclerView.class);
    // One lookup serves both the barAdd field and the click listener; castView throws if the view
    // is not a TextView.
    view = Utils.findRequiredView(source, R.id.bar_Add, "field 'barAdd' and method 'onViewClicked'");
    target.barAdd = Utils.castView(view, R.id.bar_Add, "field 'barAdd'", TextView.class);
    view2131820999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // textDel is both a field and a click source, in the same way as barAdd.
    view = Utils.findRequiredView(source, R.id.textDel, "field 'textDel' and method 'onViewClicked'");
    target.textDel = Utils.castView(view, R.id.textDel, "field 'textDel'", TextView.class);
    view2131821014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button only gets a listener, with no field on the activity.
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
    SuperBowlCustomRemoteControlActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;
    target.recyclerView = null;
    target.barAdd = null;
    target.textDel = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, which the
    // view would otherwise keep.
    view2131820999.setOnClickListener(null);
    view2131820999 = null;
    view2131821014.setOnClickListener(null);
    view2131821014 = null;
    view2131820944.setOnClickListener(null);
    view2131820944 = null;
  }
}
