/*
 * Binds a RecyclerView of dialogue records, each showing the request text next to the account's
 * head icon, the answer text, and an embedded ListView of music entries. Each bind builds a new
 * DialogueMusicPlayAdapter over that record's music list and sizes the ListView to its entries. It
 * also installs a click handler that makes the tapped entry the selected one in the shared beans
 * and redraws only that row's list. setmList supplies the records, which are read in place; with
 * no list set, the adapter reports zero rows.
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

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.ListViewUtil;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordBean;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.widget.CircleImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DialogueRecordItemAdapter extends RecyclerView.Adapter<DialogueRecordItemAdapter.ViewHolder> {
    private Context mContext;
    private DialogueMusicPlayAdapter musicPlayAdapter;
    private List<DialogueRecordBean> mList;
    private ItemClickListener mListener;
    private static final String TAG = DialogueRecordItemAdapter.class.getSimpleName();

    public void setmListener(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    public DialogueRecordItemAdapter(Context context) {
        this.mContext = context;
    }

    public void setmList(List<DialogueRecordBean> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialogue_record_item_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // This guard lets the adapter be attached before setmList is called; getItemCount also
        // returns 0 in that case, so this path is not normally reached.
        if (mList == null) {
            return;
        }
        holder.requestTv.setText(mList.get(position).getRequestmsg());
        String iconUrl = AccountUtils.getInstance().getHeadIconUrl(mContext);
        if (iconUrl.startsWith("/")) {
            iconUrl = "file://" + iconUrl;
        } else if (!iconUrl.startsWith("file") && !iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")) {
            iconUrl = "http://" + iconUrl;
        }
        ImageLoader.getInstance().displayImage(iconUrl, holder.requestIcon);
        holder.answerTv.setText(mList.get(position).getAnswermsg());

        // The field is overwritten on each bind, so it only ever holds the adapter of the row
        // bound last.
        musicPlayAdapter = new DialogueMusicPlayAdapter(mContext);
        // The click handler captures this local copy, so a tap refreshes the adapter of its own
        // row and not whichever row was bound most recently.
        final DialogueMusicPlayAdapter rowAdapter = musicPlayAdapter;
        musicPlayAdapter.setmList(mList.get(position).getMusicPlayBeanList());
        holder.musicLv.setAdapter(musicPlayAdapter);
        // Called after setAdapter so the height helper can measure the entries this row now holds.
        ListViewUtil.setListViewHeightBasedOnChildren(holder.musicLv);
        holder.musicLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                // deselect every other entry, then select the clicked one
                for (int i = 0; i < mList.get(position).getMusicPlayBeanList().size(); i++) {
                    if (i != pos) {
                        mList.get(position).getMusicPlayBeanList().get(i).setSelected(false);
                        LogUtils.d(TAG, "position=" + position + "i=" + i + "is=" + mList.get(position).getMusicPlayBeanList().get(i).isSelected());
                    }
                }
                // With a single entry the loop above skips everything, and this line alone selects
                // it; with three entries and pos 2, entries 0 and 1 are cleared first.
                mList.get(position).getMusicPlayBeanList().get(pos).setSelected(true);
                LogUtils.d(TAG, "position=" + position + "pos=" + pos + "is=" + mList.get(position).getMusicPlayBeanList().get(pos).isSelected());
                // Only this row's inner list is redrawn; the RecyclerView is not notified, so the
                // request and answer texts stay as bound.
                rowAdapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView requestTv;
        private TextView answerTv;
        private CircleImage requestIcon;
        private ListView musicLv;

        public ViewHolder(View itemView) {
            super(itemView);
            requestTv = itemView.findViewById(R.id.dialogue_record_item_item_request_tv);
            answerTv = itemView.findViewById(R.id.dialogue_record_item_item_answer_tv);
            requestIcon = itemView.findViewById(R.id.dialogue_record_item_item_request_iv);
            musicLv = itemView.findViewById(R.id.dialogue_record_item_item_playlist_lv);
        }
    }

    public interface ItemClickListener {
        public void click(int position);
    }
}
