/*
 * Lists remote controls by name. The last entry is treated as an "add remote" row, which shows a
 * fixed label and an add icon instead of that item's name.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.sb.GetRemoteList;

import java.util.List;

/**
 * 中心管理列表adapter
 */

public class SbCenterAdapter extends BaseQuickAdapter<GetRemoteList, BaseViewHolder> {
 /**
  * The same list reference handed to the base adapter, kept here to find the last position.
  */
 List<GetRemoteList>data;
    public SbCenterAdapter(int layoutResId, @Nullable List<GetRemoteList> data) {
        super(layoutResId, data);
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRemoteList item) {
        // With three items, position 2 is the add row and positions 0 and 1 show names.
        if(data.size()-1==helper.getLayoutPosition()){
            helper.setText(R.id.txt_name, "添加遥控器");
            helper.setImageResource(R.id.img_more,R.drawable.more_add);
        }else
            {
                helper.setImageResource(R.id.img_more,R.drawable.ic_more_info);
                helper.setText(R.id.txt_name, item.getName());
            }
    }
}
