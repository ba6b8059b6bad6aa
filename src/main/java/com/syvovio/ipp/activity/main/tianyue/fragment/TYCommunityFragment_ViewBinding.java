/*
 * Generated ButterKnife binding for TYCommunityFragment. The constructor finds nine required views
 * (the refresh layout, the banner and seven lists) and stores them in the fragment's @BindView
 * fields. It then attaches a debouncing click listener to each of the six tiles rl_0 to rl_5 that
 * forwards to onViewClicked. unbind nulls those fields and detaches the listeners, and may be
 * called only once.
 */
package com.syvovio.ipp.activity.main.tianyue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.syvovio.ipp.R;

public class TYCommunityFragment_ViewBinding implements Unbinder {
    private TYCommunityFragment target;

    /**
     * The tile views are held only here, since the fragment has no fields for them, so that unbind
     * can remove their listeners.
     */
    private View rl2View;
    private View rl0View;
    private View rl4View;
    private View rl3View;
    private View rl1View;
    private View rl5View;

    @UiThread
    public TYCommunityFragment_ViewBinding(final TYCommunityFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so the layout must contain all of these views.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
        target.recyclerViewMain = Utils.findRequiredViewAsType(source, R.id.recyclerView_main, "field 'recyclerViewMain'", RecyclerView.class);
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
        target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recyclerView3, "field 'recyclerView3'", RecyclerView.class);
        target.recyclerView4 = Utils.findRequiredViewAsType(source, R.id.recyclerView4, "field 'recyclerView4'", RecyclerView.class);
        target.recyclerView5 = Utils.findRequiredViewAsType(source, R.id.recyclerView5, "field 'recyclerView5'", RecyclerView.class);
        target.recyclerView6 = Utils.findRequiredViewAsType(source, R.id.recyclerView6, "field 'recyclerView6'", RecyclerView.class);
        // Tiles are wired in the order listed in the fragment's @OnClick annotation, not by
        // number. Each registration is independent of the others.
        view = Utils.findRequiredView(source, R.id.rl_2, "method 'onViewClicked'");
        rl2View = view;
        // The debouncing listener ignores further taps on any debounced view until the main thread
        // runs its re-enable step. A quick double tap therefore opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_0, "method 'onViewClicked'");
        rl0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_4, "method 'onViewClicked'");
        rl4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_3, "method 'onViewClicked'");
        rl3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_1, "method 'onViewClicked'");
        rl1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_5, "method 'onViewClicked'");
        rl5View = view;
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
        TYCommunityFragment target = this.target;
        // A second call fails here, so the fragment must unbind only once, in onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.banner = null;
        target.recyclerViewMain = null;
        target.recyclerView1 = null;
        target.recyclerView2 = null;
        target.recyclerView3 = null;
        target.recyclerView4 = null;
        target.recyclerView5 = null;
        target.recyclerView6 = null;

        // Removing the listeners drops their references to the fragment, which the captured target
        // would otherwise keep reachable from the views.
        rl2View.setOnClickListener(null);
        rl2View = null;
        rl0View.setOnClickListener(null);
        rl0View = null;
        rl4View.setOnClickListener(null);
        rl4View = null;
        rl3View.setOnClickListener(null);
        rl3View = null;
        rl1View.setOnClickListener(null);
        rl1View = null;
        rl5View.setOnClickListener(null);
        rl5View = null;
    }
}
