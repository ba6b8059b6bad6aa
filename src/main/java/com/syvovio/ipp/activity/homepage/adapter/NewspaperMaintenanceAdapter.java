/*
 * Shows maintenance reports, each row with its name and a status label. convert writes the name,
 * then sets red "未处理" text when maintainType is 0 and normal-colour "已完成" text for any other
 * value. It registers the row container as a child click target, so taps reach the hosting
 * screen's item-child click listener.
 */
package com.syvovio.ipp.activity.homepage.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.NewspaperMaintenanceBean;

import java.util.List;

public class NewspaperMaintenanceAdapter extends BaseQuickAdapter<NewspaperMaintenanceBean, BaseViewHolder> {

    /**
     * Holds the list reference given to the constructor, null included; convert never reads it.
     */
    List<NewspaperMaintenanceBean> dataList;


    public NewspaperMaintenanceAdapter(int layoutResId, @Nullable List<NewspaperMaintenanceBean> data) {
        super(layoutResId, data);
        dataList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewspaperMaintenanceBean item) {
        helper.setText(R.id.newspaper_maintenance_item_maintainName, item.maintainName);
        if (item.maintainType == 0) {//未处理
            helper.setText(R.id.newspaper_maintenance_item_maintainStatus, "未处理").setTextColor(R.id.newspaper_maintenance_item_maintainStatus, mContext.getResources().getColor(R.color.redColor));
        } else {//已完成
            helper.setText(R.id.newspaper_maintenance_item_maintainStatus, "已完成").setTextColor(R.id.newspaper_maintenance_item_maintainStatus, mContext.getResources().getColor(R.color.main_text_color1));
        }

        helper.addOnClickListener(R.id.newspaper_maintenance_item_itemLy);
    }


}
