/*
 * Shows a fixed list of key state pictures, choosing each row's drawable by its layout position
 * alone. It overlays a clickable layout on the one row whose position matches choicePosition.
 * Clicks on that overlay go through the base adapter's child-click listener. setChoicePosition
 * moves the overlay by rebinding only the old and new rows, as the colour adapter does.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;

import java.util.List;

/**
 * 选择按键状态颜色adapter
 */

public class SBStateColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Position of the row showing the overlay; -1 at start, meaning no row is marked.
     */
    int choicePosition=-1;

    public SBStateColorAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Registers the overlay for the base adapter's child-click callback; since it is GONE on
        // every other row, only the marked row can deliver that click.
        helper.addOnClickListener(R.id.ll);
        LinearLayout ll=(LinearLayout) helper.getView(R.id.ll);
        if(helper.getLayoutPosition()==choicePosition){
            ll.setVisibility(View.VISIBLE);
        }else{
            ll.setVisibility(View.GONE);
        }
        ImageView imgState =(ImageView)helper.getView(R.id.img_pic);
        // Position n maps to sb_state_(n+1) for positions 0 to 20, so row 4 gets sb_state_5. A row
        // at 21 or beyond matches no case and keeps whatever image its recycled view last held.
        switch (helper.getLayoutPosition()){
            case 0:
                imgState.setImageResource(R.drawable.sb_state_1);
                break;
            case 1:
                imgState.setImageResource(R.drawable.sb_state_2);
                break;
            case 2:
                imgState.setImageResource(R.drawable.sb_state_3);
                break;
            case 3:
                imgState.setImageResource(R.drawable.sb_state_4);
                break;
            case 4:
                imgState.setImageResource(R.drawable.sb_state_5);
                break;
            case 5:
                imgState.setImageResource(R.drawable.sb_state_6);
                break;
            case 6:
                imgState.setImageResource(R.drawable.sb_state_7);
                break;
            case 7:
                imgState.setImageResource(R.drawable.sb_state_8);
                break;
            case 8:
                imgState.setImageResource(R.drawable.sb_state_9);
                break;
            case 9:
                imgState.setImageResource(R.drawable.sb_state_10);
                break;
            case 10:
                imgState.setImageResource(R.drawable.sb_state_11);
                break;
            case 11:
                imgState.setImageResource(R.drawable.sb_state_12);
                break;
            case 12:
                imgState.setImageResource(R.drawable.sb_state_13);
                break;
            case 13:
                imgState.setImageResource(R.drawable.sb_state_14);
                break;
            case 14:
                imgState.setImageResource(R.drawable.sb_state_15);
                break;
            case 15:
                imgState.setImageResource(R.drawable.sb_state_16);
                break;
            case 16:
                imgState.setImageResource(R.drawable.sb_state_17);
                break;
            case 17:
                imgState.setImageResource(R.drawable.sb_state_18);
                break;
            case 18:
                imgState.setImageResource(R.drawable.sb_state_19);
                break;
            case 19:
                imgState.setImageResource(R.drawable.sb_state_20);
                break;
            case 20:
                imgState.setImageResource(R.drawable.sb_state_21);
                break;

        }
    }

    public void setChoicePosition(int choicePosition) {
        // Choosing the row that is already selected does nothing and triggers no rebind.
        if(this.choicePosition==choicePosition)
            return;
        if(this.choicePosition!=-1){//notifyDataSetChanged 从上到下移动一次，应该只需要更新相应的两个位置
            int tmpPosition=this.choicePosition;
            // The field changes before both notifications so the rebinds read the new selection:
            // moving from 3 to 7, row 3 hides its overlay and row 7 shows it.
            this.choicePosition = choicePosition;
            notifyItemChanged(tmpPosition);
            notifyItemChanged(this.choicePosition);
        }else{
            // First selection: only the new row needs a rebind, because no row showed the overlay
            // before.
            this.choicePosition = choicePosition;
            notifyItemChanged(this.choicePosition);
        }
    }
}
