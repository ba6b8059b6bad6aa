/*
 * Connects the views of a SeriesNumSearchActivity layout to the activity's fields and click
 * handler, in the ButterKnife style. The constructor finds each view by id under a root view,
 * casts it and assigns it to the activity. It routes clicks on the back button and the reconnect
 * text to the one onViewClicked method. unbind reverses all of this and may run only once per
 * binding; a second call throws IllegalStateException.
 */
package com.syvovio.ipp.activity.connect.ysconnect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.RoundProgressBar;

public class SeriesNumSearchActivity_ViewBinding implements Unbinder {
    private SeriesNumSearchActivity target;

    /**
     * Kept only so unbind can detach the click listener later; reConnectView has the same role.
     */
    private View backView;

    private View reConnectView;

    @UiThread
    public SeriesNumSearchActivity_ViewBinding(SeriesNumSearchActivity activity) {
        // Uses the window's decor view as the search root, so the activity's content view must be
        // set before this runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SeriesNumSearchActivity_ViewBinding(final SeriesNumSearchActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click listener, so the id is resolved once.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops a click that arrives too soon after another, so a double
        // tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both listeners call the same method, which has to tell the back button from
                // reconnect by the clicked view.
                target.onViewClicked(clickedView);
            }
        });
        target.ivConnect = Utils.findRequiredViewAsType(source, R.id.iv_connect, "field 'ivConnect'", ImageView.class);
        target.ivConnectInner = Utils.findRequiredViewAsType(source, R.id.iv_connect_inner, "field 'ivConnectInner'", ImageView.class);
        target.linkerBindProgress = Utils.findRequiredViewAsType(source, R.id.linker_bind_progress, "field 'linkerBindProgress'", RoundProgressBar.class);
        target.linkerBindLeftTime = Utils.findRequiredViewAsType(source, R.id.linker_bind_left_time, "field 'linkerBindLeftTime'", TextView.class);
        target.linkerBindRl = Utils.findRequiredViewAsType(source, R.id.linker_bind_rl, "field 'linkerBindRl'", RelativeLayout.class);
        target.tvConnectState = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tvConnectState'", TextView.class);
        target.tvConnectTip = Utils.findRequiredViewAsType(source, R.id.tv_connect_tip, "field 'tvConnectTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_re_connect, "field 'tvReConnect' and method 'onViewClicked'");
        target.tvReConnect = Utils.castView(view, R.id.tv_re_connect, "field 'tvReConnect'", TextView.class);
        reConnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SeriesNumSearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind hits the null check above and throws.
        this.target = null;

        target.back = null;
        target.ivConnect = null;
        target.ivConnectInner = null;
        target.linkerBindProgress = null;
        target.linkerBindLeftTime = null;
        target.linkerBindRl = null;
        target.tvConnectState = null;
        target.tvConnectTip = null;
        target.tvReConnect = null;

        // Removing the listeners drops the anonymous classes' references to the activity, so the
        // views no longer point to it.
        backView.setOnClickListener(null);
        backView = null;
        reConnectView.setOnClickListener(null);
        reConnectView = null;
    }
}
