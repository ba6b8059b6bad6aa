/*
 * Connects the back ImageView of ConnectEyeNewCatActivity to its field and routes clicks on it
 * through a DebouncingOnClickListener to onViewClicked. unbind undoes both links.
 */
package com.syvovio.ipp.activity.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class ConnectEyeNewCatActivity_ViewBinding implements Unbinder {
    private ConnectEyeNewCatActivity target;

    private View viewBack;

    @UiThread
    public ConnectEyeNewCatActivity_ViewBinding(ConnectEyeNewCatActivity target) {
        // The one-argument form looks up views in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConnectEyeNewCatActivity_ViewBinding(final ConnectEyeNewCatActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectEyeNewCatActivity target = this.target;
        // Because target is cleared on the first call, a second unbind throws. The click listener
        // is removed so the view no longer refers back to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
