/*
 * Binds Sight beans to one-key items made of an icon and a short name. Names longer than four
 * characters are cut to three plus an ellipsis. A few picName values are rewritten in place on the
 * bean into the keys that setIcon understands, and setIcon maps each key to a drawable. Tapping
 * the item or its icon passes the sight to the listener set through setListener.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.bean.Sight;

import java.util.List;

/**
 * 一键执行适配器
 *
 */
public class OneKeyRecyclerAdapter extends RecyclerView.Adapter<OneKeyRecyclerAdapter.OneKeyViewHolder> {
    /**
     * Unlike the other adapters here, this keeps the context exactly as passed.
     */
    private Context mContext;
    private List<Sight> mList;
    private IOnItemClick mListener;

    public OneKeyRecyclerAdapter(Context context, List<Sight> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Only swaps the reference. The adapter does not notify itself, so the caller has to trigger a
     * refresh for the new list to show.
     */
    public void setList(List<Sight> list) {
        mList = list;
    }


    public void setListener(IOnItemClick listener) {
        mListener = listener;
    }

    @Override
    public OneKeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.smart_one_key_item, parent, false);
        return new OneKeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OneKeyViewHolder holder, int position) {
        if (mList == null) {
            return;
        }

        final Sight sight = mList.get(position);
        // Names of up to four characters are shown whole. A five-character name such as "ABCDE"
        // becomes "ABC...", keeping the first three characters.
        if (sight.getName().length() > 4) {
            String name = sight.getName().substring(0, 3) + "...";
            holder.mTvName.setText(name);
        } else {
            holder.mTvName.setText(sight.getName());
        }
        // The new key is written back into the Sight with setPicName, so the caller's bean is
        // changed. On later binds the rewritten key matches no case here and passes through
        // unchanged, as do names that were never listed.
        switch (sight.getPicName()) {
            case "one_off_defence_small":
                sight.setPicName("undefence_small");
                break;
            case "one_on_defence_small":
                sight.setPicName("defence_small");
                break;
            case "one_air_clean_small":
                sight.setPicName("aircleaner_small");
                break;
            case "one_watch_film_small":
                sight.setPicName("move_small");
                break;
            case "one_back_home_small":
                sight.setPicName("backhome_small");
                break;
            case "one_leave_home_small":
                sight.setPicName("leavehome_small");
                break;
        }
        setIcon(holder.mIvIcon, sight.getPicName());
        // Both listeners are attached only if a listener exists when the item binds. The icon gets
        // its own handler so a tap on it reports the same sight as a tap on the rest of the item.
        if (mListener != null) {
            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.click(sight);
                }
            });
            holder.mIvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.click(sight);
                }
            });
        }
    }

    private void setIcon(ImageView imageView, String picName) {
        // A null or empty key returns early, leaving a recycled holder's previous image in place.
        if (TextUtils.isEmpty(picName)) {
            return;
        }
        // Exact-match lookup. An unknown key leaves the image view unchanged.
        switch (picName) {
            case "on_small":
                imageView.setImageResource(R.drawable.smart_one_key_on);
                break;
            case "off_small":
                imageView.setImageResource(R.drawable.smart_one_key_off);
                break;
            case "defence_small":
                imageView.setImageResource(R.drawable.smart_one_key_defence);
                break;
            case "undefence_small":
                imageView.setImageResource(R.drawable.smart_one_key_disarm);
                break;
            case "visitor_small":
                imageView.setImageResource(R.drawable.smart_one_key_receive);
                break;
            case "read_small":
                imageView.setImageResource(R.drawable.smart_one_key_read);
                break;
            case "move_small":
                imageView.setImageResource(R.drawable.smart_one_key_movie);
                break;
            case "game_small":
                imageView.setImageResource(R.drawable.smart_one_key_game);
                break;
            case "work_small":
                imageView.setImageResource(R.drawable.smart_one_key_work);
                break;
            case "holiday_small":
                imageView.setImageResource(R.drawable.smart_one_key_holiday);
                break;
            case "aircleaner_small":
                imageView.setImageResource(R.drawable.smart_one_key_air_cleaner);
                break;
            case "leavehome_small":
                imageView.setImageResource(R.drawable.smart_one_key_leave_home);
                break;
            case "backhome_small":
                imageView.setImageResource(R.drawable.smart_one_key_back_home);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 响应item点击事件
     */
    public interface IOnItemClick {
        /**
         * 点击
         *
         * @param sight
         */
        void click(Sight sight);
    }

    /**
     * viewHolder
     */
    public static class OneKeyViewHolder extends RecyclerView.ViewHolder {
        private final View mItemView;
        private final ImageView mIvIcon;
        private final TextView mTvName;

        public OneKeyViewHolder(View itemView) {
            super(itemView);

            mItemView = itemView;
            mIvIcon = (ImageView) itemView.findViewById(R.id.one_key_iv_icon);
            mTvName = (TextView) itemView.findViewById(R.id.one_key_tv_name);
        }
    }
}
