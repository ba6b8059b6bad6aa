/* Stand-in for yanzhenjie's SwipeRecyclerView (not served): a RecyclerView whose items slide left to show
 * a right-hand menu of buttons (drawn in the space they leave; a tap there goes to the
 * SwipeMenuItemClickListener), and whose items can be dragged to reorder after a long press. */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuItemClickListener swipeMenuItemClickListener;
    private OnItemMoveListener onItemMoveListener;
    private OnItemStateChangedListener onItemStateChangedListener;
    private boolean longPressDragEnabled;

    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View swipedView;
    private SwipeMenu swipedMenu;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean swiping;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        onItemMoveListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        onItemStateChangedListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    public void smoothOpenMenu(int adapterPosition) {
        ViewHolder holder = findViewHolderForAdapterPosition(adapterPosition);
        // Jumps straight to the open offset with no animation, unlike the library, which slides
        // the menu open.
        if (holder != null && select(holder.itemView)) offset(-swipedMenu.getWidth());
    }

    public void smoothCloseMenu() {
        // Snaps shut at once; the library animates the close.
        if (swipedView != null) offset(0);
    }

    private boolean select(View child) {
        if (swipedView != null && swipedView != child) smoothCloseMenu();
        swipedView = child;
        swipedMenu = new SwipeMenu();
        // The left menu is filled and then dropped, so a rightward swipe never shows one; the
        // library opens a left menu that way.
        SwipeMenu left = new SwipeMenu();
        if (swipeMenuCreator != null) {
            swipeMenuCreator.onCreateMenu(left, swipedMenu, getChildViewHolder(child).getItemViewType());
        }
        return swipedMenu.getWidth() > 0;
    }

    private void offset(float x) {
        swipedView.setTranslationX(Math.max(-swipedMenu.getWidth(), Math.min(0, x)));
        invalidate();
    }

    private boolean isOpen() {
        return swipedView != null && swipedView.getTranslationX() < 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            swiping = false;
            if (isOpen()) return true;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    private boolean startSwipe(MotionEvent e) {
        float dx = e.getX() - downX;
        float dy = e.getY() - downY;
        if (swiping || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) return swiping;
        View child = findChildViewUnder(downX, downY);
        if (child == null || !select(child)) return false;
        startOffset = child.getTranslationX();
        swiping = true;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && startSwipe(e)) {
            offset(startOffset + e.getX() - downX);
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && swiping) {
            swiping = false;
            offset(swipedView.getTranslationX() < -swipedMenu.getWidth() / 2f ? -swipedMenu.getWidth() : 0);
            return true;
        }
        if (isOpen() && !swiping) {
            if (action == MotionEvent.ACTION_UP) onTapWhileOpen(e.getX(), e.getY());
            return true;
        }
        return super.onTouchEvent(e);
    }

    /** A tap on a menu button reports it; any other tap closes the menu. */
    private void onTapWhileOpen(float x, float y) {
        View child = swipedView;
        float right = child.getRight();
        float left = right + child.getTranslationX();
        if (y >= child.getTop() && y <= child.getBottom() && x >= left && x <= right) {
            float start = left;
            for (int i = 0; i < swipedMenu.getMenuItems().size(); i++) {
                float end = start + swipedMenu.getMenuItems().get(i).getWidth();
                if (x < end) {
                    int adapterPosition = getChildAdapterPosition(child);
                    if (swipeMenuItemClickListener != null) {
                        swipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(this, RIGHT_DIRECTION, i, adapterPosition));
                    }
                    return;
                }
                start = end;
            }
        }
        smoothCloseMenu();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (!isOpen() || swipedView.getParent() != this) return;
        // Buttons are painted on the canvas rather than added as views, unlike the library, which
        // lays out real button views beside the item, so here they have no pressed state of their
        // own.
        float x = swipedView.getRight() + swipedView.getTranslationX();
        for (SwipeMenuItem item : swipedMenu.getMenuItems()) {
            float top = swipedView.getTop();
            float bottom = item.getHeight() > 0 ? top + item.getHeight() : swipedView.getBottom();
            paint.setColor(item.getBackgroundColor());
            c.drawRect(x, top, x + item.getWidth(), bottom, paint);
            if (item.getText() != null) {
                paint.setColor(item.getTextColor());
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.getTextSize(),
                        getResources().getDisplayMetrics()));
                paint.setTextAlign(Paint.Align.CENTER);
                c.drawText(item.getText(), x + item.getWidth() / 2f,
                        (top + bottom) / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
            }
            x += item.getWidth();
        }
    }

    /** Long-press dragging, reported to the OnItemMoveListener and OnItemStateChangedListener. */
    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Fixed false with no setter here; the library lets the caller turn on swipe to
            // dismiss.
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            // Up and down only, whatever the layout manager; the library also allows sideways
            // drags when the layout is a grid.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
            return onItemMoveListener != null && onItemMoveListener.onItemMove(source, target);
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
            if (onItemMoveListener != null) onItemMoveListener.onItemDismiss(viewHolder);
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (onItemStateChangedListener != null && viewHolder != null) {
                onItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
            }
        }
    }
}
