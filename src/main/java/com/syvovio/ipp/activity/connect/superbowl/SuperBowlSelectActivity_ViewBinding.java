/*
 * Binds SuperBowlSelectActivity's title, list and index-bar fields to their views by id and sends
 * back-button clicks to onViewClicked; unbind reverses all of it.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.superbowl.indexBar.IndexBar.widget.IndexBar;

public class SuperBowlSelectActivity_ViewBinding implements Unbinder {
  private SuperBowlSelectActivity target;

  private View barBackView;

  @UiThread
  public SuperBowlSelectActivity_ViewBinding(SuperBowlSelectActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperBowlSelectActivity_ViewBinding(final SuperBowlSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
    barBackView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SuperBowlSelectActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;
    target.mRv = null;
    target.mIndexBar = null;

    // Removing the listener means the back view no longer holds a reference to the activity.
    barBackView.setOnClickListener(null);
    barBackView = null;
  }
}
