/*
 * Binds SuperBowlCenter's view fields and click handlers from a root view, and undoes both in
 * unbind. The one-argument constructor uses the activity window's decor view as that root. The
 * four clickable views, img_light, bar_img_more, bar_back and img_color, all route through a
 * DebouncingOnClickListener to the activity's single onViewClicked. Each of them is kept in a
 * field so that unbind can remove its listener.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class SuperBowlCenter_ViewBinding implements Unbinder {
  private SuperBowlCenter target;

  private View view2131821075;

  private View view2131820946;

  private View view2131820944;

  private View view2131821074;

  @UiThread
  public SuperBowlCenter_ViewBinding(SuperBowlCenter target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperBowlCenter_ViewBinding(final SuperBowlCenter target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_View, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.img_light, "field 'imgLight' and method 'onViewClicked'");
    target.imgLight = Utils.castView(view, R.id.img_light, "field 'imgLight'", ImageView.class);
    view2131821075 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_img_more, "field 'barImgMore' and method 'onViewClicked'");
    target.barImgMore = Utils.castView(view, R.id.bar_img_more, "field 'barImgMore'", ImageView.class);
    view2131820946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bar_back and img_color serve only for clicks, so no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
    view2131820944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_color, "method 'onViewClicked'");
    view2131821074 = view;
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
    SuperBowlCenter target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.scrollView = null;
    target.imgLight = null;
    target.barTitle = null;
    target.barImgMore = null;

    // Removing the listeners releases their references to the activity, which each anonymous
    // listener holds through target.
    view2131821075.setOnClickListener(null);
    view2131821075 = null;
    view2131820946.setOnClickListener(null);
    view2131820946 = null;
    view2131820944.setOnClickListener(null);
    view2131820944 = null;
    view2131821074.setOnClickListener(null);
    view2131821074 = null;
  }
}
