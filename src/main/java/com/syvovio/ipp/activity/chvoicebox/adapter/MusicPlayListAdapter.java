/*
 * Draws SpeakerPlayStateBean entries by name in the same music_list_dialog_item row layout, with
 * the time text left empty. The constructor's list is used in place and must be non-null before
 * the adapter is attached, because getCount and getView call it without a check.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.data.SpeakerPlayStateBean;

import java.util.List;

public class MusicPlayListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SpeakerPlayStateBean> mList;

    public MusicPlayListAdapter(Context context, List<SpeakerPlayStateBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SpeakerPlayStateBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated and tagged with their ViewHolder; recycled rows read the holder
        // back from that tag.
        ViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.music_list_dialog_item,parent,false);
        holder = new ViewHolder(convertView);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(mList.get(position).getName());
        // The time field is emptied on each bind, so reused rows carry nothing over from a
        // previous position.
        holder.timeTv.setText("");
        return convertView;
    }
    
    class ViewHolder{
        private TextView nameTv;
        private TextView timeTv;
        public ViewHolder(View view){
            nameTv = view.findViewById(R.id.music_list_dialog_item_name);
            timeTv = view.findViewById(R.id.music_list_dialog_item_time);
            view.setTag(this);
        }
    }

}
