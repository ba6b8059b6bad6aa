/*
 * Connects CurtainNewActivity's annotated view fields to views in its layout and routes clicks to
 * its handler. The constructor finds each required view under a source view and casts it to the
 * field's type. The four clickable views get debouncing listeners that forward to onViewClicked
 * and are kept in fields. unbind clears the activity's view fields, detaches those listeners, and
 * throws if called a second time.
 */
package com.syvovio.ipp.activity.cmm;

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

public class CurtainNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private CurtainNewActivity target;

  /**
   * Each clickable view is held here so that unbind can remove its listener.
   */
  private View view2131820845;

  private View view2131821171;

  private View view2131821170;

  private View view2131821174;

  @UiThread
  public CurtainNewActivity_ViewBinding(CurtainNewActivity target) {
    // Uses the window's decor view as the source, so the layout must already be set. onCreate
    // calls ButterKnife.bind(this) after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurtainNewActivity_ViewBinding(final CurtainNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is absent. The description names the field and the
    // method, for the error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131820845 = view;
    // A debouncing listener drops a click that lands right after another, so a quick double tap
    // calls onViewClicked only once.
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
    // Views without click handlers are found and cast in a single call.
    target.ivOneLeft = Utils.findRequiredViewAsType(source, R.id.iv_one_left, "field 'ivOneLeft'", ImageView.class);
    target.tvOneLeft = Utils.findRequiredViewAsType(source, R.id.tv_one_left, "field 'tvOneLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_open_one, "field 'llOpenOne' and method 'onViewClicked'");
    target.llOpenOne = Utils.castView(view, R.id.ll_open_one, "field 'llOpenOne'", LinearLayout.class);
    view2131821171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivOneRight = Utils.findRequiredViewAsType(source, R.id.iv_one_right, "field 'ivOneRight'", ImageView.class);
    target.tvOneRight = Utils.findRequiredViewAsType(source, R.id.tv_one_right, "field 'tvOneRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_close_one, "field 'llCloseOne' and method 'onViewClicked'");
    target.llCloseOne = Utils.castView(view, R.id.ll_close_one, "field 'llCloseOne'", LinearLayout.class);
    view2131821174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llParentLight = Utils.findRequiredViewAsType(source, R.id.ll_parent_light, "field 'llParentLight'", LinearLayout.class);
    target.curtainName = Utils.findRequiredViewAsType(source, R.id.curtain_name, "field 'curtainName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurtainNewActivity target = this.target;
    // A second unbind fails here, because the first one nulls target before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.socketHeadConfig = null;
    target.ivOneLeft = null;
    target.tvOneLeft = null;
    target.llOpenOne = null;
    target.ivOneRight = null;
    target.tvOneRight = null;
    target.llCloseOne = null;
    target.llParentLight = null;
    target.curtainName = null;

    // Detaching the listeners means the views no longer hold, through them, a reference to the
    // activity.
    view2131820845.setOnClickListener(null);
    view2131820845 = null;
    view2131821170.setOnClickListener(null);
    view2131821170 = null;
    view2131821171.setOnClickListener(null);
    view2131821171 = null;
    view2131821174.setOnClickListener(null);
    view2131821174 = null;
  }
}
