/*
 * Installs a layout manager on a RecyclerView in one call: each static method builds a new
 * LinearLayoutManager or GridLayoutManager from the given context and replaces the view's current
 * one.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Gives a list its layout: vertical, horizontal or a grid of the given column count. */
public class RecyclerViewUtil {
    public static void initLinearLayoutVERTICAL(Context context, RecyclerView view) {
        // The false argument keeps the normal order, so item 0 sits at the top.
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public static void initLinearLayoutHorizontal(Context context, RecyclerView view) {
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /** Horizontal, with scrolling turned off (all items fit). */
    public static void initLinearLayoutHorizontalNotScroll(Context context, RecyclerView view) {
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            // Returning false makes the list ignore sideways drags, so items beyond the right edge
            // cannot be scrolled into view.
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
    }

    public static void initLinearLayoutGridLayout(Context context, int spanCount, RecyclerView view) {
        view.setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
