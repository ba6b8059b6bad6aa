/*
 * Loads the device list from deLanSDK when the screen opens, and unbinds a device when its row is
 * tapped. This activity and the adapter share mHyDeviceList, so each result edits that list and
 * then calls notifyDataSetChanged. Every SDK callback is wrapped in runOnUiThread so that the list
 * and the views are only touched on the main thread. A progress dialog is shown before each SDK
 * call and dismissed in the success path.
 */
package com.syvovio.ipp.activity.hysmartsocket.hytest;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.view.MyToast;
import com.idelan.BasicSDK.ResponseMethod;
import com.idelan.bean.SmartDevice;

import java.util.ArrayList;
import java.util.List;

public class HyDeviceListTestActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The same list object is handed to the adapter, so it must be changed in place and never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private List<SmartDevice> mHyDeviceList = new ArrayList<>();
	private HyDeviceListAdapter mHyDeviceListAdapter;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.db_devicelist_test_activity);
		mListView = (ListView) findViewById(R.id.db_devicelist_test_lv);
		mHyDeviceListAdapter = new HyDeviceListAdapter(this, mHyDeviceList);
		mListView.setAdapter(mHyDeviceListAdapter);
		mListView.setOnItemClickListener(this);
		showProgressDialog(getString(R.string.getting_device_list), true);
		deLanSDK.obtainDeviceList(new ResponseMethod<List<SmartDevice>>() {

			@Override
			public void success(int arg0, final List<SmartDevice> smartDevices) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						// A null result leaves the list unchanged but still closes the dialog.
						if (smartDevices != null) {
							Log.d("设备列表：", smartDevices.toString() + "");
							for (SmartDevice device : smartDevices) {
								Log.d("device 是否在线：", device.onLine + "");
							}
							// Results are appended to whatever the list already holds rather than
							// replacing it.
							mHyDeviceList.addAll(smartDevices);
							// The adapter shares mHyDeviceList, so it only needs a refresh
							mHyDeviceListAdapter.notifyDataSetChanged();
						}
					}
				});

			}

			@Override
			public void failure(int arg0) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						MyToast.makeText(getResources().getString(R.string.get_device_failed), true, true).show();
					}
				});
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, final int position, long arg3) {
		// The serial of the tapped device is sent to the SDK, and the same position is reused on
		// success to drop the row.
		String devSerial = mHyDeviceListAdapter.getItem(position).devSerial;
		showProgressDialog(getString(R.string.deleting), true);
		deLanSDK.unbindDevice(devSerial, new ResponseMethod<Object>() {
			@Override
			public void success(int arg0, Object arg1) {
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgressDialog();
						// position is an int, so List.remove(int) is chosen, removing by index
						// rather than by object; for example, tapping row 2 of 5 leaves 4 rows.
						mHyDeviceList.remove(position);
						mHyDeviceListAdapter.notifyDataSetChanged();
					};
				});

			}

			@Override
			public void failure(int arg0) {
				runOnUiThread(new Runnable() {
					public void run() {
						MyToast.makeText(getResources().getString(R.string.delete_failed), true, true).show();
					}
				});
			}
		});

	}

}
