/*
 * Adapts a list of DsDetail rows to a ListView, showing each row's icon, its name and a learned
 * marker. getView reuses recycled row views through a Holder stored in the view's tag. It shows
 * the marker only when the row's flag is 1.
 */
package com.syvovio.ipp.activity.cmm.BwHwZfq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.IconUtils;

import java.util.ArrayList;

/**
 * 自定义适配器
 *
 */

public class MyHwzfqAdapter extends BaseAdapter {
    private final String TAG = MyHwzfqAdapter.class.getSimpleName();
    private LayoutInflater maInflater;
    private ArrayList<DsDetail> dsDetails = new ArrayList<DsDetail>();
    private Context context;

    public MyHwzfqAdapter(ArrayList<DsDetail> dsDetails, Context context) {
        // The caller's list is kept, not copied, so later changes to it show once the list is
        // redrawn.
        this.dsDetails = dsDetails;
        maInflater = LayoutInflater.from(context.getApplicationContext());
        // Only the application context is kept, so the adapter holds no reference to the activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return dsDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return dsDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // Views are inflated only for new rows; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = maInflater.inflate(R.layout.hwzfq_itemview, parent, false);
            holder.ctrolIcon = (ImageView) convertView.findViewById(R.id.ctrolIcon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_nr);
            holder.ivStudy = (TextView)convertView.findViewById(R.id.ds_config);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.ctrolIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(context, dsDetails.get(position).getCtrlIcon()));
        holder.tvName.setText(dsDetails.get(position).getName());

        // Using INVISIBLE rather than GONE keeps the row layout the same whether or not the key is
        // learned.
        if (dsDetails.get(position).getFlag() == 1) {
            holder.ivStudy.setVisibility(View.VISIBLE);
        } else {
            holder.ivStudy.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class Holder {

        /** 控件Icon */
        public ImageView ctrolIcon;

        public TextView tvName;

        public TextView ivStudy;

    }
}
