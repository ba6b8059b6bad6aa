/*
 * Builds each cell in code as a vertical LinearLayout holding a square image and a title of at
 * most two lines. Each cell is bound from the RecommendInfoBean at its position, with the picture
 * loaded through Glide. Tapping a cell passes its position and bean to the listener, if one is
 * set. The list is the caller's own and is read on every bind and count.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.RecommendInfoBean;

import java.util.List;

/** The programmes of one radio recommendation section: picture and title, three to a row. */
public class QingTingMainSubItemAdapter extends RecyclerView.Adapter<QingTingMainSubItemAdapter.Holder> {

    public interface OnItemClickedListener {
        void onClicked(int position, RecommendInfoBean data);
    }

    private final Context context;
    private final List<RecommendInfoBean> data;
    private OnItemClickedListener listener;

    public QingTingMainSubItemAdapter(Context context, List<RecommendInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView thumb = new ImageView(context);
        // 96 dp converted to pixels: at density 2.0 the image is 192 × 192 px.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        cell.addView(thumb, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setMaxLines(2);
        cell.addView(title);
        return new Holder(cell, thumb, title);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final RecommendInfoBean item = data.get(position);
        holder.title.setText(item.getTitle());
        // Glide's into() replaces any earlier load on this ImageView, so a recycled cell does not
        // end up showing the previous item's picture.
        Glide.with(context).load(item.getThumb()).into(holder.thumb);
        // A new listener is set on every bind so the click reports the position and item of the
        // current binding, not those of an earlier use of the view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if (listener != null) listener.onClicked(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the image and title views that onCreateViewHolder made, so binding needs no view
     * lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;

        Holder(View itemView, ImageView thumb, TextView title) {
            super(itemView);
            this.thumb = thumb;
            this.title = title;
        }
    }
}
