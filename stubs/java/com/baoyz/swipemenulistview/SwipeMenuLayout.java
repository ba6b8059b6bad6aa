/* Stand-in for SwipeMenuListView (not served): a row with its menu buttons behind it at the right; a left
 * swipe slides the row away to show them. */
package com.baoyz.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends FrameLayout {

    private View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    private int position;

    SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        this.menu = menu;
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            ImageView button = new ImageView(getContext());
            button.setBackground(item.getBackground());
            button.setImageDrawable(item.getIcon());
            button.setScaleType(ImageView.ScaleType.CENTER);
            final int index = i;
            button.setOnClickListener(v -> {
                // The menu always closes, and does so before the listener is called.
                closeMenu();
                listView.onMenuClick(position, this.menu, index);
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        menuView.setVisibility(INVISIBLE);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        setContentView(contentView);
    }

    void setContentView(View view) {
        if (contentView != null) removeView(contentView);
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    void setPosition(int position) {
        this.position = position;
        closeMenu();
    }

    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) width += item.getWidth();
        return width;
    }

    /** Moves the row by dx (negative: to the left), within the menu's width. */
    void swipe(float offset) {
        float x = Math.max(-getMenuWidth(), Math.min(0, offset));
        contentView.setTranslationX(x);
        menuView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
    }

    public boolean isOpen() {
        return getMenuWidth() > 0 && contentView.getTranslationX() <= -getMenuWidth();
    }

    public void openMenu() {
        swipe(-getMenuWidth());
    }

    public void closeMenu() {
        swipe(0);
    }

    float getOffset() {
        return contentView.getTranslationX();
    }
}
