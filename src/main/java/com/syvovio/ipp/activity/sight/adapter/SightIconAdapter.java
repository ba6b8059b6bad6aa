/*
 * Binds a list of SightIcon entries to image rows in a RecyclerView and reports clicks by position
 * to an optional listener. Each row's bitmap is loaded through IconUtils from the entry's source
 * id. A null list gives zero rows.
 */
package com.syvovio.ipp.activity.sight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.bean.SightIcon;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

public class SightIconAdapter extends RecyclerView.Adapter<SightIconAdapter.SightIconViewHolder> {
  private final Context mContext;
  private final List<SightIcon> mList;
  private final OnItemClickedListener mListener;

  public interface OnItemClickedListener {
    void onClicked(int position);
  }

  public SightIconAdapter(Context context, List<SightIcon> list,
      OnItemClickedListener listener) {
    // Keeping the application context means the adapter holds no reference to the calling
    // activity. Inflation uses it as well.
    mContext = context.getApplicationContext();
    mList = list;
    mListener = listener;
  }

  @Override
  public int getItemCount() {
    return mList == null ? 0 : mList.size();
  }

  @Override
  public SightIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View mView = LayoutInflater.from(mContext).inflate(R.layout.sight_icon_item, parent, false);
    return new SightIconViewHolder(mView);
  }

  @Override
  public void onBindViewHolder(SightIconViewHolder holder, final int position) {
    // With zero items the RecyclerView does not bind at all, so this only repeats the count check.
    if (mList == null || mList.size() == 0) {
      return;
    }
    // A source id of 0 means no icon, and the image view is cleared.
    if (mList.get(position).getSrcId() != 0) {
      holder.img.setImageBitmap(
          IconUtils.getDevIconBitmapByResId(mContext, mList.get(position).getSrcId()));
    } else {
      holder.img.setImageDrawable(null);
    }
    // The click listener is rebuilt on each bind and captures the position as it was at that bind.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is optional; without one, clicks do nothing.
        if (mListener != null) {
          mListener.onClicked(position);
        }
      }
    });
  }

  public static class SightIconViewHolder extends RecyclerView.ViewHolder {
    private final ImageView img;

    public SightIconViewHolder(View itemView) {
      super(itemView);
      img = (ImageView) itemView.findViewById(R.id.sight_icon_item_img);
    }
  }
}
