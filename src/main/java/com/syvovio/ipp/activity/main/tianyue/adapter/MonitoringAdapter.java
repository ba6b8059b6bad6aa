/*
 * Binds each camera entry of a monitor list to one cell of the given item layout, filling two text
 * views in BaseQuickAdapter's convert callback.
 */
package com.syvovio.ipp.activity.main.tianyue.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.tybean.MonitorListBean;

import java.util.List;

/**
 * The community cameras: each cell shows the camera's name and whether it is online.
 */
public class MonitoringAdapter extends BaseQuickAdapter<MonitorListBean.ResultBean.DataListBean, BaseViewHolder> {

    /**
     * layoutResId must contain monitor_item_name and monitor_item_status.
     */
    public MonitoringAdapter(int layoutResId, List<MonitorListBean.ResultBean.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorListBean.ResultBean.DataListBean item) {
        helper.setText(R.id.monitor_item_name, item.getName());
        // A status of 0 shows the offline string, and any other value, such as 1, shows online.
        // This setText overload takes a string resource id, not text.
        helper.setText(R.id.monitor_item_status, item.getStatus() == 0 ? R.string.device_offline : R.string.device_online);
    }
}
