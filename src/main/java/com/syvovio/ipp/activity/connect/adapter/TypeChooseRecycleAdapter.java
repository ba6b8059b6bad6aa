/*
 * Binds DeviceType entries to RecyclerView rows that show each entry's name and icon, and forwards
 * row taps to one IonItemClick callback. The listener must be set before rows are bound, because
 * onBindViewHolder attaches a click handler only when mListener is non-null at bind time. Rows
 * bound earlier stay without a handler until they are rebound. Each handler captures its own bean,
 * so a tap reports the item bound to that row.
 */
package com.syvovio.ipp.activity.connect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.data.DeviceType;

import java.util.List;

public class TypeChooseRecycleAdapter extends RecyclerView.Adapter<TypeChooseRecycleAdapter.TypeChooseViewHolder> {

    private Context mContext;
    private List<DeviceType> mList;
    private IonItemClick mListener;

    public TypeChooseRecycleAdapter(Context context, List<DeviceType> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public TypeChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the RecyclerView's layout
        // params to the row without adding it, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_type_choose_item, parent, false);
        TypeChooseViewHolder vh = new TypeChooseViewHolder(v);
        return vh;
    }

    public void setClickListener(IonItemClick listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(TypeChooseViewHolder holder, final int position) {
        // A null entry returns early, so a recycled holder keeps the text, icon and click handler
        // of the item it last showed.
        final DeviceType bean = mList.get(position);
        if (bean == null) {
            return;
        }
        if (mList == null) {
            return;
        }
        holder.tv_name.setText(bean.getName());
        // getIcon is used as a drawable resource id.
        holder.iv_icon.setImageDrawable(mContext.getResources().getDrawable(bean.getIcon()));
        if (mListener != null) {
            holder.rl_root.setClickable(true);
            holder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.click(bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the three row views once per holder, so binding only sets values.
     */
    public static class TypeChooseViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final ImageView iv_icon;
        private final RelativeLayout rl_root;

        public TypeChooseViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.item_type_tv_name);
            iv_icon = (ImageView) view.findViewById(R.id.item_type_iv_icon);
            rl_root = (RelativeLayout) view.findViewById(R.id.item_type_rl_root);
        }
    }

    /**
     * 点击事件
     */
    public interface IonItemClick {
        /**
         * Receives the DeviceType of the tapped row.
         */
        void click(DeviceType data);
    }
}
