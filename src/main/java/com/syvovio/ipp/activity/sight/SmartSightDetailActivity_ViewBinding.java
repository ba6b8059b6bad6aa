/*
 * Binds SmartSightDetailActivity's title bar, condition and order lists, one-control row and
 * scroll view to its fields, and sends clicks on eight views to the activity's onClick. Three of
 * those views (save, complete, edit) are both stored fields and click sources. The other five are
 * bound only for clicks and are remembered here alone. Bind after the layout is set; unbind clears
 * the fields, detaches all eight listeners, and throws if called twice.
 */
package com.syvovio.ipp.activity.sight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SmartSightDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private SmartSightDetailActivity target;

    /**
     * The eight click sources, kept so unbind can detach their listeners; five of them exist only
     * here.
     */
    private View tvSaveView;
    private View tvCompleteView;
    private View tvEditView;
    private View ivAddOrdersView;
    private View ivAddConditionsView;
    private View tvChangeView;
    private View lyOneControlContidionShowNameView;
    private View lyOneControlContidionShowIconView;

    @UiThread
    public SmartSightDetailActivity_ViewBinding(SmartSightDetailActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartSightDetailActivity_ViewBinding(final SmartSightDetailActivity target, View source) {
        this.target = target;

        // The back icon is bound as a field only; unlike the list screen, no click handler is
        // attached to it here.
        target.ivBackView = Utils.findRequiredViewAsType(source, R.id.common_title_layout_ivBack, "field 'ivBackView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_layout_tvTitle, "field 'titleView'", TextView.class);
        target.lyEditor = Utils.findRequiredViewAsType(source, R.id.common_title_layout_lyEditor, "field 'lyEditor'", LinearLayout.class);
        target.lyAdd = Utils.findRequiredViewAsType(source, R.id.common_title_layout_lyAdd, "field 'lyAdd'", LinearLayout.class);
        target.ivAddView = Utils.findRequiredViewAsType(source, R.id.common_title_layout_ivAdd, "field 'ivAddView'", ImageView.class);
        // Found as a View for the listener, then cast to fill the typed field; the string names
        // both for the error raised if it is missing.
        View view = Utils.findRequiredView(source, R.id.common_title_layout_tvSave, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.common_title_layout_tvSave, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        // Debounced, so a second tap arriving before the first is handled is dropped; all click
        // views share the activity's onClick, which must branch on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_title_layout_tvComplete, "field 'tvComplete' and method 'onClick'");
        target.tvComplete = Utils.castView(view, R.id.common_title_layout_tvComplete, "field 'tvComplete'", TextView.class);
        tvCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sleep_main_tvEdit, "field 'tvEdit' and method 'onClick'");
        target.tvEdit = Utils.castView(view, R.id.sleep_main_tvEdit, "field 'tvEdit'", TextView.class);
        tvEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The condition list and the order list are separate swipe-menu lists bound from their own
        // ids.
        target.swipeRecyclerViewCondition = Utils.findRequiredViewAsType(source, R.id.sleep_main_rcViewCondition, "field 'swipeRecyclerViewCondition'", SwipeMenuRecyclerView.class);
        target.swipeRecyclerViewOrder = Utils.findRequiredViewAsType(source, R.id.sleep_main_rcViewOrder, "field 'swipeRecyclerViewOrder'", SwipeMenuRecyclerView.class);
        target.tvMeetAllConditions = Utils.findRequiredViewAsType(source, R.id.sleep_main_tvMeetAllConditions, "field 'tvMeetAllConditions'", TextView.class);
        target.lyDeviceLinkageCondition = Utils.findRequiredViewAsType(source, R.id.sleep_main_lyDeviceLinkageCondition, "field 'lyDeviceLinkageCondition'", LinearLayout.class);
        target.lyOneControlContidion = Utils.findRequiredViewAsType(source, R.id.sleep_main_lyOneControlContidion, "field 'lyOneControlContidion'", LinearLayout.class);
        target.tvOneControlContidionShowName = Utils.findRequiredViewAsType(source, R.id.sleep_main_tvOneControlContidionShowName, "field 'tvOneControlContidionShowName'", TextView.class);
        target.ivOneControlContidionShowIcon = Utils.findRequiredViewAsType(source, R.id.sleep_main_ivOneControlContidionShowIcon, "field 'ivOneControlContidionShowIcon'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sleep_main_scrollView, "field 'scrollView'", ScrollView.class);
        // Bound for its click only, with no activity field, so this binding's field is the sole
        // reference used later to detach it.
        view = Utils.findRequiredView(source, R.id.sleep_main_ivAddOrders, "method 'onClick'");
        ivAddOrdersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sleep_main_ivAddConditions, "method 'onClick'");
        ivAddConditionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The change control also goes through the same onClick.
        view = Utils.findRequiredView(source, R.id.sleep_main_tvChange, "method 'onClick'");
        tvChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The one-control name row and icon row each get a click handler, separate from the text
        // and image fields bound inside them above.
        view = Utils.findRequiredView(source, R.id.sleep_main_lyOneControlContidionShowName, "method 'onClick'");
        lyOneControlContidionShowNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sleep_main_lyOneControlContidionShowIcon, "method 'onClick'");
        lyOneControlContidionShowIconView = view;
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
        SmartSightDetailActivity target = this.target;
        // A second unbind fails here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be released along with the activity.
        target.ivBackView = null;
        target.titleView = null;
        target.lyEditor = null;
        target.lyAdd = null;
        target.ivAddView = null;
        target.tvSave = null;
        target.tvComplete = null;
        target.tvEdit = null;
        target.swipeRecyclerViewCondition = null;
        target.swipeRecyclerViewOrder = null;
        target.tvMeetAllConditions = null;
        target.lyDeviceLinkageCondition = null;
        target.lyOneControlContidion = null;
        target.tvOneControlContidionShowName = null;
        target.ivOneControlContidionShowIcon = null;
        target.scrollView = null;

        // Detaching each listener removes its reference to the activity captured by the anonymous
        // class.
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        tvCompleteView.setOnClickListener(null);
        tvCompleteView = null;
        tvEditView.setOnClickListener(null);
        tvEditView = null;
        ivAddOrdersView.setOnClickListener(null);
        ivAddOrdersView = null;
        ivAddConditionsView.setOnClickListener(null);
        ivAddConditionsView = null;
        tvChangeView.setOnClickListener(null);
        tvChangeView = null;
        lyOneControlContidionShowNameView.setOnClickListener(null);
        lyOneControlContidionShowNameView = null;
        lyOneControlContidionShowIconView.setOnClickListener(null);
        lyOneControlContidionShowIconView = null;
    }
}
