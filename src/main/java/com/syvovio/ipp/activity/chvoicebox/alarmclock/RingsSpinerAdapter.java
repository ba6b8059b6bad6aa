/*
 * List adapter for the ring popup: each row is one text view showing one string, with an optional
 * left icon. Rows reuse the ViewHolder type declared in SpinerAdapter, kept as the row view's tag
 * so recycled rows skip the lookup. The nested IOnItemSelectListener is the callback type that
 * receives a clicked position.
 */
package com.syvovio.ipp.activity.chvoicebox.alarmclock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.SpinerAdapter;

import java.util.List;

public class RingsSpinerAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mObjects;
    private LayoutInflater mInflater;
    /**
     * Drawable resource id for the row icon; 0 means no icon.
     */
    private int leftDrawable;

    public RingsSpinerAdapter(Context context, List<String> objects, int leftDrawable) {
        mObjects = objects;
        mContext = context;
        this.leftDrawable = leftDrawable;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps in a new backing list that later getCount and getView calls read.
     */
    public void refreshData(List<String> objects, int selIndex) {
        mObjects = objects;
        if (selIndex < 0) {
            selIndex = 0;
        }
        if (selIndex >= mObjects.size()) {
            selIndex = mObjects.size();
        }
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos).toString();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Inflates and tags a row only when no recycled view is given. The text is set on every call
     * because a recycled row still shows its old string.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        SpinerAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vb_rings_spinner_item_layout, null);

            holder = new SpinerAdapter.ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.textview);

            convertView.setTag(holder);
        } else {
            holder = (SpinerAdapter.ViewHolder) convertView.getTag();
        }
        holder.mTextView.setText(mObjects.get(pos));

        if (leftDrawable != 0) {
            // setCompoundDrawables draws nothing without bounds, so the icon is first sized to its
            // minimum width and height.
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
     * pos is the row index in the list given to the adapter.
     */
    public interface IOnItemSelectListener {
        public void onItemClick(int pos);
    }

}
