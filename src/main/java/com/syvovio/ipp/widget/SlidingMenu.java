package com.syvovio.ipp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row whose action menu slides in from the right when the row is swiped left. Its first
 * child holds the row (as wide as the row) and the menu behind it. The adapter that holds the
 * rows (IAdapter) keeps at most one menu open: touching another row closes it first.
 */
public class SlidingMenu extends HorizontalScrollView {

    /** What the rows' adapter keeps for them: the menu being swiped and the one left open. */
    public interface IAdapter {
        SlidingMenu getScrollingMenu();

        void setScrollingMenu(SlidingMenu scrollingMenu);

        void holdOpenMenu(SlidingMenu menu);

        boolean closeOpenMenu();

        boolean canScroll();
    }

    /** A tap on the row while its menu is closed. */
    public interface CustomOnClickListener {
        void onClick();
    }

    private boolean open;
    private CustomOnClickListener customOnClickListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCustomOnClickListener(CustomOnClickListener listener) {
        this.customOnClickListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        open = false;
    }

    private int menuWidth() {
        if (getChildCount() == 0) return 0;
        View content = getChildAt(0);
        return Math.max(0, content.getWidth() - getWidth());
    }

    private IAdapter adapter() {
        ViewGroup parent = (ViewGroup) getParent();
        while (parent != null && !(parent instanceof android.support.v7.widget.RecyclerView)) {
            parent = parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null;
        }
        if (parent == null) return null;
        Object a = ((android.support.v7.widget.RecyclerView) parent).getAdapter();
        return a instanceof IAdapter ? (IAdapter) a : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IAdapter adapter = adapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (adapter != null) {
                    if (adapter.getScrollingMenu() != null && adapter.getScrollingMenu() != this) return false;
                    if (adapter.closeOpenMenu()) return false;
                    if (!adapter.canScroll()) {
                        super.onTouchEvent(ev);
                        return true;
                    }
                    adapter.setScrollingMenu(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (adapter != null) adapter.setScrollingMenu(null);
                int width = menuWidth();
                if (getScrollX() < 10 && !open && customOnClickListener != null
                        && ev.getAction() == MotionEvent.ACTION_UP) {
                    customOnClickListener.onClick();
                }
                if (width > 0 && getScrollX() > width / 2 && (adapter == null || adapter.canScroll())) {
                    smoothScrollTo(width, 0);
                    open = true;
                    if (adapter != null) adapter.holdOpenMenu(this);
                } else {
                    closeMenu();
                }
                return true;
            default:
                if (adapter != null && !adapter.canScroll()) return true;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
