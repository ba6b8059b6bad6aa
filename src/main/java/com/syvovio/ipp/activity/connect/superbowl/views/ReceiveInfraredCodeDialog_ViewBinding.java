/*
 * Binds the dialog's three views by resource id and routes their clicks. The constructor looks up
 * close_btn, dialog_content and receive_btn_progress, stores them in the dialog's fields, and
 * installs debouncing click listeners that call onViewClicked and onProgressClicked. unbind clears
 * those fields and listeners, and it may run only once.
 */
package com.syvovio.ipp.activity.connect.superbowl.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class ReceiveInfraredCodeDialog_ViewBinding implements Unbinder {
    private ReceiveInfraredCodeDialog target;

    private View view2131821486;
    private View view2131821488;

    @UiThread
    public ReceiveInfraredCodeDialog_ViewBinding(ReceiveInfraredCodeDialog target) {
        // Uses the dialog window's decor view as the lookup root, so the content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceiveInfraredCodeDialog_ViewBinding(final ReceiveInfraredCodeDialog target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, so a failed lookup reports what
        // was expected.
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
        target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", TextView.class);
        // Kept so that unbind can detach this listener later.
        view2131821486 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.receive_btn_progress, "field 'receiveBtnProgress' and method 'onProgressClicked'");
        target.receiveBtnProgress = Utils.castView(view, R.id.receive_btn_progress, "field 'receiveBtnProgress'", DownloadProgressButton.class);
        view2131821488 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProgressClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiveInfraredCodeDialog target = this.target;
        // A second unbind fails at once instead of running on cleared bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeBtn = null;
        target.dialogContent = null;
        target.receiveBtnProgress = null;

        view2131821486.setOnClickListener(null);
        view2131821486 = null;
        view2131821488.setOnClickListener(null);
        view2131821488 = null;
    }
}
