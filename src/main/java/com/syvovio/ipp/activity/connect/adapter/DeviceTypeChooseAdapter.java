/*
 * Supplies DeviceType names to a list widget through BaseAdapter, one TextView row per entry, and
 * uses the row position as the row id. getView reuses recycled rows by keeping the found TextView
 * in a holder stored as the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.syvovio.ipp.activity.connect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.data.DeviceType;

import java.util.ArrayList;

public class DeviceTypeChooseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DeviceType> data;

    public DeviceTypeChooseAdapter(Context context, ArrayList<DeviceType> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget never asks for an item.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data != null ? data.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available; otherwise the holder saved in its tag
        // gives the TextView directly.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.connect_device_type_choose_item, null);
            holder.item = (TextView) view.findViewById(R.id.type_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.item.setText(data.get(i).getName());
        return view;
    }

    class ViewHolder {
        public TextView item;
    }
}
