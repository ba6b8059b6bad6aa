/*
 * Shows alarm clocks in a list, one row per AlarmClockInfo, with the time, the repeat days and an
 * on/off check box. Rows are recycled through a ViewHolder stored as the view's tag, so every
 * field that one alarm may change is set again for the next alarm. The adapter reads a list it
 * does not own: setmList hands it the caller's list, and later changes to that list appear after
 * notifyDataSetChanged. A check box tap is passed to the registered ClockAdapterClickListener,
 * which must be set before any row can be clicked, or only reverted when there is no network.
 */
package com.syvovio.ipp.activity.chvoicebox.alarmclock;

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

import java.util.ArrayList;
import java.util.List;

/**
 * A single shared instance, so every screen that calls getInstance gets the same list and
 * listener.
 */
public class AlarmClockAdapter extends BaseAdapter {
    private static AlarmClockAdapter mInstance;
    private Context mContext;

    private List<AlarmClockInfo> mList = new ArrayList<AlarmClockInfo>();
    private ClockAdapterClickListener listener;

    private AlarmClockAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only the first call creates the instance, so the context passed on later calls is ignored
     * and the first one stays in use.
     */
    public static AlarmClockAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AlarmClockAdapter(context);
        }
        return mInstance;
    }

    public void setListener(ClockAdapterClickListener listener) {
        this.listener = listener;
    }

    public List<AlarmClockInfo> getmList() {
        return mList;
    }

    /**
     * The reference is stored, not copied, so the caller and the adapter share one list.
     */
    public void setmList(List<AlarmClockInfo> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AlarmClockInfo getItem(int arg0) {
        return mList.get(arg0);
    }

    /**
     * The row position serves as its id, so ids are not stable when items are removed or
     * reordered.
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View contentview, ViewGroup paret) {
        ViewHolder holder = null;
        if (contentview == null) {
            contentview = LayoutInflater.from(mContext).inflate(R.layout.voice_box_alarm_clock_item, paret, false);
            holder = new ViewHolder(contentview);

        } else {
            holder = (ViewHolder) contentview.getTag();
        }
        String time = getItem(position).getTime();
        String day = getItem(position).getDay();
        // day is a seven-character flag string, Monday first
        if (day != null && !day.equals("")) {
            String monday = day.substring(0, 1);
            String tuesday = day.substring(1, 2);
            String wednesday = day.substring(2, 3);
            String thursday = day.substring(3, 4);
            String friday = day.substring(4, 5);
            String saturday = day.substring(5, 6);
            String sunday = day.substring(6, 7);
            // The two full patterns show a single label in dayTv and hide the other six day views,
            // for example "1111100" shows the weekday text.
            if (day.equals("1111100")) {
                holder.dayTv.setText(mContext.getString(R.string.weekday));
                holder.dayTv.setVisibility(View.VISIBLE);
                holder.tusDayTv.setVisibility(View.GONE);
                holder.wednDayTv.setVisibility(View.GONE);
                holder.thurDayTv.setVisibility(View.GONE);
                holder.friDayTv.setVisibility(View.GONE);
                holder.satDayTv.setVisibility(View.GONE);
                holder.sunDayTv.setVisibility(View.GONE);
            } else if (day.equals("1111111")) {
                holder.dayTv.setText(mContext.getString(R.string.every_day));
                holder.dayTv.setVisibility(View.VISIBLE);
                holder.tusDayTv.setVisibility(View.GONE);
                holder.wednDayTv.setVisibility(View.GONE);
                holder.thurDayTv.setVisibility(View.GONE);
                holder.friDayTv.setVisibility(View.GONE);
                holder.satDayTv.setVisibility(View.GONE);
                holder.sunDayTv.setVisibility(View.GONE);
            } else {
                // Restores the layout's own Monday text, because a recycled row may still hold the
                // weekday or every-day label; "1010000" then shows only the Monday and Wednesday
                // views.
                holder.dayTv.setText(holder.mondayText);
                if (monday.equals("1")) {
                    holder.dayTv.setVisibility(View.VISIBLE);
                } else {
                    holder.dayTv.setVisibility(View.GONE);
                }

                if (tuesday.equals("1")) {
                    holder.tusDayTv.setVisibility(View.VISIBLE);
                } else {
                    holder.tusDayTv.setVisibility(View.GONE);
                }

                if (wednesday.equals("1")) {
                    holder.wednDayTv.setVisibility(View.VISIBLE);
                } else {
                    holder.wednDayTv.setVisibility(View.GONE);
                }

                if (thursday.equals("1")) {
                    holder.thurDayTv.setVisibility(View.VISIBLE);
                } else {
                    holder.thurDayTv.setVisibility(View.GONE);
                }

                if (friday.equals("1")) {
                    holder.friDayTv.setVisibility(View.VISIBLE);
                } else {
                    holder.friDayTv.setVisibility(View.GONE);
                }

                if (saturday.equals("1")) {
                    holder.satDayTv.setVisibility(View.VISIBLE);
                } else {
                    holder.satDayTv.setVisibility(View.GONE);
                }

                if (sunday.equals("1")) {
                    holder.sunDayTv.setVisibility(View.VISIBLE);
                } else {
                    holder.sunDayTv.setVisibility(View.GONE);
                }
            }
        } else {
            // A null or empty day string means no repetition, so all seven day views are hidden.
            holder.dayTv.setVisibility(View.GONE);
            holder.tusDayTv.setVisibility(View.GONE);
            holder.wednDayTv.setVisibility(View.GONE);
            holder.thurDayTv.setVisibility(View.GONE);
            holder.friDayTv.setVisibility(View.GONE);
            holder.satDayTv.setVisibility(View.GONE);
            holder.sunDayTv.setVisibility(View.GONE);

        }

        boolean ischecked = getItem(position).ischecked();
        holder.timeTv.setText(time);
        // The box shows the stored state; a tap does not change the item, so the state only
        // changes when the list is reloaded.
        holder.checkBox.setChecked(ischecked);
        // A new listener is set on each bind so the captured position matches the alarm now shown
        // in this recycled row.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, a toast is shown and the box is set back. The listener is not called and the stored state
                // stays unchanged.
                if (!DeviceUtils.getInstance().isNetworkConnected(ContextUtils.getmContext())) {
                    Toast.makeText(ContextUtils.getmContext(), ContextUtils.getmContext().getResources().getString(R.string.net_isnot_valid), Toast.LENGTH_SHORT).show();
                    ((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
                    return;
                } else {
                    listener.onCheckBoxClick(position);
                }


            }
        });
        return contentview;
    }

    class ViewHolder {
        TextView timeTv;
        TextView dayTv;
        TextView tusDayTv;
        TextView wednDayTv;
        TextView thurDayTv;
        TextView friDayTv;
        TextView satDayTv;
        TextView sunDayTv;
        CheckBox checkBox;
        CharSequence mondayText;

        public ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.voice_box_alarm_item_time);
            dayTv = (TextView) view.findViewById(R.id.voice_box_alarm_item_day);
            // Read right after inflation, before any setText, so it keeps the layout's original
            // Monday label for later rebinds.
            mondayText = dayTv.getText();
            tusDayTv = (TextView) view.findViewById(R.id.voice_box_alarm_item_tusday);
            wednDayTv = (TextView) view.findViewById(R.id.voice_box_alarm_item_wednday);
            thurDayTv = (TextView) view.findViewById(R.id.voice_box_alarm_item_thurday);
            friDayTv = (TextView) view.findViewById(R.id.voice_box_alarm_item_friday);
            satDayTv = (TextView) view.findViewById(R.id.voice_box_alarm_item_satday);
            sunDayTv = (TextView) view.findViewById(R.id.voice_box_alarm_item_sunday);
            checkBox = (CheckBox) view.findViewById(R.id.voice_box_alarm_item_switch);
            // Stored as the tag so getView can fetch this holder again instead of looking up each
            // view on reuse.
            view.setTag(this);
        }

    }

    interface ClockAdapterClickListener {
        void onCheckBoxClick(int position);
    }
}
