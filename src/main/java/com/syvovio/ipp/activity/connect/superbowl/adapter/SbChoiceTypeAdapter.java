/*
 * Binds each type name string into the txtName text view of its row; no selection state or click
 * wiring is set up here.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;

import java.util.List;

/**
 * 联网遥控器添加选择类型adapter
 */

public class SbChoiceTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SbChoiceTypeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.txtName,item);
    }
}
