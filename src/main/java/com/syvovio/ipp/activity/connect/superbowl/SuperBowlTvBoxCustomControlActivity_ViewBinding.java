/*
 * The constructor looks up each required view by id under a root view, casts it to the declared
 * class, and stores it in the matching field of the target activity. It then gives each listed id
 * a click listener that forwards to onViewClicked, and records those views. Fields and listeners
 * are set directly on the target, so its field names and types must match exactly. unbind runs
 * once: it clears the fields, detaches the listeners, and throws if called again.
 */
package com.syvovio.ipp.activity.connect.superbowl;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Binds this layout's views to the fields of SuperBowlTvBoxCustomControlActivity and sends the listed views' clicks to onViewClicked; unbind undoes it.
 */
public class SuperBowlTvBoxCustomControlActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its "already done" marker.
   */
  private SuperBowlTvBoxCustomControlActivity target;

  /**
   * Keeps the views that received listeners, so unbind can detach exactly those without looking
   * them up again.
   */
  private final List<View> clickViews = new ArrayList<>();

  public SuperBowlTvBoxCustomControlActivity_ViewBinding(SuperBowlTvBoxCustomControlActivity target) {
    // Searches from the window's decor view, so it must run after the activity's content view is
    // set, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SuperBowlTvBoxCustomControlActivity_ViewBinding(final SuperBowlTvBoxCustomControlActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", FrameLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightButton = Utils.findRequiredViewAsType(source, R.id.title_right_button, "field 'titleRightButton'", TextView.class);
    target.tvBoxPower = Utils.findRequiredViewAsType(source, R.id.tv_box_power, "field 'tvBoxPower'", ImageButton.class);
    target.tvBoxHome = Utils.findRequiredViewAsType(source, R.id.tv_box_home, "field 'tvBoxHome'", ImageButton.class);
    target.tvBoxMenu = Utils.findRequiredViewAsType(source, R.id.tv_box_menu, "field 'tvBoxMenu'", Button.class);
    target.tvBoxBack = Utils.findRequiredViewAsType(source, R.id.tv_box_back, "field 'tvBoxBack'", Button.class);
    target.voiceName = Utils.findRequiredViewAsType(source, R.id.voice_name, "field 'voiceName'", TextView.class);
    target.voiceDown = Utils.findRequiredViewAsType(source, R.id.voice_down, "field 'voiceDown'", FrameLayout.class);
    target.voiceUp = Utils.findRequiredViewAsType(source, R.id.voice_up, "field 'voiceUp'", FrameLayout.class);
    target.voiceArea = Utils.findRequiredViewAsType(source, R.id.voice_area, "field 'voiceArea'", LinearLayout.class);
    target.voiceUpCircle = Utils.findRequiredViewAsType(source, R.id.voice_up_circle, "field 'voiceUpCircle'", FrameLayout.class);
    target.channelDownCircle = Utils.findRequiredViewAsType(source, R.id.channel_down_circle, "field 'channelDownCircle'", FrameLayout.class);
    target.sureBtnCircle = Utils.findRequiredViewAsType(source, R.id.sure_btn_circle, "field 'sureBtnCircle'", TextView.class);
    target.channelUpCircle = Utils.findRequiredViewAsType(source, R.id.channel_up_circle, "field 'channelUpCircle'", FrameLayout.class);
    target.voiceDownCircle = Utils.findRequiredViewAsType(source, R.id.voice_down_circle, "field 'voiceDownCircle'", FrameLayout.class);
    target.bottomCircleBtn = Utils.findRequiredViewAsType(source, R.id.bottom_circle_btn, "field 'bottomCircleBtn'", LinearLayout.class);
    // Every id in this array shares the single handler onViewClicked, which must tell the views
    // apart by their id. A missing id makes findRequiredView throw, leaving the fields already
    // assigned above in place on the target.
    for (int id : new int[]{R.id.back_btn, R.id.title_right_button, R.id.tv_box_power, R.id.tv_box_home, R.id.tv_box_menu, R.id.tv_box_back, R.id.voice_up, R.id.voice_down, R.id.voice_up_circle, R.id.channel_down_circle, R.id.sure_btn_circle, R.id.channel_up_circle, R.id.voice_down_circle, 2131820833}) {
      View view = Utils.findRequiredView(source, id, "method 'onViewClicked'");
      // Each view gets its own DebouncingOnClickListener, which filters rapid repeat taps before
      // doClick runs. The listener captures target, so the view keeps the activity reachable until
      // unbind removes it.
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
    // Copies the field to a local and clears it before anything else, so a second call hits the
    // check and throws instead of clearing twice.
    SuperBowlTvBoxCustomControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.backBtn = null;
    target.titleName = null;
    target.titleRightButton = null;
    target.tvBoxPower = null;
    target.tvBoxHome = null;
    target.tvBoxMenu = null;
    target.tvBoxBack = null;
    target.voiceName = null;
    target.voiceDown = null;
    target.voiceUp = null;
    target.voiceArea = null;
    target.voiceUpCircle = null;
    target.channelDownCircle = null;
    target.sureBtnCircle = null;
    target.channelUpCircle = null;
    target.voiceDownCircle = null;
    target.bottomCircleBtn = null;
    // Removing the listeners drops their captured references to the target; clearing the list
    // drops the binding's own references to the views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews.clear();
  }
}
