/*
 * Shows hot-function cards, each with an icon, an info line and a message line taken from a
 * HotFunctionType. Taps on a card are reported to an ItemClickListener together with the tapped
 * bean. The list is given once in the constructor and read in place. The listener is read at bind
 * time, so it must be set before rows are bound for their taps to be reported.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.data.HotFunctionType;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

public class HotFunctionRecycleAdapter extends RecyclerView.Adapter<HotFunctionRecycleAdapter.TypeChooseViewHolder> {

    private List<HotFunctionType> mList;
    private Context mContext;
    private ItemClickListener mListener;

    public HotFunctionRecycleAdapter(Context mContext, List<HotFunctionType> list) {
        // Keeping the application context means the adapter holds no reference to the caller's
        // activity; the same context is used for inflating rows and loading icons.
        this.mContext = mContext.getApplicationContext();
        this.mList = list;
    }

    public void setmListener(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public TypeChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hot_function_item, parent, false);
        return new TypeChooseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeChooseViewHolder holder, int position) {
        // A null list or a null entry ends the bind early, leaving the holder's views as they
        // were.
        if (mList == null) {
            return;
        }
        final HotFunctionType bean = mList.get(position);
        if (bean == null) {
            return;
        }
        // The bean's icon value is handed to IconUtils as a resource id and turned into a bitmap
        // on each bind.
        holder.iconIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, bean.getIcon()));
        holder.infoTv.setText(bean.getFunctionInfo());
        holder.msgTv.setText(bean.getFunctionMsg());

        // Rows bound while no listener is set get no click handler, and setting one later reaches
        // only rows bound after that.
        if (mListener != null) {
            holder.rootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is captured when the row is bound, so the listener gets the object
                    // itself rather than a position.
                    mListener.click(bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class TypeChooseViewHolder extends RecyclerView.ViewHolder {

        private final TextView infoTv;
        private final ImageView iconIv;
        private final TextView msgTv;
        private final LinearLayout rootLl;

        public TypeChooseViewHolder(View itemView) {
            super(itemView);
            infoTv = itemView.findViewById(R.id.hot_function_item_info_tv);
            iconIv = itemView.findViewById(R.id.hot_function_item_iv);
            msgTv = itemView.findViewById(R.id.hot_function_item_msg_tv);
            rootLl = itemView.findViewById(R.id.hot_function_item_root_ll);
        }
    }

    public interface ItemClickListener {
        public void click(HotFunctionType type);
    }
}
