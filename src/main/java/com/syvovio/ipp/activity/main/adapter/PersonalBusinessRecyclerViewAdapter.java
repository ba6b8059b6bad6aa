/*
 * Shows MineBusinessBean entries with a name, a current count, an optional total and an image. The
 * whole cell is registered as a child-click target for the adapter's item-child click listener.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.MineBusinessBean;

import java.util.List;

public class PersonalBusinessRecyclerViewAdapter extends BaseQuickAdapter<MineBusinessBean, BaseViewHolder> {
    List<MineBusinessBean> itemList;

    public PersonalBusinessRecyclerViewAdapter(int layoutResId, @Nullable List<MineBusinessBean> data) {
        super(layoutResId, data);

        itemList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBusinessBean item) {
        helper.setText(R.id.fragment_personal_item_mbusiness_showMineParticularBusiness, item.businessName);
        // Converted to text because BaseViewHolder.setText with an int treats the value as a
        // string resource id, not as a number to display.
        helper.setText(R.id.fragment_personal_item_mbusiness_showMineParticularBusinessNumber, String.valueOf(item.businessNumber));

        // The total is shown only when it is above zero. Zero or a negative value hides it with
        // GONE. Both branches set visibility because holders are reused.
        if (item.businessTotalNumber > 0) {
            helper.getView(R.id.fragment_personal_item_mbusiness_showMineParticularBusinessTotalNumber).setVisibility(View.VISIBLE);
            helper.setText(R.id.fragment_personal_item_mbusiness_showMineParticularBusinessTotalNumber, String.valueOf(item.businessTotalNumber));
        } else {
            helper.getView(R.id.fragment_personal_item_mbusiness_showMineParticularBusinessTotalNumber).setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) helper.getView(R.id.fragment_personal_item_mbusiness_showImg);
        imageView.setImageResource(item.resId);

        helper.addOnClickListener(R.id.fragment_personal_item_mbusiness_parentLayout);
    }
}
