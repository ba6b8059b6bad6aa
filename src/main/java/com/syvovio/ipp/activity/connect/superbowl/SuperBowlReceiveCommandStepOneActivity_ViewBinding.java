/*
 * Connects the activity's fields and clicks to its layout. Each view is found by id under a root
 * view, cast to its field's type and assigned to the activity. The back, title right and two
 * progress buttons also get a debouncing listener that forwards taps to onViewClicked. unbind
 * reverses this once, clearing fields and listeners, and fails on any second call.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.views.DownloadProgressButton;

public class SuperBowlReceiveCommandStepOneActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings were already released.
     */
    private SuperBowlReceiveCommandStepOneActivity target;

    /**
     * Kept only so unbind can remove listeners; viewSource to viewSource4 are the back, title
     * right, step one and step two views, in that order.
     */
    private View viewSource;

    private View viewSource2;

    private View viewSource3;

    private View viewSource4;

    @UiThread
    public SuperBowlReceiveCommandStepOneActivity_ViewBinding(SuperBowlReceiveCommandStepOneActivity target) {
        // Binds against the window's decor view, so setContentView must run first, as onCreate
        // does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SuperBowlReceiveCommandStepOneActivity_ViewBinding(final SuperBowlReceiveCommandStepOneActivity target,
                                                              View source) {
        this.target = target;

        View view;
        // Views that also have a click method are found and cast in separate steps, so the same
        // view can be kept for unbind; a missing id throws with this description.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", FrameLayout.class);
        viewSource = view;
        // The debouncing listener filters out clicks that come too close together before calling
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click method are found and cast in one step.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_right_button, "field 'titleRightButton' and method 'onViewClicked'");
        target.titleRightButton = Utils.castView(view, R.id.title_right_button, "field 'titleRightButton'", TextView.class);
        viewSource2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.stepIntroduceText = Utils.findRequiredViewAsType(source, R.id.step_introduce_text, "field 'stepIntroduceText'", TextView.class);
        target.stepOneDescription = Utils.findRequiredViewAsType(source, R.id.step_one_description, "field 'stepOneDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.step_one_progress_button, "field 'stepOneProgressButton' and method 'onViewClicked'");
        target.stepOneProgressButton = Utils.castView(view, R.id.step_one_progress_button, "field 'stepOneProgressButton'", DownloadProgressButton.class);
        viewSource3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.stepTwoDescription = Utils.findRequiredViewAsType(source, R.id.step_two_description, "field 'stepTwoDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.step_two_progress_button, "field 'stepTwoProgressButton' and method 'onViewClicked'");
        target.stepTwoProgressButton = Utils.castView(view, R.id.step_two_progress_button, "field 'stepTwoProgressButton'", DownloadProgressButton.class);
        viewSource4 = view;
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
        SuperBowlReceiveCommandStepOneActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.titleName = null;
        target.titleRightButton = null;
        target.stepIntroduceText = null;
        target.stepOneDescription = null;
        target.stepOneProgressButton = null;
        target.stepTwoDescription = null;
        target.stepTwoProgressButton = null;

        // Removing the listeners drops their references to the activity.
        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource2.setOnClickListener(null);
        viewSource2 = null;
        viewSource3.setOnClickListener(null);
        viewSource3 = null;
        viewSource4.setOnClickListener(null);
        viewSource4 = null;
    }
}
