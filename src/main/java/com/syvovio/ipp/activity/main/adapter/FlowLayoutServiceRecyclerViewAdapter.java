/*
 * Binds service-page rows of four kinds from FlowLayoutServiceRcMultipleItem. Types 0, 1 and 2
 * share the community item layout and carry a CommunityActivitiesBean, while type 3 uses the
 * market layout with a PeripheralMarketBean. convert switches on the holder's view type, casts
 * item.object to the matching bean, and fills in text and images. It also registers one child view
 * per row, so taps reach the owner through the adapter's item-child-click callback.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.CommunityActivitiesBean;
import com.syvovio.ipp.bean.FlowLayoutServiceRcMultipleItem;
import com.syvovio.ipp.bean.PeripheralMarketBean;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

/**
 * Function : 服务页面流式布局
 * <p>Describe:社区活动，物管，投票，周边商家.</p>
 */

public class FlowLayoutServiceRecyclerViewAdapter extends BaseMultiItemQuickAdapter<FlowLayoutServiceRcMultipleItem,BaseViewHolder>{

    /**
     * The numbers 0 to 3 must match both the types the items report and the cases in convert.
     */
    public FlowLayoutServiceRecyclerViewAdapter(List<FlowLayoutServiceRcMultipleItem> data) {
        super(data);
        //0：社区活动，1：物管，2：投票，3：周边商家
        addItemType(0, R.layout.fragment_service_community_item);
        addItemType(1,R.layout.fragment_service_community_item);
        addItemType(2, R.layout.fragment_service_community_item);
        addItemType(3,R.layout.fragment_service_market_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlowLayoutServiceRcMultipleItem item) {
        // Any view type outside 0 to 3 falls through the switch and binds nothing.
        switch (helper.getItemViewType()){
            case 0:CommunityActivitiesBean communityActivitiesBean= (CommunityActivitiesBean) item.object;
                // The small header image comes from resPropertyId and the large image from
                // imageResId; IconUtils.getDevIconBitmapByResId turns each into a bitmap.
                helper.setImageBitmap(R.id.fragment_service_community_item_showPropertyImage,
                        IconUtils.getDevIconBitmapByResId(mContext,communityActivitiesBean.resPropertyId));
                helper.setText(R.id.fragment_service_community_item_showPropertyName,
                        communityActivitiesBean.propertyName);
                helper.setText(R.id.fragment_service_community_item_showTime,
                        communityActivitiesBean.activitiesTime);
                // INVISIBLE, unlike GONE, keeps the space the status line takes in the layout.
                if (communityActivitiesBean.isSignUp){
                    helper.getView(R.id.fragment_service_community_item_showStatus).setVisibility(View.VISIBLE);
                    helper.setText(R.id.fragment_service_community_item_showStatus,mContext.getResources().getString(R.string.hadSignUp));
                }else {
                    helper.getView(R.id.fragment_service_community_item_showStatus).setVisibility(View.INVISIBLE);
                }
                helper.setImageBitmap(R.id.fragment_service_community_item_showImageView,
                        IconUtils.getDevIconBitmapByResId(mContext,communityActivitiesBean.imageResId));
                helper.setText(R.id.fragment_service_community_item_showDescribe,
                        communityActivitiesBean.describe);
                // Registers the large image as a child-click target. The tap goes to the adapter's
                // OnItemChildClickListener with this row's position and is not handled here.
                helper.addOnClickListener(R.id.fragment_service_community_item_showImageView);
                break;
            // Type 1 fills the same fields as type 0 except the status line.
            case 1:communityActivitiesBean= (CommunityActivitiesBean) item.object;
                helper.setImageBitmap(R.id.fragment_service_community_item_showPropertyImage,
                        IconUtils.getDevIconBitmapByResId(mContext,communityActivitiesBean.resPropertyId));
                helper.setText(R.id.fragment_service_community_item_showPropertyName,
                        communityActivitiesBean.propertyName);
                helper.setText(R.id.fragment_service_community_item_showTime,
                        communityActivitiesBean.activitiesTime);
                helper.setImageBitmap(R.id.fragment_service_community_item_showImageView,
                        IconUtils.getDevIconBitmapByResId(mContext,communityActivitiesBean.imageResId));
                helper.setText(R.id.fragment_service_community_item_showDescribe,
                        communityActivitiesBean.describe);
                helper.addOnClickListener(R.id.fragment_service_community_item_showImageView);
                break;
            case 2:communityActivitiesBean= (CommunityActivitiesBean) item.object;
                helper.setImageBitmap(R.id.fragment_service_community_item_showPropertyImage,
                        IconUtils.getDevIconBitmapByResId(mContext,communityActivitiesBean.resPropertyId));
                helper.setText(R.id.fragment_service_community_item_showPropertyName,
                        communityActivitiesBean.propertyName);
                helper.setText(R.id.fragment_service_community_item_showTime,
                        communityActivitiesBean.activitiesTime);
                // Type 2 mirrors type 0 but drives the status line from isVote and shows the
                // hadVote text.
                if (communityActivitiesBean.isVote){
                    helper.getView(R.id.fragment_service_community_item_showStatus).setVisibility(View.VISIBLE);
                    helper.setText(R.id.fragment_service_community_item_showStatus,mContext.getResources().getString(R.string.hadVote));
                }else {
                    helper.getView(R.id.fragment_service_community_item_showStatus).setVisibility(View.INVISIBLE);
                }
                helper.setImageBitmap(R.id.fragment_service_community_item_showImageView,
                        IconUtils.getDevIconBitmapByResId(mContext,communityActivitiesBean.imageResId));
                helper.setText(R.id.fragment_service_community_item_showDescribe,
                        communityActivitiesBean.describe);
                helper.addOnClickListener(R.id.fragment_service_community_item_showImageView);
                break;
            case 3:PeripheralMarketBean peripheralMarketBean= (PeripheralMarketBean) item.object;
                helper.setText(R.id.fragment_service_market_item_showMarketName,peripheralMarketBean.marketName);
                helper.setText(R.id.fragment_service_market_item_locationAddress,peripheralMarketBean.marketAddress);
                helper.setText(R.id.fragment_service_market_item_showDistance,peripheralMarketBean.marketDistance);
                helper.setImageBitmap(R.id.fragment_service_market_item_imageView,IconUtils.getDevIconBitmapByResId
                        (mContext,peripheralMarketBean.resId));
                // Market rows register the distance layout, not the picture, as their click
                // target.
                helper.addOnClickListener(R.id.fragment_service_market_item_showDistanceLayout);
                break;
        }
    }
}
