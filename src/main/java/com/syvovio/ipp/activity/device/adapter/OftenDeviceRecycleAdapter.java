/*
 * Shows a list of ComDevice entries, each as a row with the device name and an icon looked up by
 * product id and model. A tap on a row passes that row's device to the listener registered through
 * setClickListener. A null list shows no rows, and a null entry is left unbound.
 */
package com.syvovio.ipp.activity.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

/**
 * @des: 常用设备Adapter
 */

public class OftenDeviceRecycleAdapter extends RecyclerView.Adapter<OftenDeviceRecycleAdapter.OftenDeviceViewHolder> {

    private Context mContext;
    private List<ComDevice> mList;
    private final LayoutInflater mInflater;
    private IonItemClick mListener;

    public OftenDeviceRecycleAdapter(Context context, List<ComDevice> list) {
        // Keeps the application context for icon loading, so this field holds no Activity; the
        // inflater below still uses the context that was passed in.
        this.mContext = context.getApplicationContext();
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public OftenDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_search_often_device, parent, false);
        return new OftenDeviceViewHolder(view);
    }

    public interface IonItemClick {
        public void click(ComDevice comDevice);
    }

    public void setClickListener(IonItemClick listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(final OftenDeviceViewHolder holder, int position) {
        // getItemCount returns zero for a null list, so this check only guards against the list
        // being replaced between counting and binding.
        if (mList == null) {
            return;
        }
        final ComDevice bean = mList.get(position);
        // A null entry returns before any view is set, so a reused holder keeps whatever it showed
        // last.
        if (bean == null) {
            return;
        }
        holder.mTitle.setText(bean.getComDeviceName());
        // The icon bitmap is built on every bind from the product id and model, not cached by the
        // adapter.
        holder.mIcon.setImageBitmap(IconUtils.getDevIconBitmap(mContext,bean.getProductid(),bean.getModel()));
        // The click handler is set again on each bind and captures this row's device; mListener is
        // read at click time, so a listener set after binding still gets the call.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.click(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    public static class OftenDeviceViewHolder extends RecyclerView.ViewHolder {
        private final View mItemView;
        private final TextView mTitle;
        private final ImageView mIcon;

        public OftenDeviceViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mIcon = (ImageView) mItemView.findViewById(R.id.search_often_device_icon);
            mTitle = (TextView) mItemView.findViewById(R.id.search_often_device_name);

        }
    }
}
