/* Stand-in for SwipeMenuListView (not served): a ListView whose rows open a menu of buttons when swiped to
 * the left; a button's click goes to the OnMenuItemClickListener. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * Returns nothing here, whereas the library's listener returns a boolean and the row's
         * menu closes only when it is false.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private SwipeMenuLayout touchView;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean swiping;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /** The row last touched, or null. */
    public SwipeMenuLayout getTouchView() {
        return touchView;
    }

    void onMenuClick(int position, SwipeMenu menu, int index) {
        if (onMenuItemClickListener != null) onMenuItemClickListener.onMenuItemClick(position, menu, index);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) swiping = true;
                if (swiping) {
                    touchView.swipe(startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Open or closed is chosen only by whether the row has passed half the menu
                    // width, and it jumps there at once; the library's list also opens on a fast
                    // fling and scrolls the row there smoothly.
                    if (touchView.getOffset() < -touchView.getMenuWidth() / 2f) touchView.openMenu();
                    else touchView.closeMenu();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        SwipeMenuLayout row = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        if (touchView != null && touchView != row && touchView.isOpen()) touchView.closeMenu();
        touchView = row;
        startOffset = row == null ? 0 : row.getOffset();
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return touchView != null && touchView.getMenuWidth() > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    /** Wraps each row of the given adapter with its swipe menu. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                View content = adapter.getView(position, layout.getContentView(), parent);
                if (content != layout.getContentView()) layout.setContentView(content);
            } else {
                SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
                if (menuCreator != null) menuCreator.create(menu);
                layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menu, SwipeMenuListView.this);
            }
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
