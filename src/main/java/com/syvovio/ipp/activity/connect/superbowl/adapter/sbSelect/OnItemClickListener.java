/*
 * The long-click result tells Android whether the event was consumed; the parent passed in is the
 * row's parent view.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter.sbSelect;

import android.view.View;
import android.view.ViewGroup;

/**
 * 实例化意义或使用图： 列表项的点击和长按回调
 */
public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
