/*
 * Supplies rows to the list inside SpinerPopWindow. getView inflates the platform one-line layout
 * only for a new row, keeps its TextView in a ViewHolder stored as the view's tag, and fills it
 * with the string at that position. refreshData swaps in a new list and tells the list view to ask
 * for rows again.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉弹窗(SpinerPopWindow)里的文字列表适配器, 每行一个文字; leftDrawable 不为 0 时行左侧显示该图标
 */
public class SpinerAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mObjects;
    private LayoutInflater mInflater;
    private int leftDrawable;

    /**
     * Keeps the caller's list by reference, so changes to it appear on the next redraw;
     * leftDrawable 0 means no icon.
     */
    public SpinerAdapter(Context context, List<String> objects, int leftDrawable) {
        mContext = context;
        mObjects = objects;
        this.leftDrawable = leftDrawable;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so the ListView redraws from the
     * new list.
     */
    public void refreshData(List<String> objects, int selIndex) {
        mObjects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTextView.setText(mObjects.get(pos));
        // setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
        // drawable's minimum width and height; the 10 padding separates icon and text.
        if (leftDrawable != 0) {
            Drawable logoLeft = mContext.getResources().getDrawable(leftDrawable);
            logoLeft.setBounds(0, 0, logoLeft.getMinimumWidth(), logoLeft.getMinimumHeight());
            holder.mTextView.setCompoundDrawables(logoLeft, null, null, null);
            holder.mTextView.setCompoundDrawablePadding(10);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView mTextView;
    }

    /**
     * pos 为所选行在列表中的位置
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }
}
