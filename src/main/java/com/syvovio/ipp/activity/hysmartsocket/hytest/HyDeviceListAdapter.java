/*
 * Shows each SmartDevice of a list as one text row whose text is the device's toString(). The
 * adapter keeps the caller's list itself, not a copy, so any change to that list appears once
 * notifyDataSetChanged is called. Rows are recycled through a ViewHolder stored as the row view's
 * tag.
 */
package com.syvovio.ipp.activity.hysmartsocket.hytest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.idelan.bean.SmartDevice;

import java.util.List;

public class HyDeviceListAdapter extends BaseAdapter {
	public HyDeviceListAdapter(Context context, List<SmartDevice> deviceList) {
		this.mContext = context;
		this.mHyDeviceList = deviceList;
	}

	private Context mContext;

	private List<SmartDevice> mHyDeviceList;

	/**
	 * Appends to the shared list but does not refresh the view; the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void addAllDevices(List<SmartDevice> hyDeviceList) {
		mHyDeviceList.addAll(hyDeviceList);
	}

	@Override
	public int getCount() {
		return mHyDeviceList.size();
	}

	@Override
	public SmartDevice getItem(int position) {
		return mHyDeviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; a recycled view already
		// carries its ViewHolder as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.db_deviceinfo_item, null);
			viewHolder = new ViewHolder();
			viewHolder.infoView = (TextView) convertView.findViewById(R.id.db_deviceinfo_item_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String deviceInfo = getItem(position).toString();
		viewHolder.infoView.setText(deviceInfo);
		return convertView;
	}

	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	private HyDeviceListAdapter.ViewHolder viewHolder;

	class ViewHolder {
		TextView infoView;
	}
}
