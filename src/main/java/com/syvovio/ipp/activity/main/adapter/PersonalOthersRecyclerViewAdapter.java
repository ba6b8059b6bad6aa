/*
 * Shows MineBusinessBean entries as standard rows inside fragment_personal_mineOthersLayout, each
 * with an icon, a title and an optional right arrow. Child views are looked up from that root
 * layout, and the root is registered as the child-click target.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.MineBusinessBean;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

public class PersonalOthersRecyclerViewAdapter extends BaseQuickAdapter<MineBusinessBean, BaseViewHolder> {
    List<MineBusinessBean> itemList;

    public PersonalOthersRecyclerViewAdapter(int layoutResId, @Nullable List<MineBusinessBean> data) {
        super(layoutResId, data);

        itemList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBusinessBean item) {
        // The icon, title and arrow are found inside this layout, so the item layout must embed
        // them under it.
        RelativeLayout root = helper.getView(R.id.fragment_personal_mineOthersLayout);
        ImageView showImg = (ImageView) root.findViewById(R.id.common_standard_layout_Img);
        showImg.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, item.resId));
        TextView showTitle = (TextView) root.findViewById(R.id.common_standard_layout_showTitle);
        showTitle.setText(item.businessName);
        ImageView rightArrowheadImg = (ImageView)root.findViewById(R.id.common_standard_layout_rightArrowheadImg);
        // INVISIBLE, not GONE, keeps the arrow's space, so rows with and without an arrow keep the
        // same width. Both branches run so recycled rows are reset.
        if(item.isShowArrowhead){
            rightArrowheadImg.setVisibility(View.VISIBLE);
        } else {
            rightArrowheadImg.setVisibility(View.INVISIBLE);
        }

        helper.addOnClickListener(R.id.fragment_personal_mineOthersLayout);
    }
}
