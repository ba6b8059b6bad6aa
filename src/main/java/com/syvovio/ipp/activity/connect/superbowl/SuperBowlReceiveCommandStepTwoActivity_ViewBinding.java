/*
 * Connects the activity's layout views to its ButterKnife-bound fields and routes clicks on the
 * back, send and two answer views to onViewClicked. Each clickable view is also kept in its own
 * field so that unbind can remove its listener later, after clearing every bound field.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.views.DownloadProgressButton;

/**
 * Bound once per target; after unbind the instance cannot be reused.
 */
public class SuperBowlReceiveCommandStepTwoActivity_ViewBinding implements Unbinder {
  private SuperBowlReceiveCommandStepTwoActivity target;

  private View view2131820898;

  private View view2131821049;

  private View view2131821050;

  private View view2131821051;

  @UiThread
  public SuperBowlReceiveCommandStepTwoActivity_ViewBinding(SuperBowlReceiveCommandStepTwoActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole content set
    // by setContentView; binding therefore has to happen after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperBowlReceiveCommandStepTwoActivity_ViewBinding(final SuperBowlReceiveCommandStepTwoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", FrameLayout.class);
    view2131820898 = view;
    // The debouncing listener drops a click that follows another too closely, so quick double taps
    // do not send twice or skip two steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views only show text, so they get no listener and need no saved reference.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightButton = Utils.findRequiredViewAsType(source, R.id.title_right_button, "field 'titleRightButton'", TextView.class);
    target.stepIntroduceText = Utils.findRequiredViewAsType(source, R.id.step_introduce_text, "field 'stepIntroduceText'", TextView.class);
    target.showStepDetail = Utils.findRequiredViewAsType(source, R.id.show_step_detail, "field 'showStepDetail'", TextView.class);
    target.planCount = Utils.findRequiredViewAsType(source, R.id.plan_count, "field 'planCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.step_final_btn, "field 'stepFinalBtn' and method 'onViewClicked'");
    target.stepFinalBtn = Utils.castView(view, R.id.step_final_btn, "field 'stepFinalBtn'", DownloadProgressButton.class);
    view2131821049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.not_response, "field 'notResponse' and method 'onViewClicked'");
    target.notResponse = Utils.castView(view, R.id.not_response, "field 'notResponse'", Button.class);
    view2131821050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.has_response, "field 'hasResponse' and method 'onViewClicked'");
    target.hasResponse = Utils.castView(view, R.id.has_response, "field 'hasResponse'", Button.class);
    view2131821051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Calling this a second time throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SuperBowlReceiveCommandStepTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after they are gone.
    target.backBtn = null;
    target.titleName = null;
    target.titleRightButton = null;
    target.stepIntroduceText = null;
    target.showStepDetail = null;
    target.planCount = null;
    target.stepFinalBtn = null;
    target.notResponse = null;
    target.hasResponse = null;

    // Removing the listeners drops their references to the activity.
    view2131820898.setOnClickListener(null);
    view2131820898 = null;
    view2131821049.setOnClickListener(null);
    view2131821049 = null;
    view2131821050.setOnClickListener(null);
    view2131821050 = null;
    view2131821051.setOnClickListener(null);
    view2131821051 = null;
  }
}
