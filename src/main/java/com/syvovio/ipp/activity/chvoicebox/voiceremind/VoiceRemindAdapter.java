/*
 * Binds a list of VoiceRemindInfo items to ListView rows, showing each reminder's content, time,
 * day and on/off state. Row views are reused through a ViewHolder stored in the view's tag. A
 * click on a row's checkbox is checked against network state and then passed to the listener by
 * position. setListener and setmList must be called before rows are drawn: getCount tolerates a
 * null list, but getView and getItem do not.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceremind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.ContextUtils;
import com.syvovio.ipp.utils.DeviceUtils;

import java.util.List;

public class VoiceRemindAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The same list object the caller passes in, not a copy. Changes the caller makes show up
     * after notifyDataSetChanged.
     */
    private List<VoiceRemindInfo> mList;
    private RemindAdapterClickListener listener;

    public VoiceRemindAdapter(Context context){
        mContext = context;
    }
    public void setListener(RemindAdapterClickListener listener) {
        this.listener = listener;
    }

    public void setmList(List<VoiceRemindInfo> list){
        mList = list;
    }

    @Override
    public int getCount() {
        // With no list set the adapter reports zero rows, so it can be attached before data
        // arrives.
        if (mList != null){
            return mList.size();
        }else {
            return 0;
        }

    }

    @Override
    public VoiceRemindInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id changes when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. The ViewHolder constructor
        // stores itself in the tag that the else branch reads back.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.voice_box_remind_item,parent,false);
            holder = new ViewHolder(convertView);
        }else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Every field is set again on each bind, because a recycled view still shows the values of
        // the row it last displayed.
        holder.contentTv.setText(mList.get(position).getContent());
        holder.timeTv.setText(mList.get(position).getTime());
        holder.dayTv.setText(mList.get(position).getDay());
        holder.checkBox.setChecked(mList.get(position).ischecked());
        // A new listener is attached on every bind and replaces the old one, so the captured
        // position always matches the row currently shown.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the box has already toggled on screen. When offline,
                // it is set back and the data item keeps its old value.
                if (!DeviceUtils.getInstance().isNetworkConnected(ContextUtils.getmContext())) {
                    Toast.makeText(ContextUtils.getmContext(), ContextUtils.getmContext().getResources().getString(R.string.net_isnot_valid), Toast.LENGTH_SHORT).show();
                    ((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
                    return;
                }
                // The listener must already be set. It receives only the position and works out
                // the new state from the item.
                listener.onCheckBoxClick(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView contentTv;
        TextView timeTv;
        TextView dayTv;
        CheckBox checkBox;

        public ViewHolder(View v){
            contentTv = (TextView) v.findViewById(R.id.voice_box_remind_content_tv);
            timeTv = (TextView) v.findViewById(R.id.voice_box_remind_time_tv);
            dayTv = (TextView) v.findViewById(R.id.voice_box_remind_day_tv);
            checkBox = (CheckBox) v.findViewById(R.id.voice_box_remind_item_switch);
            v.setTag(this);
        }
    }

    /**
     * Implemented by the hosting screen to turn a checkbox click into an on/off request.
     */
    interface RemindAdapterClickListener{
        void onCheckBoxClick(int position);
    }
}
