/*
 * Connects a CurtainNewTwoActivity to the views in its layout. The two-argument constructor finds
 * each view by resource id, checks its class and stores it in an activity field. For eight of
 * those views it also attaches a click listener that forwards to the activity's single
 * onViewClicked(View) handler. The one-argument constructor searches from the window's decor view,
 * so the activity's content view must already be set. unbind() undoes all of this once: it nulls
 * the activity fields, detaches the eight listeners through references kept here, and throws on a
 * second call.
 */
package com.syvovio.ipp.activity.cmm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class CurtainNewTwoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. The constructor sets it and unbind() clears it, and unbind() checks it for
   * null to detect a second call.
   */
  private CurtainNewTwoActivity target;

  /**
   * Each viewXxx field keeps its own reference to a view that received a click listener. unbind()
   * nulls the matching activity fields first and still needs these references to remove the
   * listeners afterwards.
   */
  private View viewBack;

  private View viewSocketHeadConfig;

  private View viewLlOpenOne;

  private View viewLlCloseOne;

  private View viewLlOpenTwo;

  private View viewLlCloseTwo;

  private View viewOneName;

  private View viewTwoName;

  /**
   * Searches from the window's decor view, so lookups only find views already inflated into the
   * window. This constructor must therefore run after setContentView.
   */
  @UiThread
  public CurtainNewTwoActivity_ViewBinding(CurtainNewTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A lookup throws IllegalStateException, naming the field from the description string, when the
   * id is missing under source or the view is not of the expected class. A layout that lacks any
   * of these ids fails here rather than later through a null field.
   */
  @UiThread
  public CurtainNewTwoActivity_ViewBinding(final CurtainNewTwoActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a field and a listener: it is found
    // once, cast into the field, cached, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier click's handling
    // has been released on the main thread, and otherwise calls doClick. All eight wired views go
    // to the same handler, which must tell them apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.socket_head_config, "field 'socketHeadConfig' and method 'onViewClicked'");
    target.socketHeadConfig = Utils.castView(view, R.id.socket_head_config, "field 'socketHeadConfig'", ImageView.class);
    viewSocketHeadConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound without a listener use findRequiredViewAsType, which does the lookup and the
    // class check in one call and needs no cached reference.
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.ivOneLeft = Utils.findRequiredViewAsType(source, R.id.iv_one_left, "field 'ivOneLeft'", ImageView.class);
    target.tvOneLeft = Utils.findRequiredViewAsType(source, R.id.tv_one_left, "field 'tvOneLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_open_one, "field 'llOpenOne' and method 'onViewClicked'");
    target.llOpenOne = Utils.castView(view, R.id.ll_open_one, "field 'llOpenOne'", LinearLayout.class);
    viewLlOpenOne = view;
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
    viewLlCloseOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTwoLeft = Utils.findRequiredViewAsType(source, R.id.iv_two_left, "field 'ivTwoLeft'", ImageView.class);
    target.tvTwoLeft = Utils.findRequiredViewAsType(source, R.id.tv_two_left, "field 'tvTwoLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_open_two, "field 'llOpenTwo' and method 'onViewClicked'");
    target.llOpenTwo = Utils.castView(view, R.id.ll_open_two, "field 'llOpenTwo'", LinearLayout.class);
    viewLlOpenTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTwoRight = Utils.findRequiredViewAsType(source, R.id.iv_two_right, "field 'ivTwoRight'", ImageView.class);
    target.tvTwoRight = Utils.findRequiredViewAsType(source, R.id.tv_two_right, "field 'tvTwoRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_close_two, "field 'llCloseTwo' and method 'onViewClicked'");
    target.llCloseTwo = Utils.castView(view, R.id.ll_close_two, "field 'llCloseTwo'", LinearLayout.class);
    viewLlCloseTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llParentLight = Utils.findRequiredViewAsType(source, R.id.ll_parent_light, "field 'llParentLight'", LinearLayout.class);
    // The two EditText name fields are also wired for clicks, so a tap on either one reaches
    // onViewClicked like the header and open/close views do.
    view = Utils.findRequiredView(source, R.id.one_name, "field 'oneName' and method 'onViewClicked'");
    target.oneName = Utils.castView(view, R.id.one_name, "field 'oneName'", EditText.class);
    viewOneName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_name, "field 'twoName' and method 'onViewClicked'");
    target.twoName = Utils.castView(view, R.id.two_name, "field 'twoName'", EditText.class);
    viewTwoName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlOneName = Utils.findRequiredViewAsType(source, R.id.rl_one_name, "field 'rlOneName'", RelativeLayout.class);
    target.rlTwoName = Utils.findRequiredViewAsType(source, R.id.rl_two_name, "field 'rlTwoName'", RelativeLayout.class);
    target.bjIvone = Utils.findRequiredViewAsType(source, R.id.bjIvone, "field 'bjIvone'", ImageView.class);
    target.bjIvtwo = Utils.findRequiredViewAsType(source, R.id.bjIvtwo, "field 'bjIvtwo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurtainNewTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later call trips the check above even
    // if a step below throws.
    this.target = null;

    target.back = null;
    target.socketHeadConfig = null;
    target.rlHeader = null;
    target.ivOneLeft = null;
    target.tvOneLeft = null;
    target.llOpenOne = null;
    target.ivOneRight = null;
    target.tvOneRight = null;
    target.llCloseOne = null;
    target.ivTwoLeft = null;
    target.tvTwoLeft = null;
    target.llOpenTwo = null;
    target.ivTwoRight = null;
    target.tvTwoRight = null;
    target.llCloseTwo = null;
    target.llParentLight = null;
    target.oneName = null;
    target.twoName = null;
    target.rlOneName = null;
    target.rlTwoName = null;
    target.bjIvone = null;
    target.bjIvtwo = null;

    // Listeners are removed through the cached references because the matching activity fields are
    // already null at this point. Removing them also drops each anonymous listener's captured
    // reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSocketHeadConfig.setOnClickListener(null);
    viewSocketHeadConfig = null;
    viewLlOpenOne.setOnClickListener(null);
    viewLlOpenOne = null;
    viewLlCloseOne.setOnClickListener(null);
    viewLlCloseOne = null;
    viewLlOpenTwo.setOnClickListener(null);
    viewLlOpenTwo = null;
    viewLlCloseTwo.setOnClickListener(null);
    viewLlCloseTwo = null;
    viewOneName.setOnClickListener(null);
    viewOneName = null;
    viewTwoName.setOnClickListener(null);
    viewTwoName = null;
  }
}
