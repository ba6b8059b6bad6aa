/*
 * Supplies one IPCMonitorRecordFragment per IPListViewData entry, each built with the same
 * ComDevice. FragmentPagerAdapter calls getItem only when it holds no fragment yet for that
 * position, so changes to the list do not reach pages it has already built.
 */
package com.syvovio.ipp.activity.camera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.ipp.activity.camera.fragment.IPCMonitorRecordFragment;
import com.syvovio.ipp.activity.camera.model.IPListViewData;
import com.syvovio.ipp.activity.device.ComDevice;

import java.util.List;

public class RecordListAdapterViewPagerAdapter extends FragmentPagerAdapter{
	
	private List<IPListViewData> viewList;
	private ComDevice mCamera;
	public RecordListAdapterViewPagerAdapter(FragmentManager fm, List<IPListViewData> views, ComDevice camera) {
		super(fm);
		viewList = views;
		mCamera = camera;
	}

	@Override
	public Fragment getItem(int position) {
		return IPCMonitorRecordFragment.newInstance(viewList.get(position), mCamera);
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

}
