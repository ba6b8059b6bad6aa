/*
 * Shows a list of MusicPlayModeBean rows as a name and a checkbox, where any number of rows may be
 * checked. A checked row has its name in main_blue. The checked state lives in the beans: tapping
 * a checkbox flips its bean and redraws the whole list. setmList must be called before the list
 * asks for its count.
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

import java.util.List;
/** The days of an alarm: any number of rows can be checked. */
public class WeekDayAdapter extends BaseAdapter {
    private Context mContext;
    private List<MusicPlayModeBean> mList;

    public WeekDayAdapter(Context context) {
        this.mContext = context;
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
        // A new row is inflated only when there is nothing to reuse. The holder is kept in the
        // view's tag and read back when the view is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.music_play_mode_dialog_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(mList.get(position).getModeName());
        // Both the colour and the checkbox are set on every bind, because a recycled row still
        // shows the state of the row it was before.
        if (mList.get(position).isChecked()) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_blue));
            holder.checkBox.setChecked(true);
        } else {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_text_color1));
            holder.checkBox.setChecked(false);
        }
        // The listener is replaced on each bind so it acts on this row's position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is flipped, not just the CheckBox. The following redraw then sets the
                // name colour and the box from the bean.
                mList.get(position).setChecked(!mList.get(position).isChecked());

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.music_play_mode_dialog_item_tv);
            checkBox = (CheckBox) view.findViewById(R.id.music_play_mode_dialog_item_cb);
            // Stores itself as the view's tag, which getView reads back when the view is reused.
            view.setTag(this);
        }

        private TextView nameTv;
        private CheckBox checkBox;
    }
}
