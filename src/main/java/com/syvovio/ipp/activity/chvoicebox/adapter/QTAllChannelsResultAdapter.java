/*
 * Shows channel results in a RecyclerView, giving each item a title, description, medium
 * thumbnail, play count and program count. The thumbnail is loaded through Universal Image Loader.
 * The list is passed in at construction or replaced with setData. An optional listener set through
 * setOnItemClieckedListener receives the clicked channel and its position. onCreateViewHolder
 * inflates the search result item layout and the holder caches its views, so onBindViewHolder only
 * fills them in.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.QTChannel;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QTAllChannelsResultAdapter extends
        RecyclerView.Adapter<QTAllChannelsResultAdapter.QTAllChannelsResultHolder> {
    private Context mContext;
    private List<QTChannel> mData;
    /**
     * Null until a listener is set, and clicks are ignored while it is null.
     */
    private OnItemClickedListener mListener;

    public QTAllChannelsResultAdapter(Context context, List<QTChannel> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClieckedListener(OnItemClickedListener listener) {
        this.mListener = listener;
    }

    public List<QTChannel> getData() {
        return mData;
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the caller has to trigger the refresh
     * itself.
     */
    public void setData(List<QTChannel> data) {
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public QTAllChannelsResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.qt_search_result_item, parent, false);
        return new QTAllChannelsResultHolder(view);
    }

    @Override
    public void onBindViewHolder(QTAllChannelsResultHolder holder, final int position) {
        // With a null or empty list nothing is bound and the holder keeps whatever it showed
        // before.
        if (mData == null || mData.size() == 0) return;

        holder.title.setText(mData.get(position).getTitle());
        holder.subTitle.setText(mData.get(position).getDescription());
        // The medium thumb is loaded only when the whole chain is non-null and the URL is
        // non-empty. Otherwise any pending load is cancelled and the ImageView is cleared.
        if (mData.get(position) != null && mData.get(position).getThumbs() != null
                && mData.get(position).getThumbs().getMedium_thumb() != null && !TextUtils.isEmpty(mData.get
                (position).getThumbs().getMedium_thumb())) {
            ImageLoader.getInstance().displayImage(mData.get(position).getThumbs().getMedium_thumb(), holder.thumb);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.thumb);
            holder.thumb.setImageDrawable(null);
        }
        holder.readCount.setText(mData.get(position).getPlaycount());
        // The program count is converted with String.valueOf because setText(int) would treat an
        // int as a string resource id.
        holder.episodes.setText(String.valueOf(mData.get(position).getProgram_count()));
        // A fresh listener is attached on every bind. It captures the bind-time position and reads
        // the channel from the current mData at click time.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (mListener != null) {
                    mListener.onClicked(mData.get(position), position);
                }
            }
        });

    }

    /**
     * Receives the clicked channel and the adapter position it was bound at.
     */
    public interface OnItemClickedListener {
        void onClicked(QTChannel data, int position);
    }

    /**
     * Caches the five views, which are looked up once per inflated item.
     */
    class QTAllChannelsResultHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final TextView title;
        private final TextView subTitle;
        private final TextView readCount;//播放数
        private final TextView episodes;//节目数

        public QTAllChannelsResultHolder(View convertView) {
            super(convertView);
            thumb = (ImageView) convertView.findViewById(R.id.result_item_thumb);
            title = (TextView) convertView.findViewById(R.id.result_title);
            subTitle = (TextView) convertView.findViewById(R.id.result_subtitle);
            readCount = (TextView) convertView.findViewById(R.id.result_read_count);
            episodes = (TextView) convertView.findViewById(R.id.result_episodes);

        }
    }
}
