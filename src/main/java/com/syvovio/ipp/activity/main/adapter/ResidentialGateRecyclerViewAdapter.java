/*
 * Shows SwipeCardBean entries as gate images. Only beans with isExit set display their image and
 * become clickable through the adapter's child-click listener; the others hide the image entirely.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.SwipeCardBean;

import java.util.List;

public class ResidentialGateRecyclerViewAdapter extends BaseQuickAdapter<SwipeCardBean, BaseViewHolder> {
    List<SwipeCardBean> dataList;


    public ResidentialGateRecyclerViewAdapter(int layoutResId, @Nullable List<SwipeCardBean> data) {
        super(layoutResId, data);

        dataList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SwipeCardBean item) {
        // Visibility is set in both branches because holders are reused. The click target is
        // registered only in the visible branch, so hidden items raise no child clicks.
        if (item.isExit) {
            ImageView residentialGate = helper.getView(R.id.fragment_open_door_residentialGateImg);
            residentialGate.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.fragment_open_door_residentialGateImg, item.doorResImage);

            helper.addOnClickListener(R.id.fragment_open_door_residentialGateImg);

        } else {
            ImageView residentialGate = helper.getView(R.id.fragment_open_door_residentialGateImg);
            // GONE, not INVISIBLE, so a hidden gate takes up no space in the list.
            residentialGate.setVisibility(View.GONE);

        }
    }
}
