/*
 * ButterKnife binding for SuperBowlSetting. The constructor finds the title view and the three
 * clickable views under a root view. It sets barTitle and gives each clickable view a debouncing
 * listener that forwards the click to the activity's onViewClicked. unbind undoes all of this
 * exactly once.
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

public class SuperBowlSetting_ViewBinding implements Unbinder {
  private SuperBowlSetting target;

  private View view2131820944;

  private View view2131821085;

  private View view2131821086;

  @UiThread
  public SuperBowlSetting_ViewBinding(SuperBowlSetting target) {
    // With no root given, the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperBowlSetting_ViewBinding(final SuperBowlSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field or method in the message.
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
    view2131820944 = view;
    // The debouncing listener drops clicks that follow another too quickly, so a double tap cannot
    // start two deletes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llName, "method 'onViewClicked'");
    view2131821085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDelete, "method 'onViewClicked'");
    view2131821086 = view;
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
    SuperBowlSetting target = this.target;
    // A second unbind call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;

    // Clearing the listeners stops the views from holding a reference to the finished activity.
    view2131820944.setOnClickListener(null);
    view2131820944 = null;
    view2131821085.setOnClickListener(null);
    view2131821085 = null;
    view2131821086.setOnClickListener(null);
    view2131821086 = null;
  }
}
