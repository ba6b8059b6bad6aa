/*
 * Shows custom remote buttons, each with a circle and a name that look active or greyed depending
 * on item.isStudy(). Delete and edit icons appear only in edit mode. In edit mode the last row
 * becomes an add tile in place of the normal content. setEdit flips the mode and rebinds every
 * row. Clicks on the circle, name, delete and edit icons go through the base adapter's child-click
 * listener.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.sb.CustomCustomEntity;

import java.util.List;

/**
 * 联网遥控器(自定义按钮页面)adapter
 */

public class sbCustomRemoteControlAdapter extends BaseQuickAdapter<CustomCustomEntity, BaseViewHolder> {
    /**
     * Edit-mode flag read on every bind; change it through setEdit so that all rows are redrawn.
     */
    boolean isEdit;
    List<CustomCustomEntity> datas;
    Context mContext;
    public sbCustomRemoteControlAdapter(int layoutResId, @Nullable List<CustomCustomEntity> data,Context mContext, boolean isEdit) {
        super(layoutResId, data);
        this.datas=data;
        this.mContext=mContext;
        this.isEdit=isEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomCustomEntity item) {
        //处理holder的显示
        RelativeLayout rlAdd=helper.getView(R.id.rlAdd);
        RelativeLayout rlOther=helper.getView(R.id.rlOther);
        if(isEdit){//判断控制是否长按删除编辑状态
            // With five entries in edit mode, position 4 shows the add tile and positions 0 to 3
            // show the normal content; outside edit mode no row is an add tile.
            if(helper.getLayoutPosition()==datas.size()-1) {
                rlAdd.setVisibility(View.VISIBLE);
                rlOther.setVisibility(View.GONE);
            }else{
                rlAdd.setVisibility(View.GONE);
                rlOther.setVisibility(View.VISIBLE);
            }
        }else{
            rlAdd.setVisibility(View.GONE);
            rlOther.setVisibility(View.VISIBLE);
        }
        ImageView imgStudy=helper.getView(R.id.img_study);
        TextView tvStudy=helper.getView(R.id.txt_study);
        if(item.isStudy()){
            imgStudy.setImageResource(R.drawable.sb_img_cicle_bg);
            tvStudy.setTextColor(mContext.getResources().getColor(R.color.color_black_333333));
        }else{
            imgStudy.setImageResource(R.drawable.sb_img_cicle_bg_999);
            tvStudy.setTextColor(mContext.getResources().getColor(R.color.color_black_ff999999));
        }
        tvStudy.setText(item.getName());
        View imgDelete=helper.getView(R.id.imgDelete);
        View imgEdit=helper.getView(R.id.imgEdit);
        if (isEdit) {//进入编辑模式
            imgDelete.setVisibility(View.VISIBLE);
            imgEdit.setVisibility(View.VISIBLE);
        } else {
            imgDelete.setVisibility(View.GONE);
            imgEdit.setVisibility(View.GONE);
        }
        // The same four child ids are registered on every row, so the click handler tells them
        // apart by view id and position.
        helper.addOnClickListener(R.id.img_study);
        helper.addOnClickListener(R.id.txt_study);
        helper.addOnClickListener(R.id.imgDelete);
        helper.addOnClickListener(R.id.imgEdit);
    }
    public void setEdit(boolean isEdit){
        this.isEdit=isEdit;
        notifyDataSetChanged();
    }
}
