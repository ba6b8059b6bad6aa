/* Stand-in for BaseRecyclerViewAdapterHelper (not served): binds a list of items to rows inflated from a layout,
 * with item and child click listeners, an optional header and empty view, load-more and up-fetch callbacks. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the library, which adds footer rows and a load-more row with loading, failed and end
 * states, this stub has only header, empty and item rows, so load-more shows nothing on screen and
 * getItemCount never counts a loading row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x00000111;
    public static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface UpFetchListener {
        void onUpFetch();
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    private UpFetchListener mUpFetchListener;
    private boolean mUpFetchEnable;
    private boolean mUpFetching;
    private boolean mAnimationEnable;
    private boolean mFirstOnly = true;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    /**
     * The library throws a RuntimeException when the adapter is bound a second time; this stub
     * simply rebinds.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * The library also turns load-more back on here when a listener is set, even after
     * setEnableLoadMore(false); this stub leaves mLoadMoreEnable as it was.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
        notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** Views stacked above the items, in one header row. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Shown alone while the list has no items. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        if (mRecyclerView == null) mRecyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable && mLoadMoreListener != null;
    }

    public void loadMoreComplete() {
        mLoading = false;
    }

    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
    }

    /**
     * The library shows a failed row whose click asks for more again; this stub only clears the
     * flag, so the next request comes when the last item row is bound again.
     */
    public void loadMoreFail() {
        mLoading = false;
    }

    public void setUpFetchEnable(boolean enable) {
        mUpFetchEnable = enable;
    }

    public void setUpFetching(boolean upFetching) {
        mUpFetching = upFetching;
    }

    public void setUpFetchListener(UpFetchListener listener) {
        mUpFetchListener = listener;
    }

    public void openLoadAnimation() {
        mAnimationEnable = true;
    }

    public void isFirstOnly(boolean firstOnly) {
        mFirstOnly = firstOnly;
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) return 1;
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) return EMPTY_VIEW;
        if (position < getHeaderLayoutCount()) return HEADER_VIEW;
        return getDefItemViewType(position - getHeaderLayoutCount());
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == HEADER_VIEW) return wrap(detach(mHeaderLayout));
        if (viewType == EMPTY_VIEW) return wrap(detach(mEmptyLayout));
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return wrap(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    /**
     * The library builds the holder as the subclass K by reflection; this stub always makes a
     * plain BaseViewHolder, so an adapter declared with a BaseViewHolder subclass gets a
     * ClassCastException where the holder is used as K.
     */
    @SuppressWarnings("unchecked")
    private K wrap(View view) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.setAdapter(this);
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == EMPTY_VIEW) return;
        int index = position - getHeaderLayoutCount();
        if (mUpFetchEnable && !mUpFetching && index == 0 && mUpFetchListener != null) {
            mUpFetchListener.onUpFetch();
        }
        convert(holder, mData.get(index));
        // The library fires this when its load-more row is bound; with no such row here, binding
        // the last item row fires it.
        if (index == mData.size() - 1 && isLoadMoreEnable() && !mLoading && !mLoadMoreEnd) {
            mLoading = true;
            holder.itemView.post(() -> mLoadMoreListener.onLoadMoreRequested());
        }
    }

    /**
     * The library animates only item rows and skips header, footer, empty and loading rows; this
     * stub fades in the header and empty rows too.
     */
    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mAnimationEnable && (!mFirstOnly || position > mLastAnimatedPosition)) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            holder.itemView.startAnimation(animation);
            mLastAnimatedPosition = Math.max(mLastAnimatedPosition, position);
        }
    }
}
