/* Stand-in for TwinklingRefreshLayout (not served): wraps a scrolling child; pulling down at its top shows
 * the header and asks to refresh, pulling up at its bottom shows a spinner and asks to load more, until
 * finishRefreshing / finishLoadmore. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A plain ProgressBar stands in for the library's default footer.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private View headerView;
    private final ProgressBar footerView;
    private RefreshListenerAdapter listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final int touchSlop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        footerView = new ProgressBar(context);
        footerView.setIndeterminate(true);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setHeaderView(View header) {
        if (headerView != null) removeView(headerView);
        headerView = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            float dy = ev.getY() - downY;
            View content = content();
            // Here a downward pull past four touch slops at the top starts the refresh at once and
            // just shows the header; the library drags the header with the finger and refreshes
            // only on release.
            if (content != null && dy > touchSlop && !content.canScrollVertically(-1)) {
                startRefresh();
                return true;
            }
            if (content != null && dy < -touchSlop && !content.canScrollVertically(1)) {
                startLoadMore();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return refreshing || loadingMore || super.onTouchEvent(ev);
    }

    public void startRefresh() {
        refreshing = true;
        // With no header set nothing appears, whereas the library shows a default header.
        if (headerView != null) headerView.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }

    public void startLoadMore() {
        loadingMore = true;
        footerView.setVisibility(VISIBLE);
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) headerView.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }
}
