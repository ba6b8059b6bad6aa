/*
 * Binds SmartSightActivity's title, label, refresh layout and list views to its fields, and routes
 * clicks on four of them to the activity's onClick. Each clickable view is kept in a field here,
 * so unbind can detach its listener after clearing the activity's fields. Bind after the content
 * view is set and unbind once; a second unbind throws.
 */
package com.syvovio.ipp.activity.sight;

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
import com.syvovio.ipp.widget.VpSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SmartSightActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings have been cleared.
     */
    private SmartSightActivity target;

    /**
     * These four clickable views are kept so unbind can remove their listeners.
     */
    private View tvCompleteView;
    private View lyEditorView;
    private View lyAddView;
    private View ivBackView;

    @UiThread
    public SmartSightActivity_ViewBinding(SmartSightActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartSightActivity_ViewBinding(final SmartSightActivity target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when a required view is missing or
        // of the wrong type.
        target.tvTitleView = Utils.findRequiredViewAsType(source, R.id.common_title_layout_tvTitle, "field 'tvTitleView'", TextView.class);
        target.tvClickDeleted = Utils.findRequiredViewAsType(source, R.id.smart_sight_main_tvClickDeleted, "field 'tvClickDeleted'", TextView.class);
        target.tvTitleExplain = Utils.findRequiredViewAsType(source, R.id.smart_sight_main_tvTitleExplain, "field 'tvTitleExplain'", TextView.class);
        target.tvDragSorting = Utils.findRequiredViewAsType(source, R.id.smart_sight_main_tvDragSorting, "field 'tvDragSorting'", TextView.class);
        // Found as a plain View for the listener, then cast for the typed field.
        View view = Utils.findRequiredView(source, R.id.common_title_layout_tvComplete, "field 'tvComplete' and method 'onClick'");
        target.tvComplete = Utils.castView(view, R.id.common_title_layout_tvComplete, "field 'tvComplete'", TextView.class);
        tvCompleteView = view;
        // Butter Knife's debouncing listener drops repeated clicks that arrive before the previous
        // one is handled; every click view calls the same onClick, which must tell them apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_title_layout_lyEditor, "field 'lyEditor' and method 'onClick'");
        target.lyEditor = Utils.castView(view, R.id.common_title_layout_lyEditor, "field 'lyEditor'", LinearLayout.class);
        lyEditorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_title_layout_lyAdd, "field 'lyAdd' and method 'onClick'");
        target.lyAdd = Utils.castView(view, R.id.common_title_layout_lyAdd, "field 'lyAdd'", LinearLayout.class);
        lyAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_sight_main_refreshDevice, "field 'swipeRefreshLayout'", VpSwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_sight_main_swipeMenuRecyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        // The back icon also goes to onClick, so closing the screen is handled there too.
        view = Utils.findRequiredView(source, R.id.common_title_layout_ivBack, "field 'commonTitleLayoutIvBack' and method 'onClick'");
        target.commonTitleLayoutIvBack = Utils.castView(view, R.id.common_title_layout_ivBack, "field 'commonTitleLayoutIvBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartSightActivity target = this.target;
        // Guards against a double unbind; target is cleared first so later calls fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleView = null;
        target.tvClickDeleted = null;
        target.tvTitleExplain = null;
        target.tvDragSorting = null;
        target.tvComplete = null;
        target.lyEditor = null;
        target.lyAdd = null;
        target.swipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.commonTitleLayoutIvBack = null;

        // Removing the listeners drops their references to the activity held in the anonymous
        // classes.
        tvCompleteView.setOnClickListener(null);
        tvCompleteView = null;
        lyEditorView.setOnClickListener(null);
        lyEditorView = null;
        lyAddView.setOnClickListener(null);
        lyAddView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
