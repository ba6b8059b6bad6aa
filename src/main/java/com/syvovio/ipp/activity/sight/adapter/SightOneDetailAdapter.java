/*
 * Lists a scene's operations by method name and switches every row between a view look and an edit
 * look. Edit mode shows a delete icon and a drag flag, and turns on dragging and swiping in the
 * attached DragItemTouchHelper. setItemTouchHelper and setEditMode work in either order, because
 * each applies the stored mode to whichever helper is set. Changing the mode does not rebind rows,
 * so visible rows keep their old look until the adapter is notified.
 */
package com.syvovio.ipp.activity.sight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.widget.DragRecyclerView.DragItemTouchHelper;

import java.util.List;

public class SightOneDetailAdapter extends RecyclerView.Adapter<SightOneDetailAdapter.SightOneDetailHolder> {
  private Context mContext;
  private List<Sight.OperationBean> mData;
  private boolean isEditMode;
  private DragItemTouchHelper itemTouchHelper;


  public SightOneDetailAdapter(Context context, List<Sight.OperationBean> list) {
    mContext = context;
    mData = list;
  }

  @Override
  public int getItemCount() {
    return mData == null ? 0 : mData.size();
  }

  public DragItemTouchHelper getItemTouchHelper() {
    return itemTouchHelper;
  }

  public void setItemTouchHelper(DragItemTouchHelper helper) {
    itemTouchHelper = helper;
    // A helper attached after setEditMode picks up the stored mode here.
    changeMode(isEditMode);
  }

  public boolean isEditMode() {
    return isEditMode;
  }

  public void setEditMode(boolean isEdit) {
    isEditMode = isEdit;
    // Only the flag and helper change; row views update on their next bind.
    changeMode(isEdit);
  }

  private void changeMode(boolean isEdit) {
    // With no helper yet, only the flag is kept, and setItemTouchHelper applies it later.
    if (itemTouchHelper != null) {
      itemTouchHelper.setDragEnable(isEdit);
      itemTouchHelper.setSwipeEnable(isEdit);
    }
  }

  @Override
  public SightOneDetailHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.sight_one_detail_item, parent, false);
    return new SightOneDetailHolder(view);
  }

  @Override
  public void onBindViewHolder(SightOneDetailHolder holder, final int position) {
    // A null or empty list gives a count of 0, so mData is never read here in that case.
    if (getItemCount() == 0) {
      return;
    }
    holder.title.setText(mData.get(position).getMethodName());
    // In edit mode the flag icon becomes a drag handle; otherwise it shows the delay icon.
    if (isEditMode()) {
      holder.delete.setVisibility(View.VISIBLE);
      holder.flag.setImageResource(R.drawable.sight_drag);
    } else {
      holder.delete.setVisibility(View.GONE);
      holder.flag.setImageResource(R.drawable.icon_time_delay);
    }
  }

  /**
   * 视图item
   */
  public static class SightOneDetailHolder extends RecyclerView.ViewHolder {
    private final ImageView delete;
    private final TextView title;
    private final ImageView flag;

    public SightOneDetailHolder(View itemView) {
      super(itemView);
      delete = (ImageView) itemView.findViewById(R.id.sight_detail_del);
      title = (TextView) itemView.findViewById(R.id.sight_detail_title);
      flag = (ImageView) itemView.findViewById(R.id.sight_detail_flag);
    }
  }
}
