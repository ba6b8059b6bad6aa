/*
 * Connects MsgDetailActivity's annotated fields to views in a layout and routes clicks on the back
 * button and the call button to its onViewClicked. The constructor finds each required view by id
 * and type, failing on a missing or mismatched view. It keeps the two clickable views so unbind
 * can detach their listeners. unbind nulls every bound field and listener once; calling it again
 * throws.
 */
package com.syvovio.ipp.activity.main.tianyue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class MsgDetailActivity_ViewBinding implements Unbinder {
  private MsgDetailActivity target;

  private View barBackView;
  private View msgCallView;

  @UiThread
  public MsgDetailActivity_ViewBinding(MsgDetailActivity target) {
    // Searches from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgDetailActivity_ViewBinding(final MsgDetailActivity target, View source) {
    this.target = target;

    View view;
    // bar_back is both a field and a click source, so one lookup serves both and the view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.bar_back, "field 'barBack' and method 'onViewClicked'");
    target.barBack = Utils.castView(view, R.id.bar_back, "field 'barBack'", ImageView.class);
    barBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    target.imageDetail = Utils.findRequiredViewAsType(source, R.id.imageDetail, "field 'imageDetail'", ImageView.class);
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'msgTitle'", TextView.class);
    target.msgTime = Utils.findRequiredViewAsType(source, R.id.msg_time, "field 'msgTime'", TextView.class);
    target.msgContent = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'msgContent'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", LinearLayout.class);
    // msg_call is handled the same way; its click reaches getCall through onViewClicked's id
    // switch.
    view = Utils.findRequiredView(source, R.id.msg_call, "field 'msgCall' and method 'onViewClicked'");
    target.msgCall = Utils.castView(view, R.id.msg_call, "field 'msgCall'", ImageView.class);
    msgCallView = view;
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
    MsgDetailActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barBack = null;
    target.barTitle = null;
    target.imageDetail = null;
    target.msgTitle = null;
    target.msgTime = null;
    target.msgContent = null;
    target.line = null;
    target.msgCall = null;

    // Detaching the listeners stops clicks from reaching the released activity.
    barBackView.setOnClickListener(null);
    barBackView = null;
    msgCallView.setOnClickListener(null);
    msgCallView = null;
  }
}
