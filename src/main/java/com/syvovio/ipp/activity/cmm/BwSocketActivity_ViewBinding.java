/*
 * Connects BwSocketActivity to its layout. It looks up the five fields' views by ID, casts each to
 * its field type and routes clicks on back, socket_head_config and socket_switch to onViewClicked.
 * Those clicks pass through DebouncingOnClickListener, which drops repeated clicks. unbind
 * reverses this by clearing the fields and listeners, and it may run only once.
 */
package com.syvovio.ipp.activity.cmm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class BwSocketActivity_ViewBinding implements Unbinder {
  private BwSocketActivity target;

  /**
   * The three clickable views are held so that unbind can remove their listeners.
   */
  private View view2131820845;

  private View view2131821170;

  private View view2131821206;

  @UiThread
  public BwSocketActivity_ViewBinding(BwSocketActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView, as
    // BwSocketActivity does before it calls ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BwSocketActivity_ViewBinding(final BwSocketActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from the source, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131820845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.socket_head_config, "field 'socketHeadConfig' and method 'onViewClicked'");
    target.socketHeadConfig = Utils.castView(view, R.id.socket_head_config, "field 'socketHeadConfig'", ImageView.class);
    view2131821170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These display-only views get no listener.
    target.socketImg = Utils.findRequiredViewAsType(source, R.id.socket_img, "field 'socketImg'", ImageView.class);
    target.socketTv = Utils.findRequiredViewAsType(source, R.id.socket_tv, "field 'socketTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.socket_switch, "field 'socketSwitch' and method 'onViewClicked'");
    target.socketSwitch = Utils.castView(view, R.id.socket_switch, "field 'socketSwitch'", ImageView.class);
    view2131821206 = view;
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
    BwSocketActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.socketHeadConfig = null;
    target.socketImg = null;
    target.socketTv = null;
    target.socketSwitch = null;

    view2131820845.setOnClickListener(null);
    view2131820845 = null;
    view2131821170.setOnClickListener(null);
    view2131821170 = null;
    view2131821206.setOnClickListener(null);
    view2131821206 = null;
  }
}
