/*
 * Binds a mixed list of property-office entries and community yellow-page entries to a list, with
 * one row layout per item type. The constructor registers layouts for types 0 and 1. convert reads
 * the row's type from the view holder, casts the item's payload object to the matching bean and
 * fills that layout's text views.
 */
package com.syvovio.ipp.activity.homepage.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.CallPropertyMultipleItem;
import com.syvovio.ipp.bean.CommunityYellowBean;
import com.syvovio.ipp.bean.PropertyBean;

import java.util.List;

public class CallPropertyAdapter extends BaseMultiItemQuickAdapter<CallPropertyMultipleItem, BaseViewHolder> {

    public CallPropertyAdapter(List<CallPropertyMultipleItem> data) {
        super(data);
        //物业
        addItemType(0, R.layout.call_property_item_property);

        //社区黄页
        addItemType(1, R.layout.call_property_item_community_yellow);

    }

    @Override
    protected void convert(BaseViewHolder helper, CallPropertyMultipleItem item) {
        // The item's type must match its payload, or the cast in that branch throws
        // ClassCastException. Any type other than 0 or 1 reaches the default branch and leaves the
        // row unfilled.
        switch (helper.getItemViewType()) {
            case 0://物业
                PropertyBean propertyBean = (PropertyBean) item.object;
                helper.setText(R.id.call_property_item_propertyPartTv,propertyBean.propertyName);
                break;
            case 1://社区黄页

                CommunityYellowBean communityYellowBean = (CommunityYellowBean) item.object;

                helper.setText(R.id.call_property_item_communityYellowNameTv,communityYellowBean.communityYellowName);
                helper.setText(R.id.call_property_item_communityYellowAddressTv,communityYellowBean.communityYellowAddress);
                break;
            default:
                break;
        }
    }
}
