/*
 * Binds a RecyclerView of dated dialogue records, each with a date, a time, the request and answer
 * texts, and an embedded ListView of music entries. Each bind builds a new
 * DialogueMusicPlayAdapter over that record's music list and sizes the ListView to fit. Tapping an
 * entry first checks the network. If the network is up, the entry's url, image url, name and
 * singer are sent through ChvbController to the device set by setDevId; the tapped entry then
 * becomes the only selected one, and that row's list is redrawn. setmList and setDevId supply the
 * data; the device id is only read when an entry is tapped.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.ChvbController;
import com.syvovio.ipp.activity.chvoicebox.ListViewUtil;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordListBean;
import com.syvovio.ipp.http.SystemConfig.SmartVoiceBoxEvent;
import com.syvovio.ipp.utils.ContextUtils;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.LogUtils;

import java.util.List;

public class DialogueRecordRecycleAdapter extends RecyclerView.Adapter<DialogueRecordRecycleAdapter.ViewHolder> {
    private Context mContext;
    private DialogueMusicPlayAdapter musicPlayAdapter;
    private List<DialogueRecordListBean> mList;
    /**
     * Target device for play requests; it is read on each tap through getDevId, so it can be set
     * or changed after rows are bound.
     */
    private String devId;
    private String  TAG = DialogueRecordRecycleAdapter.class.getSimpleName();

    public DialogueRecordRecycleAdapter(Context context) {
        this.mContext = context;
    }

    public void setmList(List<DialogueRecordListBean> mList) {

        this.mList = mList;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialogue_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // This guard keeps binding harmless before setmList is called; getItemCount returns 0 then
        // as well.
        if (mList == null) {
            return;
        }
        holder.dateTv.setText(mList.get(position).getDate());
        holder.timeTv.setText(mList.get(position).getTime());
        holder.requestTv.setText(mList.get(position).getRequestmsg());
        holder.answerTv.setText(mList.get(position).getAnswermsg());

        // Replaced on every bind, so after a scroll this field holds only the adapter of the last
        // bound row.
        musicPlayAdapter = new DialogueMusicPlayAdapter(mContext);
        // The listener uses this captured copy so a tap redraws the list of its own row.
        final DialogueMusicPlayAdapter rowAdapter = musicPlayAdapter;
        musicPlayAdapter.setmList(mList.get(position).getMusicPlayBeanList());
        holder.listView.setAdapter(musicPlayAdapter);
        // Sizing runs after the adapter is set, so the helper sees the entries of the record now
        // bound.
        ListViewUtil.setListViewHeightBasedOnChildren(holder.listView);

        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                // With no network, a toast is shown and the handler returns before the selection
                // loop, so nothing is sent and the highlight stays where it was.
                if (!DeviceUtils.getInstance().isNetworkConnected(ContextUtils.getmContext())){
                    Toast.makeText(ContextUtils.getmContext(), ContextUtils.getmContext().getResources().getString(R.string.net_isnot_valid),Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // The play request carries the tapped entry's url, image url, name and singer,
                    // and the current devId, which is passed as it is even if setDevId was never
                    // called.
                    ChvbController.getInstance().playUrl(SmartVoiceBoxEvent.PLAY_URL,
                            getDevId(),
                            1,
                            mList.get(position).getMusicPlayBeanList().get(pos).getUrl(),
                            mList.get(position).getMusicPlayBeanList().get(pos).getImgurl(),
                            mList.get(position).getMusicPlayBeanList().get(pos).getMusicName(),
                            mList.get(position).getMusicPlayBeanList().get(pos).getSinger());
                    
                }
                // mark only the clicked entry as selected
                for (int i = 0; i < mList.get(position).getMusicPlayBeanList().size(); i++) {
                    // Each entry is written, including pos, so exactly one bean ends up selected:
                    // with three entries and pos 1, entries 0 and 2 are cleared and entry 1 is
                    // set.
                    if (i == pos) {
                        mList.get(position).getMusicPlayBeanList().get(pos).setSelected(true);
                        LogUtils.d(TAG, "position=" + position + "pos=" + pos + "is=" + mList.get(position).getMusicPlayBeanList().get(pos).isSelected());
                    } else {
                        mList.get(position).getMusicPlayBeanList().get(i).setSelected(false);
                        LogUtils.d(TAG, "position=" + position + "i=" + i + "is=" + mList.get(position).getMusicPlayBeanList().get(i).isSelected());
                    }

                }
                // Redraws only this row's inner list, moving the icon and blue name to the tapped
                // entry.
                rowAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTv;
        private TextView timeTv;
        private TextView requestTv;
        private TextView answerTv;
        private ListView listView;

        public ViewHolder(View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.dialogue_record_item_date_tv);
            timeTv = itemView.findViewById(R.id.dialogue_record_item_time_tv);
            requestTv = itemView.findViewById(R.id.dialogue_record_item_item_request_tv);
            answerTv = itemView.findViewById(R.id.dialogue_record_item_item_answer_tv);
            listView = itemView.findViewById(R.id.dialogue_record_item_item_playlist_lv);
        }
    }
}
