/*
 * List view that tells a pull-to-refresh container whether it sits at the top or bottom, and
 * carries a footer with a "no more" message. Each constructor inflates the footer, hides it and
 * adds it, so the footer is in place before any adapter is set. setNomore drives the footer:
 * non-empty text shows it, and empty text hides it. Vertical overscroll is capped so the list can
 * bounce only a limited distance.
 */
package com.syvovio.ipp.activity.fzlock.history;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;

/**
 * @Desc: 添加了footView的ListView
 */

public class PullableListView extends ListView implements Pullable {
    private View footView;
    private TextView noMoreTv;
    /**
     * Top padding for the hidden footer, which pulls it 200 pixels up so it takes no space.
     */
    private int hiddenheigt = -200;

    public PullableListView(Context context) {
        super(context);
        footView = LayoutInflater.from(context).inflate(R.layout.fzlock_history_record_loadmore_listview_footview, null);
        noMoreTv = (TextView) footView.findViewById(R.id.fzlock_load_nomore_tv);
        // The footer starts hidden until setNomore receives text.
        setFootViseble(false);
        addFooterView(footView);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footView = LayoutInflater.from(context).inflate(R.layout.fzlock_history_record_loadmore_listview_footview, null);
        noMoreTv = (TextView) footView.findViewById(R.id.fzlock_load_nomore_tv);
        setFootViseble(false);
        addFooterView(footView);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footView = LayoutInflater.from(context).inflate(R.layout.fzlock_history_record_loadmore_listview_footview, null);
        noMoreTv = (TextView) footView.findViewById(R.id.fzlock_load_nomore_tv);
        setFootViseble(false);
        addFooterView(footView);
    }


    /**
     * 设置foot的可见性
     * @param visible
     */
    public void setFootViseble(boolean visible) {
        // Showing resets the padding to zero; hiding sets GONE and applies the negative top
        // padding.
        if (visible) {
            footView.setVisibility(View.VISIBLE);
            footView.setPadding(0, 0, 0, 0);
        } else {
            footView.setVisibility(View.GONE);
            footView.setPadding(0, hiddenheigt, 0, 0);
        }
    }


    /**
     * 是否已设置“没有更多”的提示文字
     */
    public boolean isNomore() {
        // True once any non-empty text has been set; empty or null text means there is no "no
        // more" message.
        return !TextUtils.isEmpty(noMoreTv.getText());
    }


    /**
     * 设置“没有更多”的提示文字，为空时隐藏foot
     * @param btn_text
     */
    public void setNomore(String btn_text) {
        this.noMoreTv.setText(btn_text);
        // Empty or null text hides the footer, and any other text shows it.
        if (TextUtils.isEmpty(btn_text)){
            setFootViseble(false);
        }else {
            setFootViseble(true);
        }
    }


    // 判断是否滚到顶部
    @Override
    public boolean canPullDown() {
        // The list is at the top when it has no items, or when position 0 is the first visible row
        // and its top edge has not scrolled above the list's top.
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 滑到顶部了
            return true;
        } else
            return false;
    }

    // 判断是否滚到底部
    @Override
    public boolean canPullUp() {
        // The list is at the bottom when the last position is visible and its view ends within the
        // measured height. That view sits at child index last minus first visible; e.g. positions
        // 10 to 14 on screen give child 4. Once an adapter is set, getCount includes the footer
        // row.
        if (getCount() == 0) {
            // 没有item的时候也可以上拉加载
            return true;
        } else if (getLastVisiblePosition() == (getCount() - 1)) {
            // 滑到底部了
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(
                    getLastVisiblePosition() - getFirstVisiblePosition())
                    .getBottom() <= getMeasuredHeight())
                return true;
        }
        return false;

    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Passes every argument through except maxOverScrollY, which is fixed at 100 pixels, so
        // vertical overscroll never goes further than that.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 100, isTouchEvent);
    }
}
