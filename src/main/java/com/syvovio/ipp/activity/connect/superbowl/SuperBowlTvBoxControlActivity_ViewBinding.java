/*
 * Connects a SuperBowlTvBoxControlActivity to its layout. The constructor looks up each required
 * view by id and stores it in the activity's matching field. For thirteen of those views it also
 * installs a debounced click listener that forwards every click to the activity's onViewClicked.
 * unbind reverses this work by clearing the activity's fields and removing each listener, and it
 * may run only once per binding. The view fields held here exist only so that unbind can reach the
 * views whose listeners it has to detach.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class SuperBowlTvBoxControlActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, and a second unbind call uses
   * that null to detect it.
   */
  private SuperBowlTvBoxControlActivity target;

  /**
   * This field and the twelve like it below each keep one view that received a click listener, so
   * unbind can remove that listener later. The views bound without a listener, titleName and
   * bottomCircleBtn, have no field here.
   */
  private View view2131820898;

  private View view2131822465;

  private View view2131820825;

  private View view2131820826;

  private View view2131820827;

  private View view2131820828;

  private View view2131820830;

  private View view2131820832;

  private View view2131820834;

  private View view2131820835;

  private View view2131820836;

  private View view2131820837;

  private View view2131820838;

  @UiThread
  public SuperBowlTvBoxControlActivity_ViewBinding(SuperBowlTvBoxControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperBowlTvBoxControlActivity_ViewBinding(final SuperBowlTvBoxControlActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    // Casts the found view to the declared field type, so a layout that uses a different widget
    // class for this id fails here rather than at a later use.
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", FrameLayout.class);
    view2131820898 = view;
    // The debouncing listener ignores further clicks that arrive right after an accepted one, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleName only receives text and takes no clicks, so it is looked up and cast in a single
    // step and its view is not kept.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_button, "field 'titleRightButton' and method 'onViewClicked'");
    target.titleRightButton = Utils.castView(view, R.id.title_right_button, "field 'titleRightButton'", TextView.class);
    view2131822465 = view;
    // Every listener in this constructor calls the same onViewClicked with the clicked view, and
    // the activity tells buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_box_power, "field 'tvBoxPower' and method 'onViewClicked'");
    target.tvBoxPower = Utils.castView(view, R.id.tv_box_power, "field 'tvBoxPower'", ImageButton.class);
    view2131820825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_box_home, "field 'tvBoxHome' and method 'onViewClicked'");
    target.tvBoxHome = Utils.castView(view, R.id.tv_box_home, "field 'tvBoxHome'", ImageButton.class);
    view2131820826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_box_menu, "field 'tvBoxMenu' and method 'onViewClicked'");
    target.tvBoxMenu = Utils.castView(view, R.id.tv_box_menu, "field 'tvBoxMenu'", Button.class);
    view2131820827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_box_back, "field 'tvBoxBack' and method 'onViewClicked'");
    target.tvBoxBack = Utils.castView(view, R.id.tv_box_back, "field 'tvBoxBack'", Button.class);
    view2131820828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_up, "field 'voiceUp' and method 'onViewClicked'");
    target.voiceUp = Utils.castView(view, R.id.voice_up, "field 'voiceUp'", FrameLayout.class);
    view2131820830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_down, "field 'voiceDown' and method 'onViewClicked'");
    target.voiceDown = Utils.castView(view, R.id.voice_down, "field 'voiceDown'", FrameLayout.class);
    view2131820832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_up_circle, "field 'voiceUpCircle' and method 'onViewClicked'");
    target.voiceUpCircle = Utils.castView(view, R.id.voice_up_circle, "field 'voiceUpCircle'", FrameLayout.class);
    view2131820834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_down_circle, "field 'channelDownCircle' and method 'onViewClicked'");
    target.channelDownCircle = Utils.castView(view, R.id.channel_down_circle, "field 'channelDownCircle'", FrameLayout.class);
    view2131820835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn_circle, "field 'sureBtnCircle' and method 'onViewClicked'");
    target.sureBtnCircle = Utils.castView(view, R.id.sure_btn_circle, "field 'sureBtnCircle'", TextView.class);
    view2131820836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_up_circle, "field 'channelUpCircle' and method 'onViewClicked'");
    target.channelUpCircle = Utils.castView(view, R.id.channel_up_circle, "field 'channelUpCircle'", FrameLayout.class);
    view2131820837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_down_circle, "field 'voiceDownCircle' and method 'onViewClicked'");
    target.voiceDownCircle = Utils.castView(view, R.id.voice_down_circle, "field 'voiceDownCircle'", FrameLayout.class);
    view2131820838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bottomCircleBtn only serves as a container whose background changes, so it gets no listener.
    target.bottomCircleBtn = Utils.findRequiredViewAsType(source, R.id.bottom_circle_btn, "field 'bottomCircleBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the field assignments below still
    // reach the activity.
    SuperBowlTvBoxControlActivity target = this.target;
    // A second call finds target already null and throws instead of failing on the cleared view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all fifteen fields set by the constructor, so the activity holds no references to its
    // old views.
    target.backBtn = null;
    target.titleName = null;
    target.titleRightButton = null;
    target.tvBoxPower = null;
    target.tvBoxHome = null;
    target.tvBoxMenu = null;
    target.tvBoxBack = null;
    target.voiceUp = null;
    target.voiceDown = null;
    target.voiceUpCircle = null;
    target.channelDownCircle = null;
    target.sureBtnCircle = null;
    target.channelUpCircle = null;
    target.voiceDownCircle = null;
    target.bottomCircleBtn = null;

    // Removes each listener before dropping the view reference, so a view that outlives the
    // binding no longer calls back into the activity.
    view2131820898.setOnClickListener(null);
    view2131820898 = null;
    view2131822465.setOnClickListener(null);
    view2131822465 = null;
    view2131820825.setOnClickListener(null);
    view2131820825 = null;
    view2131820826.setOnClickListener(null);
    view2131820826 = null;
    view2131820827.setOnClickListener(null);
    view2131820827 = null;
    view2131820828.setOnClickListener(null);
    view2131820828 = null;
    view2131820830.setOnClickListener(null);
    view2131820830 = null;
    view2131820832.setOnClickListener(null);
    view2131820832 = null;
    view2131820834.setOnClickListener(null);
    view2131820834 = null;
    view2131820835.setOnClickListener(null);
    view2131820835 = null;
    view2131820836.setOnClickListener(null);
    view2131820836 = null;
    view2131820837.setOnClickListener(null);
    view2131820837 = null;
    view2131820838.setOnClickListener(null);
    view2131820838 = null;
  }
}
