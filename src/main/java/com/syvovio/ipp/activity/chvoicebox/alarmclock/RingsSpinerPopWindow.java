/*
 * Pops up a ListView of alarm rings. Tapping a row closes the popup and then passes the row index
 * to the listener, if one is set.
 */
package com.syvovio.ipp.activity.chvoicebox.alarmclock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/** The drop-down list of alarm rings: a tap closes it and hands the row to the listener. */
public class RingsSpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private final ListView listView;
    private RingsSpinerAdapter.IOnItemSelectListener itemListener;

    public RingsSpinerPopWindow(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // The popup sizes itself to the list's content.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with a non-null background even though it is transparent, so that a touch
        // outside or Back closes the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItemListener(RingsSpinerAdapter.IOnItemSelectListener listener) {
        itemListener = listener;
    }

    /**
     * The list is empty until an adapter is set, so this should happen before the popup is shown.
     */
    public void setAdatper(RingsSpinerAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The popup is dismissed first and the listener called after, so the listener can open
        // other UI without this popup on top.
        dismiss();
        if (itemListener != null) itemListener.onItemClick(pos);
    }
}
