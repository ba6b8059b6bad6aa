/*
 * Single-layout RecyclerView adapter. onCreateViewHolder inflates mLayoutId through
 * ViewHolder.createViewHolder. onBindViewHolder takes the item at the position, passes it to the
 * subclass's convert, then attaches click and long-click handlers on the row that forward to
 * mOnItemClickListener. mDatas is held by reference. The listener is checked at bind time, so
 * setting it after rows are bound affects only rows bound later.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter.sbSelect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 实例化意义或使用图： 单一布局的通用列表适配器；子类在 convert 中绑定一项数据。数据可为 null（0 项）
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected OnItemClickListener<T> mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item and position are captured when the row is bound, so the callbacks report the
        // values from that bind.
        final T item = mDatas.get(position);
        convert(holder, item);
        if (mOnItemClickListener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, item, position);
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, item, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so the RecyclerView never calls onBindViewHolder for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Returns this so calls can be chained. It only swaps the reference, so the caller must notify
     * the adapter of the change.
     */
    public CommonAdapter<T> setDatas(List<T> datas) {
        mDatas = datas;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
