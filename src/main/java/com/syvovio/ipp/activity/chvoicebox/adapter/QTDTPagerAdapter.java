/*
 * Pages three fixed day tabs in a ViewPager. Each page is a RecyclerView listing one row of a
 * two-dimensional program array through QTDBProgramAdapter. The outer array index matches the page
 * position. The click listener stored here is handed to each page's adapter only when that page is
 * built, so it must be set before pages are instantiated to reach them.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.QTProgram;

import java.util.Arrays;
import java.util.List;

public class QTDTPagerAdapter extends PagerAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private QTProgram[][] mData;
    private QTDBProgramAdapter.OnItemClickedListener mListener;
    /**
     * Fixes the page count at three. getCount uses this length, not the length of the data array.
     */
    private String[] mTitles = new String[]{"昨天", "今天", "明天"};

    public QTDTPagerAdapter(LayoutInflater inflater, Context context, QTProgram[][] data) {
        this.mInflater = inflater;
        this.mContext = context;
        this.mData = data;
    }

    public QTDBProgramAdapter.OnItemClickedListener getOnItemClickedListener() {
        return mListener;
    }

    public void setOnItemClickedListener(QTDBProgramAdapter.OnItemClickedListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mTitles != null ? mTitles.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A missing or empty day returns null and adds no view to the container.
        if (mData == null || mData.length == 0 || mData[position] == null || mData[position].length == 0)
            return null;
        // Arrays.asList wraps the day's array as a fixed-size list for the program adapter.
        List<QTProgram> programs = Arrays.asList(mData[position]);
        RecyclerView contentView = (RecyclerView) mInflater.inflate(R.layout.main_device_vp_layout, null);
        QTDBProgramAdapter adapter = new QTDBProgramAdapter(mContext, programs);
        if (mListener != null) {
            adapter.setOnItemClickedListener(mListener);
        }
        contentView.setLayoutManager(new LinearLayoutManager(mContext));
        contentView.setAdapter(adapter);
        // The page view is both added to the container and returned as the page key, which
        // isViewFromObject compares by identity.
        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so new data and a new listener reach all pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void scrollToLive() {
    }
}
