/*
 * Connects the view fields of MonitoringQueryDetailActivity to views in its layout and later
 * clears them. The constructor looks up each of the eight fields by resource ID inside a source
 * view and assigns it on the target. unbind drops the target and sets the same eight fields back
 * to null. Construction has to come first, and unbind may run only once per instance.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class MonitoringQueryDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled; unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private MonitoringQueryDetailActivity target;

    @UiThread
    public MonitoringQueryDetailActivity_ViewBinding(MonitoringQueryDetailActivity target) {
        // Uses the window's decor view as the search root, so every ID must be present in the
        // activity's current content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MonitoringQueryDetailActivity_ViewBinding(MonitoringQueryDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception that names the field if the ID is absent or the view is
        // not of the given class, so a layout mismatch fails here, at binding time.
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_parentLayout, "field 'parentLayout'", LinearLayout.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.common_title_main_backIv, "field 'backIv'", ImageView.class);
        target.showDetailIv = Utils.findRequiredViewAsType(source, R.id.monitoring_query_detail_main_showDetailIv, "field 'showDetailIv'", ImageView.class);
        target.showCurrentHousingEstateNameTv = Utils.findRequiredViewAsType(source, R.id.monitoring_query_detail_main_showCurrentHousingEstateNameTv, "field 'showCurrentHousingEstateNameTv'", TextView.class);
        target.showCurrentTimeIv = Utils.findRequiredViewAsType(source, R.id.monitoring_query_detail_main_showCurrentTimeIv, "field 'showCurrentTimeIv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonitoringQueryDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields means a repeated call hits the check above and
        // throws instead of running twice.
        this.target = null;

        target.backLayout = null;
        target.titleView = null;
        target.rightView = null;
        target.parentLayout = null;
        target.backIv = null;
        target.showDetailIv = null;
        target.showCurrentHousingEstateNameTv = null;
        target.showCurrentTimeIv = null;
    }
}
