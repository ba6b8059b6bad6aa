/*
 * Shows the thumbnails of one date row of the album in a grid, with a checkbox per capture that
 * appears in selection mode. Checkbox changes are written back to each CaptureInfo. Clicks then go
 * to the shared DbAlbumListViewAdapter instance to update the checked state of the date row at
 * listViewPosition, which must match this grid's row in that adapter's list. The list adapter's
 * stored view holder gets the row checkbox update, and notifyDataSetChanged redraws the list.
 */
package com.syvovio.ipp.activity.eyecat.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the GridView
 *
 */
public class DbAlbumGridViewAdapter extends BaseAdapter {
    // context for the application
    private Context mContext;
    //capture info list
    private List<CaptureInfo> mList = new ArrayList<>();
    public Boolean isCheckAble = false;
    /**
     * Holds the holder of the most recently bound cell, and each getView overwrites it.
     */
    private ViewHolder viewHolder;
    //position of the list view
    private int listViewPosition;


    /**
     * position is the index of this grid's date row in the list view adapter's list.
     */
    public DbAlbumGridViewAdapter(Context context, int position) {
        this.mContext = context;
        listViewPosition = position;
    }

    public void setCheckAble(Boolean checked) {
        isCheckAble = checked;
    }

    public List<CaptureInfo> getmList() {
        return mList;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up in the grid at the next
     * refresh.
     */
    public void setmList(List<CaptureInfo> mList) {
        this.mList = mList;
        LogUtils.d("GridViewAdapter size::", "" + mList.size());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CaptureInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are added or removed.
        return position;
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A recycled view already carries its holder as its tag, set by the ViewHolder
        // constructor.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dbalbum_gridview_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setViewHolder(viewHolder);
        viewHolder.imageView.setImageBitmap(getItem(position).getBitmap());

        // A new listener is set on every bind, replacing the one left from the cell's previous
        // position, so the captured position always matches the item shown. It is attached before
        // the checked state is restored below, so that restore also fires it whenever the recycled
        // box's state differs.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         final boolean isChecked) {
                if (isChecked) {
                    getItem(position).setChecked(true);
                } else {
                    getItem(position).setChecked(false);
                }

                // A click toggles the box first, which runs this code and installs a listener
                // holding the new state. The click listener then runs with that state.
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DbAlbumListViewAdapter lv = DbAlbumListViewAdapter
                                .getListViewAdapterInstance();
                        DbAlbumListViewAdapter.ViewHolder listViewViewHolder = lv
                                .getViewHolder();
                        // The loop stops at the first unchecked capture and clears the row, and
                        // only reaching the last index with every capture checked sets the row
                        // checked. For example, [true, true, false] clears the row at i = 2, while
                        // [true, true] checks it at i = 1. An empty capture list leaves the row
                        // unchanged.
                        if (isChecked) {
                            // the date row is checked only when all its captures are checked
                            for (int i = 0; i < lv.getmList()
                                    .get(listViewPosition)
                                    .getCaptureListByDate().size(); i++) {
                                if (!lv.getmList().get(listViewPosition)
                                        .getCaptureListByDate().get(i)
                                        .getChecked()) {
                                    lv.getmList().get(listViewPosition)
                                            .setChecked(false);
                                    listViewViewHolder.checkBox.setChecked(false);
                                    break;
                                } else {
                                    if (i == lv.getmList()
                                            .get(listViewPosition)
                                            .getCaptureListByDate().size() - 1) {
                                        lv.getmList().get(listViewPosition)
                                                .setChecked(true);
                                        listViewViewHolder.checkBox.setChecked(true);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Unchecking any single capture always clears the date row.
                            lv.getmList().get(listViewPosition).setChecked(false);
                            LogUtils.d("listPosition in grid::", "" + listViewPosition);
                            listViewViewHolder.checkBox.setChecked(false);
                        }
                        // Redraws the list rows so the date row checkbox reflects the new state.
                        lv.notifyDataSetChanged();
                    }
                });
            }
        });

        // Visibility and checked state are set on every bind because recycled views keep the
        // previous item's state.
        if (getItem(position).getVisible()) {

            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        if (getItem(position).getChecked()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        return convertView;
    }

    /**
     * Created once per inflated cell, and the constructor stores it as the view's tag so recycled
     * views can be matched back to their controls.
     */
    class ViewHolder {
        // picture's thumbnail
        ImageView imageView;
        CheckBox checkBox;

        //initialize the controls inside
        public ViewHolder(View view) {
            this.imageView = (ImageView) view.findViewById(R.id.dbalbum_gridview_item_iv);
            this.checkBox = (CheckBox) view.findViewById(R.id.dbalbum_gridview_item_itemselected_cb);
            view.setTag(this);
        }
    }

}
