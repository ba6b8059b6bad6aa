/*
 * Shows search results in a RecyclerView, each item with a title, a description and a cover image
 * loaded by Universal Image Loader. It inflates the same item layout as QTAllChannelsResultAdapter
 * but binds only the thumb, title and subtitle views. The list is fixed at construction, and an
 * optional listener receives the clicked result and its position.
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
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.SearchDoc;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QTSearchResultAdapter extends RecyclerView.Adapter<QTSearchResultAdapter.QTSearchResultHolder> {
    private Context mContext;
    /**
     * Set only by the constructor, so showing a new result set means building a new adapter.
     */
    private List<SearchDoc> mData;
    private OnItemClickedListener mListener;

    public QTSearchResultAdapter(Context context, List<SearchDoc> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public QTSearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.qt_search_result_item, parent, false);
        return new QTSearchResultHolder(view);
    }

    @Override
    public void onBindViewHolder(QTSearchResultHolder holder, final int position) {
        // With a null or empty list nothing is bound and the holder is left as it was.
        if (mData == null || mData.size() == 0) return;
        holder.title.setText(mData.get(position).getTitle());
        holder.subTitle.setText(mData.get(position).getDescription());
        // The cover is loaded only when its URL is non-empty. If it is empty, any pending load is
        // cancelled and the ImageView is cleared.
        if (!TextUtils.isEmpty(mData.get(position).getCover())) {
            ImageLoader.getInstance().displayImage(mData.get(position).getCover(), holder.thumb);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.thumb);
            holder.thumb.setImageDrawable(null);
        }
        // A new listener is attached on every bind. It captures the bind-time position and reads
        // the result from mData when clicked.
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
     * Receives the clicked search result and the adapter position it was bound at.
     */
    public interface OnItemClickedListener {
        void onClicked(SearchDoc data, int position);
    }

    /**
     * Looks up only the thumb, title and subtitle views. The count and episode views that
     * QTAllChannelsResultAdapter fills in the same layout are left untouched.
     */
    class QTSearchResultHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final TextView title;
        private final TextView subTitle;

        public QTSearchResultHolder(View convertView) {
            super(convertView);
            thumb = (ImageView) convertView.findViewById(R.id.result_item_thumb);
            title = (TextView) convertView.findViewById(R.id.result_title);
            subTitle = (TextView) convertView.findViewById(R.id.result_subtitle);
        }
    }
}
