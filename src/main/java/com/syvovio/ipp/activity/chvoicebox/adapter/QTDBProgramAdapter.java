/*
 * Lists programs in a RecyclerView and lays out each item by its type. On-demand programs show a
 * date, a count field and a colon-separated duration, and live playbill entries show a start-end
 * time range and a live state label. The list comes from the constructor or setData, and an
 * optional listener gets the clicked program and its position. QTDTPagerAdapter builds one of
 * these per page and passes its own listener in.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.QTProgram;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.List;

public class QTDBProgramAdapter extends RecyclerView.Adapter<QTDBProgramAdapter.QTDBProgramHolder> {
    private OnItemClickedListener mListener;
    private Context mContext;
    private    List<QTProgram>  mData;

    public QTDBProgramAdapter(Context context, List<QTProgram> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.mListener = listener;
    }

    public List<QTProgram> getData() {
        return mData;
    }

    public void setData(List<QTProgram> data) {
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public QTDBProgramHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.qt_program_item, parent, false);

        return new QTDBProgramHolder(view);
    }

    @Override
    public void onBindViewHolder(QTDBProgramHolder holder, final int position) {
        if (mData == null || mData.size() == 0) return;
        holder.mTitle.setText(mData.get(position).getTitle());
        // The type selects the layout. A type matching neither case only gets its title set and
        // keeps the visibility and text left in the recycled holder.
        String type = mData.get(position).getType();
        switch (type) {
            case "program_ondemand":
                holder.mLiveState.setVisibility(View.GONE);
                holder.mDuration.setVisibility(View.VISIBLE);
                holder.mReadCount.setVisibility(View.VISIBLE);
                // When the update time contains a space, only the token before the first space is
                // shown, so "X Y" becomes "X". Without a space the whole value is shown.
                if (mData.get(position).getUpdate_time().contains(" ")) {
                    holder.mDate.setText(mData.get(position).getUpdate_time().split(" ")[0]);
                }else {
                    holder.mDate.setText(mData.get(position).getUpdate_time());
                }
                holder.mReadCount.setText(String.valueOf(mData.get(position).getPrice()));
                holder.mDuration.setText(parseDuration(mData.get(position).getDuration()));
                break;
            case "playbill"://直播
                // Live entries hide the duration and count views and show the live state label
                // instead.
                holder.mLiveState.setVisibility(View.VISIBLE);
                holder.mDuration.setVisibility(View.GONE);
                holder.mReadCount.setVisibility(View.GONE);
                // substring(0, 5) needs start and end times of at least five characters. For
                // example, a start of "08:00:00" and an end of "09:30:00" give "08:00-09:30".
                holder.mDate.setText(mData.get(position).getStart_time().substring(0, 5) + "-" + mData.get(position)
                        .getEnd_time().substring(0, 5));
                // An empty live state leaves the label with whatever text the recycled holder had.
                if (!TextUtils.isEmpty(mData.get(position).getLive_state())) {
                    holder.mLiveState.setText(mData.get(position).getLive_state());
                }
                break;
        }

        // Replaced on every bind, and it captures the bind-time position.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (mListener != null) {
                    mListener.onClicked(mData.get(position), position);
                }
            }
        });
    }

    /**
     * Splits the value into the quotient and remainder of division by 60, joined by a colon
     * without zero padding. For example, 125 gives "2:5" and 59 gives "0:59".
     */
    private String parseDuration(int duration) {
        return duration / 60 + ":" + duration % 60;
    }

    public interface OnItemClickedListener {
        void onClicked(QTProgram data, int position);
    }

    /**
     * Holds the five views of a program item, which are looked up once per inflated view.
     */
    class QTDBProgramHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mDate;
        private final TextView mReadCount;
        private final TextView mDuration;
        private final TextView mLiveState;

        public QTDBProgramHolder(View convertView) {
            super(convertView);
            mTitle = (TextView) convertView.findViewById(R.id.program_item_title);
            mDate = (TextView) convertView.findViewById(R.id.program_item_date);
            mReadCount = (TextView) convertView.findViewById(R.id.program_item_count);
            mDuration = (TextView) convertView.findViewById(R.id.program_item_duration);
            mLiveState = (TextView) convertView.findViewById(R.id.program_live_state);
        }
    }
}
