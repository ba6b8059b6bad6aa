/*
 * Shows the search history keywords as rows of text, at most five of them. A tap on a row passes
 * its index and text to the listener set through setClickListener. The list is held by reference,
 * so DeviceSearchActivity's changes to it appear after it calls notifyDataSetChanged.
 */
package com.syvovio.ipp.activity.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.ipp.R;

import java.util.List;

/**
 * @des: 搜索历史 adapter
 */

public class SearchHistoryRecycleAdapter extends RecyclerView.Adapter<SearchHistoryRecycleAdapter.SearchHistoryViewHolder> {

    private Context mContext;
    private List<String> mList;
    private IonItemClick mListener;
    private final LayoutInflater mInflater;


    /**
     * The list is not copied; the caller owns it and must notify the adapter after every change.
     */
    public SearchHistoryRecycleAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_search_history, parent, false);
        return new SearchHistoryViewHolder(view);
    }

    public interface IonItemClick{
        public void click(int position,String content);
    }

    public void setClickListener(IonItemClick listener) {
        this.mListener = listener;
    }


    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
        if (mList == null) {
            return;
        }
        final String content = mList.get(position);
        // A null entry returns before binding, so the reused holder keeps its earlier text and
        // click handler.
        if (content == null) {
            return;
        }
        holder.mContent.setText(content);

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The index passed is the one from this bind, which the caller uses to remove
                    // the entry from its own list.
                    mListener.click(position,content);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Caps the rows at five: a history of 8 keywords shows indexes 0 to 4, and a history of 3
        // shows all 3.
        return mList == null ? 0 : (mList.size() <= 5) ? mList.size() : 5;
    }

    public static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        private final View mItemView;
        private final TextView mContent;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mContent = (TextView) mItemView.findViewById(R.id.search_history_content);
        }
    }
}
