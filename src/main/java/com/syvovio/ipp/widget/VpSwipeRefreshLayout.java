/*
 * Intercepts touches only for a vertical pull. Each DOWN records the start point. Once a MOVE goes
 * farther sideways than both the touch slop and its vertical travel, interception is declined for
 * the rest of the gesture, so the pager inside keeps the drag. Every other event goes to
 * SwipeRefreshLayout as usual.
 */
package com.syvovio.ipp.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh that leaves a mostly horizontal drag to the pager inside it, so paging does not
 * start a refresh.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Platform touch slop in pixels; sideways travel must exceed it before a gesture counts as
     * paging.
     */
    private final int touchSlop;
    private float startX, startY;
    private boolean dragging;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a drag is marked horizontal, each later MOVE returns false without calling
                // super, so a refresh cannot begin partway through a swipe.
                if (dragging) return false;
                float dx = Math.abs(ev.getX() - startX), dy = Math.abs(ev.getY() - startY);
                // Example: slop 16, moved 30 across and 10 down: 30 > 16 and 30 > 10, so the
                // gesture counts as paging.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
