/*
 * Binds SuperBowlColorActivity's title, settings icon and three tab labels to its fields, and
 * routes clicks on the icon, the tabs and the back button to onViewClicked. Each clickable view is
 * also held in its own field, so unbind can detach its listener after the activity's fields are
 * cleared.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class SuperBowlColorActivity_ViewBinding implements Unbinder {
  private SuperBowlColorActivity target;

  /**
   * One field per clickable view, each kept only so unbind can remove that view's listener.
   */
  private View view2131820946;

  private View view2131821079;

  private View view2131821080;

  private View view2131821081;

  private View view2131820944;

  @UiThread
  public SuperBowlColorActivity_ViewBinding(SuperBowlColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperBowlColorActivity_ViewBinding(final SuperBowlColorActivity target, View source) {
    this.target = target;

    View view;
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    // The view is looked up once and serves as both the field value and the click source; castView
    // throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.bar_img_more, "field 'barImgMore' and method 'onViewClicked'");
    target.barImgMore = Utils.castView(view, R.id.bar_img_more, "field 'barImgMore'", ImageView.class);
    view2131820946 = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_one, "field 'txtOne' and method 'onViewClicked'");
    target.txtOne = Utils.castView(view, R.id.txt_one, "field 'txtOne'", TextView.class);
    view2131821079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_two, "field 'txtTwo' and method 'onViewClicked'");
    target.txtTwo = Utils.castView(view, R.id.txt_two, "field 'txtTwo'", TextView.class);
    view2131821080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_three, "field 'txtThree' and method 'onViewClicked'");
    target.txtThree = Utils.castView(view, R.id.txt_three, "field 'txtThree'", TextView.class);
    view2131821081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button gets a listener but no field on the activity.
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
    SuperBowlColorActivity target = this.target;
    // Blocks a second unbind, because target has already been set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; the listeners are then removed through the fields
    // this binding holds.
    target.barTitle = null;
    target.barImgMore = null;
    target.txtOne = null;
    target.txtTwo = null;
    target.txtThree = null;

    view2131820946.setOnClickListener(null);
    view2131820946 = null;
    view2131821079.setOnClickListener(null);
    view2131821079 = null;
    view2131821080.setOnClickListener(null);
    view2131821080 = null;
    view2131821081.setOnClickListener(null);
    view2131821081 = null;
    view2131820944.setOnClickListener(null);
    view2131820944 = null;
  }
}
