/*
 * Shows DialogueRecordMusicPlayBean tracks, each with its name, its total time and a marker icon
 * that appears only on the selected track. setmList supplies the list, which is read in place.
 * Selection lives on the beans themselves, so whoever flips isSelected and calls
 * notifyDataSetChanged decides which row is highlighted. While no list has been set, the adapter
 * reports no rows rather than failing.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordMusicPlayBean;

import java.util.List;

public class DialogueMusicPlayAdapter extends BaseAdapter {
    private Context mContext;
    private List<DialogueRecordMusicPlayBean> mList;
    public DialogueMusicPlayAdapter(Context context) {
        this.mContext = context;
    }

    public void setmList(List<DialogueRecordMusicPlayBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Returns 0 until setmList is called, so the adapter can be attached before data arrives;
        // getItem and getView are only asked for positions below this count.
        if (mList != null){
            return mList.size();
        }else {
            return 0;
        }
    }

    @Override
    public DialogueRecordMusicPlayBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids are not stable when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, set in the ViewHolder
        // constructor, so lookups by id happen only on inflation.
        if (convertView== null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialogue_record_music_play_item,parent,false);
        holder = new ViewHolder(convertView);
        }else {
            holder = (ViewHolder) convertView.getTag();
            
        }
        holder.nameTv.setText(mList.get(position).getMusicName());
        holder.timeTv.setText(mList.get(position).getTotalTime());
        // A selected track shows the icon and a blue name. Any other track hides the icon with
        // GONE, so the icon takes no space, and sets both name and time to the secondary text
        // color.
        if (mList.get(position).isSelected()){
            holder.icon.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_blue));
        }else {
            holder.icon.setVisibility(View.GONE);
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_text_color2));
            holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.main_text_color2));
        }
        
        return convertView;
    }



    class ViewHolder{
        private TextView nameTv;
        private TextView timeTv;
        private ImageView icon;
        public ViewHolder(View view){
            icon = view.findViewById(R.id.dialogue_record_music_play_item_iv);
            nameTv = view.findViewById(R.id.dialogue_record_music_play_item_name);
            timeTv = view.findViewById(R.id.dialogue_record_music_play_item_total_time);
            view.setTag(this);
        }
    }
}
