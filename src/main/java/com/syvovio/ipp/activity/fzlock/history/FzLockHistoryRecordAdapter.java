/*
 * Supplies rows for the lock history list from a list of RecordInfo wrappers, held by one shared
 * instance. Each row shows the record's creation time as yyyy-MM-dd HH:mm:ss and its text.
 */
package com.syvovio.ipp.activity.fzlock.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvovio.ipp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Desc: 门锁历史记录的Adapter
 */

public class FzLockHistoryRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before setmList is called. setmList keeps the caller's
     * list by reference.
     */
    private List<RecordInfo> mList = new ArrayList<>();
    /**
     * A single adapter shared by every history screen. Rows are inflated with the context of the
     * list that shows them.
     */
    private static FzLockHistoryRecordAdapter recordAdapterInstance;

    private FzLockHistoryRecordAdapter(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static FzLockHistoryRecordAdapter getRecordAdapterInstance(Context context) {
        if (recordAdapterInstance == null) {
            recordAdapterInstance = new FzLockHistoryRecordAdapter(context);
        }
        return recordAdapterInstance;
    }

    public List<RecordInfo> getmList() {
        return mList;
    }

    public void setmList(List<RecordInfo> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RecordInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated; recycled rows reuse the holder that the ViewHolder
        // constructor stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .fzlock_record_viewitem, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The creation time is treated as epoch milliseconds and is formatted again for every
        // bound row.
        long timestamp = mList.get(position).getRecordContentInfo().getCreateTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(timestamp));
        holder.timeTv.setText(date);
        String content = mList.get(position).getRecordContentInfo().getContext();
        holder.contentTv.setText(content);
        return convertView;
    }


    /**
     * Looks up the row's views once and attaches itself as the row's tag.
     */
    class ViewHolder {
        TextView timeTv, contentTv;
        CheckBox checkBox;

        public ViewHolder(View view) {
            this.timeTv = (TextView) view.findViewById(R.id.fzlock_record_viewitem_time);
            this.contentTv = (TextView) view.findViewById(R.id.fzlock_record_viewitem_content);
            this.checkBox = (CheckBox) view.findViewById(R.id.fzlock_record_viewitem_select_cb);
            view.setTag(this);
        }
    }

}
