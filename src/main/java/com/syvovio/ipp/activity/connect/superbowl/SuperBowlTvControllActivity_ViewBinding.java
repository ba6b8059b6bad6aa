/*
 * The constructor finds each required view by id under a root view, casts it to its declared
 * class, and assigns it to the same-named field on SuperBowlTvControllActivity. It then attaches a
 * forwarding click listener to a fixed set of ids and records those views. The target's fields
 * must exist with these names and compatible types. unbind may run only once: it nulls every
 * field, detaches every recorded listener, and throws on a repeat call.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds this layout's views to the fields of SuperBowlTvControllActivity and sends the listed views' clicks to onViewClicked; unbind undoes it.
 */
public class SuperBowlTvControllActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first by unbind, so null here means the binding is already
   * released.
   */
  private SuperBowlTvControllActivity target;

  /**
   * The views that received listeners, kept so unbind can detach them without another lookup.
   */
  private final List<View> clickViews = new ArrayList<>();

  public SuperBowlTvControllActivity_ViewBinding(SuperBowlTvControllActivity target) {
    // Uses the window's decor view as the search root, which holds the layout only after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SuperBowlTvControllActivity_ViewBinding(final SuperBowlTvControllActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is absent under source or the found view is not of the stated
    // class; the quoted text names the field in the error message.
    target.titleRightButton = Utils.findRequiredViewAsType(source, R.id.title_right_button, "field 'titleRightButton'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", FrameLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    // upMenus is a support-library RecyclerView; only the reference is bound here, and nothing in
    // this class sets its adapter or layout manager.
    target.upMenus = Utils.findRequiredViewAsType(source, R.id.up_menus, "field 'upMenus'", RecyclerView.class);
    target.voiceUp = Utils.findRequiredViewAsType(source, R.id.voice_up, "field 'voiceUp'", FrameLayout.class);
    target.voiceName = Utils.findRequiredViewAsType(source, R.id.voice_name, "field 'voiceName'", TextView.class);
    target.voiceDown = Utils.findRequiredViewAsType(source, R.id.voice_down, "field 'voiceDown'", FrameLayout.class);
    target.channelUp = Utils.findRequiredViewAsType(source, R.id.channel_up, "field 'channelUp'", FrameLayout.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", TextView.class);
    target.channelDown = Utils.findRequiredViewAsType(source, R.id.channel_down, "field 'channelDown'", FrameLayout.class);
    target.leftSwitchBtn = Utils.findRequiredViewAsType(source, R.id.left_switch_btn, "field 'leftSwitchBtn'", FrameLayout.class);
    target.rightSwitchBtn = Utils.findRequiredViewAsType(source, R.id.right_switch_btn, "field 'rightSwitchBtn'", FrameLayout.class);
    target.voiceUpSecondStyle = Utils.findRequiredViewAsType(source, R.id.voice_up_second_style, "field 'voiceUpSecondStyle'", FrameLayout.class);
    target.voiceSownSecondStyle = Utils.findRequiredViewAsType(source, R.id.voice_sown_second_style, "field 'voiceSownSecondStyle'", FrameLayout.class);
    target.channelUpSecondStyle = Utils.findRequiredViewAsType(source, R.id.channel_up_second_style, "field 'channelUpSecondStyle'", FrameLayout.class);
    target.channelDownSecondStyle = Utils.findRequiredViewAsType(source, R.id.channel_down_second_style, "field 'channelDownSecondStyle'", FrameLayout.class);
    target.tvControlFirstStyle = Utils.findRequiredViewAsType(source, R.id.tv_control_first_style, "field 'tvControlFirstStyle'", RelativeLayout.class);
    target.styleSwitchBtnLeft = Utils.findRequiredViewAsType(source, R.id.style_switch_btn_left, "field 'styleSwitchBtnLeft'", ImageView.class);
    target.styleSwitchBtnRight = Utils.findRequiredViewAsType(source, R.id.style_switch_btn_right, "field 'styleSwitchBtnRight'", ImageView.class);
    target.tvControlSecondStyle = Utils.findRequiredViewAsType(source, R.id.tv_control_second_style, "field 'tvControlSecondStyle'", LinearLayout.class);
    target.sureBtnSecondStyle = Utils.findRequiredViewAsType(source, R.id.sure_btn_second_style, "field 'sureBtnSecondStyle'", FrameLayout.class);
    target.voiceBack = Utils.findRequiredViewAsType(source, R.id.voice_back, "field 'voiceBack'", LinearLayout.class);
    target.channelBack = Utils.findRequiredViewAsType(source, R.id.channel_back, "field 'channelBack'", LinearLayout.class);
    // These fifteen ids all send clicks to the one method onViewClicked, which must branch on the
    // view's id. titleName, upMenus, voiceName, channelName, tvControlFirstStyle,
    // tvControlSecondStyle, voiceBack and channelBack are bound as fields but receive no listener
    // here.
    for (int id : new int[]{R.id.back_btn, R.id.left_switch_btn, R.id.voice_up, R.id.voice_down, R.id.channel_up, R.id.channel_down, R.id.title_right_button, R.id.right_switch_btn, R.id.voice_up_second_style, R.id.voice_sown_second_style, R.id.channel_up_second_style, R.id.channel_down_second_style, R.id.style_switch_btn_left, R.id.style_switch_btn_right, R.id.sure_btn_second_style}) {
      // If an id is missing this throws partway through, leaving all fields and any listeners
      // already set in place on the target.
      View view = Utils.findRequiredView(source, id, "method 'onViewClicked'");
      // DebouncingOnClickListener filters rapid repeat taps before doClick runs. The anonymous
      // listener captures target, so each view keeps the activity reachable until unbind detaches
      // it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      clickViews.add(view);
    }
  }

  @Override
  public void unbind() {
    // Reads and clears the field before doing any work, so a repeated unbind fails at the check
    // rather than nulling fields twice.
    SuperBowlTvControllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the old views be collected even if the activity object outlives its
    // layout.
    target.titleRightButton = null;
    target.backBtn = null;
    target.titleName = null;
    target.upMenus = null;
    target.voiceUp = null;
    target.voiceName = null;
    target.voiceDown = null;
    target.channelUp = null;
    target.channelName = null;
    target.channelDown = null;
    target.leftSwitchBtn = null;
    target.rightSwitchBtn = null;
    target.voiceUpSecondStyle = null;
    target.voiceSownSecondStyle = null;
    target.channelUpSecondStyle = null;
    target.channelDownSecondStyle = null;
    target.tvControlFirstStyle = null;
    target.styleSwitchBtnLeft = null;
    target.styleSwitchBtnRight = null;
    target.tvControlSecondStyle = null;
    target.sureBtnSecondStyle = null;
    target.voiceBack = null;
    target.channelBack = null;
    // Detaches every recorded listener, dropping their hold on the activity, then empties the list
    // so the binding keeps no views either.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews.clear();
  }
}
