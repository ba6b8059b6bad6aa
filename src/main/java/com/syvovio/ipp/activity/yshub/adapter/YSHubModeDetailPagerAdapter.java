/*
 * ViewPager adapter with three fixed mode pages. Each page is a vertical list of every detector,
 * with a switch showing whether that detector is active in the page's mode. Each page converts the
 * shared detector list into BaseITSBean rows through YSDetectorTools.isActive. Switch changes in a
 * row are forwarded to this adapter's listener with the page index, the detector and the new
 * checked state.
 */
package com.syvovio.ipp.activity.yshub.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.yshub.YSDetectorTools;
import com.syvovio.ipp.activity.yshub.bean.BaseITSBean;
import com.syvovio.ipp.activity.yshub.bean.DetectorBean;
import com.syvovio.ipp.activity.yshub.bean.OnClickedListener;
import com.syvovio.ipp.utils.IconUtils;

import java.util.ArrayList;
import java.util.List;

public class YSHubModeDetailPagerAdapter extends PagerAdapter {
	private OnClickedListener mListener;
	private final Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * Page titles. Besides labelling the tabs, a page's title is the mode name passed to
	 * YSDetectorTools.isActive.
	 */
	private final String[] mTitles = new String[]{"在家", "外出", "睡眠"};
	private final List<DetectorBean> mData;
	
	public YSHubModeDetailPagerAdapter(LayoutInflater inflater, Context context,
			List<DetectorBean> data) {
		mInflater = inflater;
		mContext = context;
		mData = data;
	}
	
	public OnClickedListener getOnClickedListener() {
		return mListener;
	}
	
	public void setOnClickedListener(OnClickedListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		// The page count follows the title array, not the data, so it is always three.
		if(mTitles != null) {
			return mTitles.length;
		}
		return 0;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// With no detectors, no page view is created and null is returned.
		if(mData == null || mData.size() == 0) {
			return null;
		}
		
		List<BaseITSBean> data = transformData(mData, position);
		
		RecyclerView recyclerView = (RecyclerView) mInflater.inflate(R.layout.main_device_vp_layout, null);
		recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		BaseITSAdapter adapter = new BaseITSAdapter(mContext, data);
		adapter.setOnClickedListener(new OnClickedListener() {
			
			@Override
			public void onClick(int p, Object... params) {
				if(mListener != null) {
					// Row index p maps straight back into mData because transformData builds
					// exactly one bean per detector, in list order. params[0] is the checked flag
					// sent by BaseITSAdapter.
					mListener.onClick(position, mData.get(p), params[0]);
				}
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		
		recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
		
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
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager discard and rebuild every page on notifyDataSetChanged, so
		// the switch states are recomputed from the detectors.
		return POSITION_NONE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private List<BaseITSBean> transformData(List<DetectorBean> list, int p) {
		if(list == null || list.size() == 0) {
			return null;
		}
		List<BaseITSBean> data = new ArrayList<BaseITSBean>();
		BaseITSBean bean;
		for(DetectorBean item : list) {
			boolean isActive = YSDetectorTools.getInstance().isActive(mTitles[p], item);
			// The same isActive value fills both trailing flags of the bean. The icon comes from
			// the detector type and the row name from its location.
			bean = new BaseITSBean(IconUtils.getDevIcon(item.getDetectorType(), null), item.getLocation(), isActive, isActive);
			data.add(bean);
		}
		
		return data;
		
	}
}
