/*
 * Binds a list of CommunityServiceHeadBean items into a BaseQuickAdapter list. Each row shows one
 * image built from the bean's resId, and taps on that image go as child clicks to the owner's
 * item-child-click listener.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.CommunityServiceHeadBean;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

/**
 * Function : 小区服务fragment头部服务类型RecyclerView适配器.
 */

public class CommunityServiceHeadRecyclerAdapter extends BaseQuickAdapter<CommunityServiceHeadBean,BaseViewHolder>{

    /**
     * layoutResId must contain community_service_head_item_imageView, because convert looks that
     * view up for every row.
     */
    public CommunityServiceHeadRecyclerAdapter(int layoutResId, @Nullable List<CommunityServiceHeadBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityServiceHeadBean item) {
        ImageView showService= (ImageView) helper.getView(R.id.community_service_head_item_imageView);
        showService.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext,item.resId));
        helper.addOnClickListener(R.id.community_service_head_item_imageView);
    }
}
