package com.syvovio.ipp.activity.camera.widget.wheelwidget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel Adapter interface
 */
public interface WheelViewAdapter {
    // get items count
    public int getItemsCount();

    // get view to Item
    public View getItem(int index, View convertView, ViewGroup parent);

    // get empty item view
    public View getEmptyItem(View convertView, ViewGroup parent);

    // register observer for data changes
    public void registerDataSetObserver(DataSetObserver observer);

    // unregister observer for data changes
    public void unregisterDataSetObserver(DataSetObserver observer);
}
