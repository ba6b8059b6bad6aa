/* Stand-in for yanzhenjie's SwipeRecyclerView (not served): one button of an item's swipe menu. */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;

public class SwipeMenuItem {

    private final Context context;
    private int backgroundColor = Color.GRAY;
    private String text;
    private int textColor = Color.WHITE;
    private int textSize = 16;
    private int width;
    private int height = -1;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** A colour resource for the button's background. */
    public SwipeMenuItem setBackground(int resId) {
        // Reads the resource as a colour and keeps only that colour; the library's setBackground
        // takes a drawable resource and keeps the drawable.
        this.backgroundColor = context.getResources().getColor(resId, context.getTheme());
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    /** In sp. */
    public SwipeMenuItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    /** -1 (MATCH_PARENT): the item's height. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }
}
