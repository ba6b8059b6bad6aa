/*
 * Builds the sections of a recommendation page. Each outer RecyclerView item is a category title
 * above a three-column grid of up to three recommendations, filled by a nested
 * QingTingMainSubItemAdapter. Categories and recommendation groups are two parallel lists read at
 * the same position, and the item count comes from the recommendation list alone. One
 * OnClickListener reports both kinds of click and tells them apart by its isTitle flag.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBCategoryResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBRecommendResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.RecommendInfoBean;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class QingTingMainRecycleAdapter extends RecyclerView.Adapter<QingTingMainRecycleAdapter.QingTingMainHolder> {
    private Context mContext;
    private List<DBCategoryResult.DBCategoryBean> mCategory;
    private List<DBRecommendResult.RecommendBean> mData;
    /**
     * Optional. Clicks on titles and on grid cells are dropped while it is null.
     */
    private OnClickListener mListener;

    public QingTingMainRecycleAdapter(Context context, List<DBCategoryResult.DBCategoryBean> category, List<DBRecommendResult.RecommendBean> data) {
        this.mContext = context;
        this.mCategory = category;
        this.mData = data;
    }


    @Override
    public int getItemCount() {
        // mCategory must hold at least as many entries as mData, since binding reads both lists at
        // the same position.
        return mData != null ? mData.size() : 0;
    }

    public void setOnClickedListener(OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public QingTingMainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.qt_find_main_item, parent, false);

        return new QingTingMainHolder(view);
    }

    @Override
    public void onBindViewHolder(QingTingMainHolder holder, final int position) {
        // A missing list or missing recommendations for this position skips binding, leaving the
        // recycled holder unchanged.
        if (mCategory == null || mCategory.size() == 0 || mData == null || mData.size() == 0 || mData.get(position)
                .getRecommends() == null)
            return;
        holder.title.setText(mCategory.get(position).getName());
        holder.title.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (mListener != null) {
                    LogUtils.d("Amy", "position:" + position + ",data:" + mCategory.get(position));
                    // A title click passes true, the row position and the category bean at that
                    // position.
                    mListener.onClicked(true, position, mCategory.get(position));
                }
            }
        });
        List<RecommendInfoBean> data = new ArrayList<>();
        // Caps the grid at three items, so with five recommendations only the first three are
        // shown. subList returns a view backed by the bean's own list, not a copy.
        if (mData.get(position).getRecommends().size() > 3) {
            data = mData.get(position).getRecommends().subList(0, 3);
        } else {
            data.addAll(mData.get(position).getRecommends());
        }
        QingTingMainSubItemAdapter adapter = new QingTingMainSubItemAdapter(mContext, data);
        adapter.setOnItemClickedListener(new QingTingMainSubItemAdapter.OnItemClickedListener() {
            @Override
            public void onClicked(int position, RecommendInfoBean data) {
                if (mListener != null) {
                    mListener.onClicked(false, position, data);
                }
            }
        });
        // A new layout manager and sub-adapter are attached on every bind, replacing those from
        // the row's previous use.
        holder.content.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.content.setAdapter(adapter);
    }

    /**
     * obj is a DBCategoryBean when isTitle is true, and a RecommendInfoBean otherwise.
     */
    public interface OnClickListener {
        void onClicked(boolean isTitle, int position, Object obj);
    }

    class QingTingMainHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final RecyclerView content;

        public QingTingMainHolder(View convertView) {
            super(convertView);
            title = (TextView) convertView.findViewById(R.id.content_item_title);
            content = (RecyclerView) convertView.findViewById(R.id.content_find_item);
        }
    }
}
