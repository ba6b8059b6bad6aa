/*
 * Binds home-page rows of two kinds from FlowLayoutHomepageRcMultipleItem: type 0 is a notice
 * carrying a PropertyNoticeBean, and type 1 is a device carrying a DeviceBean, each with its own
 * layout. convert branches on the holder's view type and casts item.object to the bean for that
 * type, so an item's type and object must agree or the cast fails. Tapping the device row's switch
 * image toggles the bean's isOpen.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.DeviceBean;
import com.syvovio.ipp.bean.FlowLayoutHomepageRcMultipleItem;
import com.syvovio.ipp.bean.PropertyNoticeBean;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

/**
 * Function : 主页面流式布局
 * <p>Describe:通知公告和设备列表.</p>
 */

public class FlowLayoutHomepageRecyclerViewAdapter extends BaseMultiItemQuickAdapter<FlowLayoutHomepageRcMultipleItem,BaseViewHolder>{

    public FlowLayoutHomepageRecyclerViewAdapter(List<FlowLayoutHomepageRcMultipleItem> data) {
        // The type numbers registered below must match both the types the items report and the
        // cases in convert.
        super(data);
        //0：通知公告，1：设备
        addItemType(0, R.layout.property_notice_item);
        addItemType(1,R.layout.homepage_device_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, FlowLayoutHomepageRcMultipleItem item) {
        switch (helper.getItemViewType()){
            case 1:
                final DeviceBean deviceBean= (DeviceBean) item.object;
                helper.setText(R.id.homepaget_device_item_deviceName,deviceBean.deviceName);
                helper.setText(R.id.homepaget_device_item_deviceExplain,deviceBean.explain);
                helper.setImageBitmap(R.id.homepaget_device_item_deviceImage,IconUtils.getDevIconBitmapByResId
                        (mContext,deviceBean.deviceResId));
                // Statuses 1 and 2 set their text. Any other value clears the text.
                switch (deviceBean.deviceStatus){
                    case 1:helper.setText(R.id.homepaget_device_item_deviceStatus,mContext.getResources()
                            .getString(R.string.deviceOnLine));break;
                    case 2:helper.setText(R.id.homepaget_device_item_deviceStatus,mContext.getResources()
                            .getString(R.string.deviceRunning));break;
                    default:helper.setText(R.id.homepaget_device_item_deviceStatus,"");break;
                }
                // The switch icon follows deviceBean.isOpen on each bind, and the tap handler
                // flips that field, so a rebound row shows the toggled state.
                ImageView imageView= (ImageView) helper.getView(R.id.homepaget_device_item_deviceSwitchImage);
                helper.setImageBitmap(R.id.homepaget_device_item_deviceSwitchImage,
                        IconUtils.getDevIconBitmapByResId
                                (mContext,deviceBean.isOpen ? R.drawable.switch_on : R.drawable.switch_off));
                // Each bind replaces the click listener, so it always holds the bean of the row's
                // current item.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping shows the opposite icon at once through the captured helper,
                        // then flips isOpen; nothing else is called.
                        if (deviceBean.isOpen){
                            helper.setImageBitmap(R.id.homepaget_device_item_deviceSwitchImage,
                                    IconUtils.getDevIconBitmapByResId
                                            (mContext,R.drawable.switch_off));
                        }else{
                            helper.setImageBitmap(R.id.homepaget_device_item_deviceSwitchImage,
                                    IconUtils.getDevIconBitmapByResId
                                            (mContext,R.drawable.switch_on));
                        }
                        deviceBean.isOpen= !deviceBean.isOpen;
                    }
                });
                break;
            // Notice rows show the description and an image from resId. Type values other than 0
            // and 1 bind nothing.
            case 0:PropertyNoticeBean propertyNoticeBean= (PropertyNoticeBean) item.object;
                helper.setText(R.id.property_notice_item_describeTv,propertyNoticeBean.describe);
                helper.setImageBitmap(R.id.property_notice_item_showNoticeImage,IconUtils.getDevIconBitmapByResId
                        (mContext,propertyNoticeBean.resId));
                break;
        }
    }
}
