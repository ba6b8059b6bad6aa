/*
 * Lists key colours as swatches and marks one chosen row with a check image. convert paints each
 * row's background from its Integer colour and shows the image only where the row position equals
 * choicePosition. setChoicePosition moves that mark by rebinding just the rows that change.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;

import java.util.List;

/**
 * 选择按键颜色adpter
 */

public class SBChoiceColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Selected row position; -1 means nothing is chosen yet, so no row shows the image.
     */
    int choicePosition=-1;

    public SBChoiceColorAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setBackgroundColor(R.id.view_color,item);
        ImageView img=helper.getView(R.id.img);
         if(helper.getLayoutPosition()==choicePosition){
             img.setVisibility(View.VISIBLE);
         }else{
             img.setVisibility(View.GONE);
         }
    }

    public void setChoicePosition(int choicePosition) {
        if(this.choicePosition==choicePosition)
            return;
        if(this.choicePosition!=-1){//notifyDataSetChanged 从上到下移动一次，应该只需要更新相应的两个位置
            int tmpPosition=this.choicePosition;
            // Example: moving from 2 to 5 rebinds row 2, which now hides its image, and row 5,
            // which shows it.
            this.choicePosition = choicePosition;
            notifyItemChanged(tmpPosition);
            notifyItemChanged(this.choicePosition);
        }else{
            this.choicePosition = choicePosition;
            notifyItemChanged(this.choicePosition);
        }
    }
}
