/*
 * Shows a list of MineFunctionBean entries in a layout chosen by the caller. Each row shows an
 * optional icon and a name, and tapping it reports the bean's id string to the listener given to
 * the constructor. The row whose id is "update" also shows the app's current version in a detail
 * view; other rows clear that view if their layout has one.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.data.MineFunctionBean;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

/**
 * 统一管理的适配器
 */
public class MineRecycleAdapter extends RecyclerView.Adapter<MineRecycleAdapter.MineIPPViewHolder> {

    private final OnItemClickedListener mListener;
    private final Context mContext;
    /**
     * The layout must contain mine_item_img and mine_item_name. mine_item_detail is optional,
     * except for the "update" row.
     */
    private final int mLayoutId;
    private List<MineFunctionBean> mList;

    public MineRecycleAdapter(Context context, int layoutId, List<MineFunctionBean> list, OnItemClickedListener listener) {
        // Keeps the application context, which is used for inflating and for loading icons and
        // strings.
        mContext = context.getApplicationContext();
        mLayoutId = layoutId;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MineIPPViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new MineIPPViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineIPPViewHolder holder, final int position) {
        if (mList == null || mList.size() == 0) {
            return;
        }

        // An icon value of 0 means no icon, and the image is left as it is rather than cleared, so
        // a recycled row keeps its previous picture.
        if (mList.get(position).getIconPath() != 0) {
            holder.img.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, mList.get(position).getIconPath()));
        }

        holder.name.setText(mList.get(position).getName());

        // The click handler looks the bean up by the captured position when clicked. It therefore
        // reports whichever bean sits at that index at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClicked(mList.get(position).getId());
                }
            }
        });

        if(mList.get(position).getId().equals("update")) {
            TextView tvDetail = (TextView) holder.itemView.findViewById(R.id.mine_item_detail);
            // The detail reads as the R.string.current_version text followed directly by the
            // version name, with no separator added.
            tvDetail.setText(mContext.getString(R.string.current_version) + DeviceUtils.getInstance().getAppVersionName());
        } else {
            TextView tvDetail = (TextView) holder.itemView.findViewById(R.id.mine_item_detail);
            // Checked because the caller's layout may lack the detail view. Clearing it stops a
            // recycled row from showing the version text it had as the "update" row.
            if (tvDetail != null) {
                tvDetail.setText("");
            }
        }

    }

    /**
     * 条目点击监听接口
     */
    public interface OnItemClickedListener {
        /**
         * 条目点击
         *
         * @param id
         */
        void onClicked(String id);
    }

    /**
     * 条目ViewHolder
     */
    public static class MineIPPViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final TextView name;


        public MineIPPViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.mine_item_img);
            name = (TextView) itemView.findViewById(R.id.mine_item_name);
        }
    }

}
