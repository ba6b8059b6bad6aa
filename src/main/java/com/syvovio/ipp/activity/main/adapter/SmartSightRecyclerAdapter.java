/*
 * Lists scenes as cards in a RecyclerView, where each card shows the scene name, a status text
 * chosen from its on/off value and a background picked from its picture name or, failing that, its
 * name. The list from the constructor or setList is held by reference, and setList does not
 * notify, so the caller must trigger a refresh afterwards. Item clicks go through
 * OnSingleClickListener to the IOnItemClick given to setListener.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.List;

public class SmartSightRecyclerAdapter extends RecyclerView.Adapter<SmartSightRecyclerAdapter.SmartSightViewHolder> {
    private Context mContext;
    private List<Sight> mList;
    private final LayoutInflater mInflater;
    private IOnItemClick mListener;

    public SmartSightRecyclerAdapter(Context context, List<Sight> list){
        // The application context is used both for the inflater and for loading background
        // bitmaps.
        mContext = context.getApplicationContext();
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<Sight> list){
        mList = list;
    }

    public void setListener(IOnItemClick mListener) {
        this.mListener = mListener;
    }

    @Override
    public SmartSightViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = mInflater.inflate(R.layout.item_smart_sight, viewGroup, false);
        return new SmartSightViewHolder(root);
    }

    @Override
    public void onBindViewHolder(SmartSightViewHolder holder, final int position) {
        final Sight sight = mList.get(position);
        holder.mTvTitle.setText(sight.getName());
        setStatus(holder.mTvStatus, sight.getOnoff());
        setIcon(holder.mItemView, position, sight);
        // Cards bound before setListener is called get no click handler until they are bound
        // again.
        if(mListener != null) {
            holder.mItemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // The position is the one captured at bind time, so it is only current until
                    // the list changes without a rebind.
                    mListener.click(sight, position);
                }
            });
        }
    }

    /**
     * Maps the on/off value to a status text: 0 gives the off text, 1 the effect text, and any
     * other value, such as 2 or -1, the unbound text.
     */
    private void setStatus(TextView textView, int onOff){
        switch (onOff){
            case 0:
                textView.setText(R.string.ipclist_itemswicth_off);
                break;

            case 1:
                textView.setText(R.string.sight_effect);
                break;

            default:
                textView.setText(R.string.sight_device_unbind);
                break;
        }
    }

    private void setIcon(ConstraintLayout itemView, int position, Sight sight){
        if(sight == null){
            return;
        }
        // A scene with neither a picture name nor a name gets the at-home background.
        if(StringUtils.isEmpty(sight.getPicName()) && StringUtils.isEmpty(sight.getName())){
            itemView.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_at_home_bg)));
            return;
        }

        // The picture name wins over the scene name; for example, an empty picture name with the
        // name "离家" selects the leave background.
        String picName = "";
        if(!StringUtils.isEmpty(sight.getPicName())){
            picName = sight.getPicName();

        }else if(!StringUtils.isEmpty(sight.getName())){
            picName = sight.getName();
        }

        // Each background is matched by either an icon resource name or a scene name, and any
        // other value, such as a custom scene name, falls through to the leave background.
        switch (picName){
            case "aihome_scence_homepage_icon_hj":
            case "回家":
                itemView.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_at_home_bg)));
                break;

            case "aihome_scence_homepage_icon_lj":
            case "离家":
                itemView.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_leave_bg)));
                break;

            case "aihome_scence_homepage_icon_lx":
            case "布防":
                itemView.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_travel_bg)));
                break;

            case "aihome_scence_homepage_icon_sm":
            case "撤防":
                itemView.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_sleep_bg)));
                break;

            default:
                itemView.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_leave_bg)));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class SmartSightViewHolder extends RecyclerView.ViewHolder{
        private final TextView mTvTitle;
        private final TextView mTvStatus;
        private final ConstraintLayout mItemView;

        public SmartSightViewHolder(View itemView) {
            super(itemView);
            // The view with this id must be a ConstraintLayout, because setIcon sets its
            // background through that type.
            mItemView = itemView.findViewById(R.id.smart_sight_item_root);
            mTvTitle = itemView.findViewById(R.id.smart_sight_item_title);
            mTvStatus = itemView.findViewById(R.id.smart_sight_item_status);
        }
    }

    /**
     * Receives the bound scene and the position captured when it was bound.
     */
    public interface IOnItemClick{
        void click(Sight sight, int position);
    }
}
