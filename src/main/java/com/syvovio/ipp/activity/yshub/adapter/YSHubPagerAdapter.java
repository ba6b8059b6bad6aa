/*
 * ViewPager adapter with three fixed mode pages. Each page is a three-column grid of detector
 * icons, captioned with the device state text for that mode. Each page turns the current detector
 * list into BaseImageAndTextDataBean cells. A cell tap is forwarded to the nested
 * OnClickedListener as the page's mode title and the tapped detector.
 */
package com.syvovio.ipp.activity.yshub.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.yshub.YSDetectorTools;
import com.syvovio.ipp.activity.yshub.bean.BaseImageAndTextDataBean;
import com.syvovio.ipp.activity.yshub.bean.BaseOnClickedListener;
import com.syvovio.ipp.activity.yshub.bean.DetectorBean;
import com.syvovio.ipp.utils.IconUtils;

import java.util.ArrayList;
import java.util.List;

public class YSHubPagerAdapter extends PagerAdapter {
	private OnClickedListener mListener;
	
	private final Context mContext;
	private final LayoutInflater mInflater;
	
	private final String[] mTitles = new String[]{"在家", "外出", "睡眠"};
	private List<DetectorBean> mData;
	
	public YSHubPagerAdapter(LayoutInflater inflater, Context context, List<DetectorBean> data) {
		mInflater = inflater;
		mContext = context;
		mData = data;
	}
	
	public OnClickedListener getListener() {
		return mListener;
	}
	
	public void setListener(OnClickedListener listener) {
		mListener = listener;
	}
	
	public List<DetectorBean> getData() {
		return mData;
	}
	
	/**
	 * Pages already built keep the list they captured. Because getItemPosition is not overridden,
	 * ViewPager's default keeps existing pages across notifyDataSetChanged, so new data appears
	 * only on pages created later.
	 */
	public void setData(List<DetectorBean> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		if(mTitles != null) {
			return mTitles.length;
		}
		return 0;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Captured per page so that a tap indexes into the same list the cells were built from,
		// even after setData replaces mData.
		final List<DetectorBean> pageData = mData;
		// Null or empty data yields a null list. BaseImageAndTextAdapter treats a null list as
		// zero items, so the page shows an empty grid.
		List<BaseImageAndTextDataBean> data = transformData(pageData, position);
		
		RecyclerView recyclerView = (RecyclerView) mInflater.inflate(R.layout.main_device_vp_layout, null);
		recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		BaseImageAndTextAdapter adapter = new BaseImageAndTextAdapter(mContext, data);
		adapter.setOnItemClickedListener(new BaseOnClickedListener() {
			
			@Override
			public void onClick(int p) {
				if(mListener != null) {
					// For example, tapping cell 2 on page 1 reports mTitles[1] and
					// pageData.get(2).
					mListener.onClick(mTitles[position], pageData.get(p));
				}
			}
		});
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
		recyclerView.setAdapter(adapter);
		
		container.addView(recyclerView);
		
		return recyclerView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private List<BaseImageAndTextDataBean> transformData(List<DetectorBean> list, int p) {
		if(list == null || list.size() == 0) {
			return null;
		}
		List<BaseImageAndTextDataBean> data = new ArrayList<BaseImageAndTextDataBean>();
		BaseImageAndTextDataBean bean;
		for(DetectorBean item : list) {
			boolean isActive = YSDetectorTools.getInstance().isActive(mTitles[p], item);
			// The caption is the state string from getDevState for this detector's active flag,
			// not its location. The same flag also selects the caption colour in the cell adapter.
			bean = new BaseImageAndTextDataBean(IconUtils.getDevIcon(item.getDetectorType(), null), 
					YSDetectorTools.getInstance().getDevState(mContext, isActive), isActive);
			data.add(bean);
		}
		
		return data;
		
	}
	
	/**
	 * Receives the mode title rather than the page index, unlike the listener used by the
	 * mode-detail adapter.
	 */
	public static interface OnClickedListener {
		void onClick(String title, DetectorBean item);
	}
}
