/*
 * Wraps a white ListView in a focusable popup. The caller sets a SpinerAdapter and an item
 * listener and then shows the window. A tap on a row closes the popup and then passes on the
 * tapped position.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉选择弹窗: 显示 SpinerAdapter 的列表, 点一行后关闭并把位置交给 IOnItemSelectListener
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final ListView mListView;
    private SpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Setting a background drawable, even a transparent one, lets the popup close on outside
        // touches and the back key on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setItemListener(SpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void setAdatper(SpinerAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Dismisses before calling back, so the popup closes even when no listener is set; pos is
        // the row index in the adapter's list.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(pos);
        }
    }
}
