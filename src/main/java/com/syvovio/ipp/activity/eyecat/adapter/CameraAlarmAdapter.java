/*
 * Binds each alarm record to a list row showing the alarm's hour-and-minute time and a preview
 * picture from the record's picture URL. Records flagged as encrypted load their picture through
 * EZDecImageTool together with the adapter's verify code, and all other records use the plain
 * image loader. For that reason setVerifyCode has to run before encrypted rows are bound.
 */
package com.syvovio.ipp.activity.eyecat.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.eyecat.bean.CameraAlarmBean;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.test.camrea.EZDecImageTool;
import com.syvovio.ipp.utils.LoadImageUtil;

import java.util.List;

public class CameraAlarmAdapter extends BaseQuickAdapter<CameraAlarmBean.DataBean, BaseViewHolder> {

    /**
     * Null until setVerifyCode is called, and passed unchanged to every encrypted picture load.
     */
    private String verifyCode;


    public CameraAlarmAdapter(int layoutResId, @Nullable List<CameraAlarmBean.DataBean> data) {
        super(layoutResId, data);
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraAlarmBean.DataBean item) {

            helper.setText(R.id.record_item_time, TimeTool.getLocalAlarmHourMinuteTime(item.getAlarmTime()));
            // Only the value 1 selects EZDecImageTool, and any other flag value falls through to
            // the plain loader.
            if (1 == item.getIsEncrypt()) {

                EZDecImageTool.loadImage(mContext, (ImageView) helper.getView(R.id.record_item_preview), item.getAlarmPicUrl(), verifyCode);
            } else {
                LoadImageUtil.getInstance().showImage(mContext, (ImageView) helper.getView(R.id.record_item_preview), item.getAlarmPicUrl());
            }
    }

}
