/*
 * Shows search results as rows with a device name and an icon, or one placeholder row when there
 * are no results. getItemViewType and getItemCount both treat a null or empty list as the
 * placeholder case, reporting one row of the empty type. A tap on a result row passes that row's
 * device to the listener set through setClickListener.
 */
package com.syvovio.ipp.activity.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

/**
 * @des: 搜索结果 Adapter
 */

public class SearchResultRecycleAdapter extends RecyclerView.Adapter<SearchResultRecycleAdapter.SearchResultViewHolder> {
    /**
     * Two distinct view type ids, used only to tell the placeholder row apart from result rows.
     */
    private final int TYPE_EMPTY = 0x145;
    private final int TYPE_HAS = 0x264;

    private final int mScreenWidth;
    private Context mContext;
    private List<ComDevice> mList;
    private final LayoutInflater mInflater;
    private IonItemClick mListener;

    public SearchResultRecycleAdapter(Context context, List<ComDevice> list) {
        this.mContext = context.getApplicationContext();
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        // The screen width is read once when the adapter is built and used to size the
        // placeholder.
        this.mScreenWidth = ScreenUtils.getScreenWidth();
    }

    /**
     * Only replaces the reference; the caller fills the list and then calls notifyDataSetChanged.
     */
    public void setList(List<ComDevice> list) {
        this.mList = list;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            view = mInflater.inflate(R.layout.item_search_result_empty, parent, false);
            // Inflating with the parent but without attaching gives the view layout params from
            // the parent, which are then widened to the full screen width, for example 1080
            // pixels.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = mScreenWidth;
            view.setLayoutParams(params);
        } else {
            view = mInflater.inflate(R.layout.item_search_result, parent, false);
        }
        return new SearchResultViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, because the placeholder only ever appears as a single
        // row.
        return (mList == null || mList.size() == 0) ? TYPE_EMPTY : TYPE_HAS;
    }


    public interface IonItemClick {
        public void click(ComDevice comDevice);
    }

    public void setClickListener(IonItemClick listener) {
        this.mListener = listener;
    }


    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        // The placeholder row has nothing to bind, so binding stops here when there are no
        // results.
        if (mList == null || mList.size() == 0) {
            return;
        }
        final ComDevice device = mList.get(position);
        if (device == null) {
            return;
        }

        holder.mName.setText(device.getComDeviceName());
        // The icon is chosen by device type id and model.
        holder.mIcon.setImageBitmap(IconUtils.getDevIconBitmap(mContext, device.getComDeviceTypeId(),device.getModel()));

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.click(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports one row when there are no results so the placeholder appears: 0 devices give 1
        // row, 3 devices give 3.
        return (mList == null || mList.size() == 0) ? 1 : mList.size();
    }

    public static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private final View mItemView;
        private final TextView mName;
        private final ImageView mIcon;


        public SearchResultViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mIcon = (ImageView) mItemView.findViewById(R.id.search_result_icon);
            mName = (TextView) mItemView.findViewById(R.id.search_result_name);
        }
    }
}
