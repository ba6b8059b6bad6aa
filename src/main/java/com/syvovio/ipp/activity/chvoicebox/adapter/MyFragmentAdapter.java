/*
 * Feeds a list of collected songs into a list view, showing each song name in a row whose time
 * field is always left blank. The list is supplied through setmList. Until then getCount reports
 * zero, so the view shows no rows instead of failing.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.data.SoundCollectResult;

import java.util.List;

public class MyFragmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<SoundCollectResult> mList;

    public MyFragmentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the reference only. The caller must call notifyDataSetChanged for the view to
     * redraw.
     */
    public void setmList(List<SoundCollectResult> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public SoundCollectResult getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A newly inflated row gets a ViewHolder stored in its tag, and a recycled row reuses that
        // holder instead of looking its views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.music_list_dialog_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(mList.get(position).getSongName());
        // Cleared on every bind so a recycled row does not keep time text from an earlier use.
        holder.timeTv.setText("");
        return convertView;
    }

    class ViewHolder {
        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.music_list_dialog_item_name);
            timeTv = (TextView) view.findViewById(R.id.music_list_dialog_item_time);
            view.setTag(this);
        }

         TextView nameTv;
         TextView timeTv;
    }
}
