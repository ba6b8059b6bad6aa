/*
 * Backs a single-choice list of play modes, where each row shows a mode name and a check box, and
 * the checked row is drawn in the highlight colour. The checked flag on each bean in the caller's
 * list is the only selection state. Tapping a row's check box clears every flag, sets the tapped
 * one and calls notifyDataSetChanged, so getView redraws every row from the flags.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.data.MusicPlayModeBean;
import com.syvovio.ipp.utils.LogUtils;

import java.util.List;

public class MusicPlayModeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Set through setmList. getCount dereferences it, so it must be set before the adapter is
     * attached to a list view.
     */
    private List<MusicPlayModeBean> mList;

    public MusicPlayModeAdapter(Context context) {
        this.mContext = context;
    }

    public List<MusicPlayModeBean> getmList() {
        return mList;
    }

    public void setmList(List<MusicPlayModeBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MusicPlayModeBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a newly inflated view gets a ViewHolder stored as its tag, and a
        // recycled view reuses that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.music_play_mode_dialog_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(mList.get(position).getModeName());
        LogUtils.d("MusicPlayModeAdapter","position" +position+"is checked="+mList.get(position).isChecked());
        // Both the text colour and the check state are set on every bind, so a recycled row never
        // keeps the look of the row it showed before.
        if (mList.get(position).isChecked()) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_blue));
            holder.checkBox.setChecked(true);
        } else {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_text_color1));
            holder.checkBox.setChecked(false);
        }
        // A new listener is attached on each bind and captures this row's position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MusicPlayModeBean bean : mList) {
                    bean.setChecked(false);
                }
                // Clearing all flags before setting this one keeps exactly one bean checked. For
                // example, tapping row 2 of three leaves only row 2 true, and the notify call then
                // repaints rows 0 and 1 as unchecked.
                mList.get(position).setChecked(true);

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.music_play_mode_dialog_item_tv);
            checkBox = (CheckBox) view.findViewById(R.id.music_play_mode_dialog_item_cb);
            view.setTag(this);
        }

        private TextView nameTv;
        private CheckBox checkBox;
    }
}
