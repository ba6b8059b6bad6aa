/*
 * Shows one of three lists, picked by the "Type" intent extra. "Listen" shows recently played
 * entries copied from the CMMDatas play-list map. "Collect" shows collected sounds from the
 * "CollectInfo" extra, with a swipe-to-delete menu. "Local" sets only a title. onCreate runs
 * initData before initView, because initView switches on type and attaches the listen adapter and
 * the menu creator that initData builds. Tapping a row asks ChvbController to play that row on the
 * device from the "DeviceItem" extra. A swipe delete sends a request and records the row, and
 * onHttpRequestSuccess removes that row once the reply arrives.
 */
package com.syvovio.ipp.activity.chvoicebox;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.MusicPlayListAdapter;
import com.syvovio.ipp.activity.chvoicebox.adapter.MyFragmentAdapter;
import com.syvovio.ipp.activity.chvoicebox.data.SoundCollectInfo;
import com.syvovio.ipp.activity.chvoicebox.data.SpeakerPlayStateBean;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.SmartVoiceBoxEvent;
import com.syvovio.ipp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFragmentAllItemActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {
	
	private ImageView backIv;
	
	private TextView titleTv;
	
	private TextView clearTv;
	
	private SwipeMenuListView listView;
	
	private SwipeMenuCreator creator;
	
	private MyFragmentAdapter adapter;
	
	private MusicPlayListAdapter listenAdapter;
	
	/**
	 * Snapshot of the play-list map's values, in the map's iteration order. List positions in
	 * onItemClick index into this same list, so the adapter and the click handler must share it.
	 */
	private List<SpeakerPlayStateBean> mRecentListenList;
	
	private String type;
	
	private ComDevice comDevice;
	
	private SoundCollectInfo collectInfo;
	
	/**
	 * Row index of the latest delete request. onMenuItemClick sets it, and onHttpRequestSuccess
	 * reads it to remove the same row after the server replies; only the most recent request's
	 * index is kept.
	 */
	private int deletePosition;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment_detail_activity);
		// Order matters: initView reads type, listenAdapter and creator, which are all set here.
		initData();
		initView();
	}
	
	public void initData() {
		
		if(getIntent() != null) {
			comDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
			type = getIntent().getStringExtra("Type");
			collectInfo = (SoundCollectInfo) getIntent().getSerializableExtra("CollectInfo");
		}
		
		if(type.equals("Listen")) {
			Map<String, SpeakerPlayStateBean> hashMap = CMMDatas.getInstance().getPlayListMap();
			// The values are copied into a new list, so rows stay in one fixed order even if the
			// shared map changes later.
			mRecentListenList = new ArrayList<SpeakerPlayStateBean>(hashMap.values());
			listenAdapter = new MusicPlayListAdapter(MyFragmentAllItemActivity.this, mRecentListenList);
		} 
		
		// The creator adds exactly one item, so the menu index that onMenuItemClick receives is
		// always 0, the delete case.
		creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.delete);
				// add to menu
				menu.addMenuItem(deleteItem);
				
			}
		};
	}
	
	public void initView() {
		backIv = (ImageView)findViewById(R.id.myfragment_detail_back);
		backIv.setOnClickListener(MyFragmentAllItemActivity.this);
		
		clearTv = (TextView)findViewById(R.id.myfragment_detail_clear);
		clearTv.setOnClickListener(MyFragmentAllItemActivity.this);
		
		titleTv = (TextView)findViewById(R.id.myfragment_detail_title);
		listView = (SwipeMenuListView)findViewById(R.id.myfragment_detail_smv);
		listView.setOnMenuItemClickListener(this);
		listView.setOnItemClickListener(this);
		
		// Only "Collect" gets the menu creator, so the delete menu exists only for collected
		// items; "Local" attaches no adapter here.
		switch(type) {
		case "Listen":
			titleTv.setText(getString(R.string.listen_recently));
			listView.setAdapter(listenAdapter);
			clearTv.setVisibility(View.GONE);
			break;
			
		case "Collect":
			titleTv.setText(getString(R.string.my_collect));
			clearTv.setVisibility(View.GONE);
			listView.setMenuCreator(creator);
			adapter = new MyFragmentAdapter(MyFragmentAllItemActivity.this);
			// With no collect info, the adapter is attached without a list being set.
			if(collectInfo != null) {
				adapter.setmList(collectInfo.getResult());
			}
			listView.setAdapter(adapter);
			break;
			
		case "Local":
			titleTv.setText(getString(R.string.local_resouce));
			break;
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.myfragment_detail_back:
			finish();
			break;
		}
	}
	
	/**
	 * Converts dp to pixels with the screen density and truncates by the int cast; for example, 90
	 * dp at density 2.0 gives 180 px, and 90 dp at 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		            dp, getResources().getDisplayMetrics());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With the network off, the tap is dropped silently.
		if(!MyFragmentAllItemActivity.this.isNetworkOn()) {
			return;
		}
		// The tap is ignored when the list reports no touched row view, or when that row's swipe
		// menu is open, so tapping an opened row does not also start playback.
		if (listView.getTouchView() == null || listView.getTouchView().isOpen()) {
			return;
		} else {
			if(type.equals("Listen")) {
				// Plays the row's url, image url, name and singer on the device's id, passing the
				// constant 1 unchanged.
				ChvbController.getInstance().playUrl(SmartVoiceBoxEvent.PLAY_URL, comDevice.getComDeviceId(), 1, mRecentListenList.get(position).getUrl(), 
						mRecentListenList.get(position).getImgurl(), mRecentListenList.get(position).getName(), mRecentListenList.get(position).getSinger());
					
			} else if(type.equals("Collect")) {
				// Collected rows supply audioUrl, picUrl, songName and singer in the same argument
				// slots as listen rows.
				ChvbController.getInstance().playUrl(SmartVoiceBoxEvent.PLAY_URL, comDevice.getComDeviceId(), 1, collectInfo.getResult().get(position).getAudioUrl(),
						collectInfo.getResult().get(position).getPicUrl(), collectInfo.getResult().get(position).getSongName(), collectInfo.getResult().get(position).getSinger());
			}
		}
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		if(!MyFragmentAllItemActivity.this.isNetworkOn()) {
			return;
		}
	    switch (index) {
	    case 0:
	    	// delete
	    	ChvbController.getInstance().deleteSoundCollect(SmartVoiceBoxEvent.DELETE_SOUND_COLLECT, collectInfo.getResult().get(position).getId());
	    	LogUtils.d("MyFragmentAllItemActivity", collectInfo.getResult().get(position).getId());
	    	deletePosition = position;
	    	showProgressDialog("", true);
	        break;
	    }
		
	}
	
	/**
	 * Only DELETE_SOUND_COLLECT replies are handled here; other events pass through untouched.
	 */
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		if(task.getEvent() == SmartVoiceBoxEvent.DELETE_SOUND_COLLECT) {
			dismissProgressDialog();
			// Removal uses the stored index, so the list must not have shifted since the delete
			// was requested.
			collectInfo.getResult().remove(deletePosition);
			adapter.notifyDataSetChanged();
		}
	}

}
