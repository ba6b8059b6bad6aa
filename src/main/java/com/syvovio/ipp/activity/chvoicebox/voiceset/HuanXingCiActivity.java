/*
 * Shows a device's wake words in a swipe list whose row 0 is the built-in default and whose other
 * rows come from a GET_HUAN_XING_CI_LIST query. onResume repeats that query. mList rows and
 * huanXingCiResult's results stay aligned with an offset of one, so row N maps to result N-1. Each
 * stored word is "display name，key", split at the full-width comma. Tapping a row confirms a
 * switch through DevController, and success makes its key the new hxcname. Swiping deletes a
 * non-default word through ChvbController, and the add icon opens AddHuanXingCiActivity for the
 * same device.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.ChvbController;
import com.syvovio.ipp.activity.chvoicebox.data.SoundPositionBean;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.GroupEvent;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 唤醒词列表
 */
public class HuanXingCiActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SwipeMenuListView.OnMenuItemClickListener {
	private ImageView backIv;
	private ImageView addIv;
	private Context context=this;
	private HuanXingCiAdapter adapter;
	/**
	 * Handed to the adapter by reference, so edits here appear after notifyDataSetChanged without
	 * calling setmList again.
	 */
	private List<SoundPositionBean> mList=new ArrayList<>();
	private ComDevice voiceComdev;
	private SwipeMenuListView mListView;
	/**
	 * Row chosen in onItemClick, read later by the confirm listener of the dialog.
	 */
	private int allTurn;
	private SwipeMenuCreator creator;
	/**
	 * Key of the word the box currently wakes on, first from the "hxcname" extra; rows whose key
	 * equals it are drawn checked.
	 */
	private String hxcname;
	private String morenName="hong dou tong xue";
	private String aweakEn;
	/**
	 * Last list reply; null until a query succeeds, yet read by onItemClick and onMenuItemClick
	 * for every row above 0.
	 */
	private HuanXingCiResult huanXingCiResult;
	/**
	 * Row whose delete is pending; its success removes this row and result allIndex - 1.
	 */
	private int allIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huan_xing_ci_activity);
		voiceComdev = (ComDevice) getIntent().getSerializableExtra(
				"DeviceItem");
		if (voiceComdev == null) {
			return;
		}
		hxcname=getIntent().getStringExtra("hxcname");
		initView();
		initData();
	}

	private void initView() {
		backIv=(ImageView) findViewById(R.id.huan_xing_ci_back);
		backIv.setOnClickListener(this);
		addIv=(ImageView) findViewById(R.id.huan_xing_ci_add);
		addIv.setOnClickListener(this);
		mListView = (SwipeMenuListView) findViewById(R.id.huan_xing_ci_lv);
		mListView.setOnItemClickListener(this);
		mListView.setOnMenuItemClickListener(this);
	}

	/**
	 * Rebuilds from scratch with a new adapter holding only the default row, checked only when
	 * hxcname equals morenName; without network only that row is shown.
	 */
	private void initData() {
		mList.clear();
		adapter = new HuanXingCiAdapter(context);
		// 默认唤醒词
		SoundPositionBean positionBean0=new SoundPositionBean();
		positionBean0.setPositionName("虹豆同学");
		if (morenName.equals(hxcname)) {
			positionBean0.setChecked(true);
		} else {
			positionBean0.setChecked(false);
		}
		mList.add(positionBean0);
		adapter.setmList(mList);
		adapter.notifyDataSetChanged();
		mListView.setAdapter(adapter);
		if (!isNetworkOn()) {
			return;
		}
		// The reply appends the server words in onHttpRequestSuccess.
		ChvbController.getInstance().getHuanXingCiQuery(GroupEvent.GET_HUAN_XING_CI_LIST, voiceComdev.getComDeviceId());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first showing builds and queries twice;
		// coming back from AddHuanXingCiActivity reloads the list.
		if (voiceComdev != null) {
			initData();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huan_xing_ci_back:
			finish();
			break;
		case R.id.huan_xing_ci_add:
			Intent intent=new Intent();
			intent.setClass(HuanXingCiActivity.this, AddHuanXingCiActivity.class);
			intent.putExtra("DeviceItem", voiceComdev);
			startActivity(intent);
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		
		if (mList != null) {
			allTurn=position;
			// With only the default row there is nothing to switch to, so no dialog is shown.
			if (mList.size()==1) {
				return;
			}
			IppDialogFactory instance = IppDialogFactory.getInstance();
			instance.showCustomDialog(this,
					"唤醒词切换", getString(R.string.account_bind_newphone_btn),
					getString(R.string.cancel), new OnSingleClickListener() {
						@Override
						protected void onSingleClick(View v) {
							// Radio style: every row is cleared before the chosen one is checked.
							for (int i = 0; i < mList.size(); i++) {
								mList.get(i).setChecked(false);
							}
							mList.get(allTurn).setChecked(true);
							// Row 0 sends the default key; row N sends the text after the comma of
							// result N-1, e.g. "name，key" gives "key".
							if (allTurn == 0) {
								aweakEn = "hong dou tong xue";
							} else {
								// 取"，"后面的拼音部分
								aweakEn=huanXingCiResult.getResult().getResults().get(allTurn-1).getWord().substring(huanXingCiResult.getResult().getResults().get(allTurn-1).getWord().indexOf("，")+1,huanXingCiResult.getResult().getResults().get(allTurn-1).getWord().length());
							}
							// 唤醒词切换
							DevController.getInstance().setPingGuAweak(GroupEvent.SET_PING_GU_HUAN_XING_CI , voiceComdev.getComDeviceId(), aweakEn, 13001);
							IppDialogFactory.getInstance().dismissDialog();
							showProgressDialog("", true);
						}
					}, new OnSingleClickListener() {
						@Override
						protected void onSingleClick(View v) {
							IppDialogFactory.getInstance().dismissDialog();
						}
					});
		}
	}
	
	/**
	 * Converts dp to pixels with the screen density; 90 dp at density 2.0 gives 180 px, and the
	 * int cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	@Override
	public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
		if (!isNetworkOn()) {
			return;
		}
		switch (index) {
		case 0:
			// The default row has no server entry (there is no result -1), so it only shows a
			// toast.
			if (position==0) {
				MyToast.makeText(getResources().getString(R.string.mo_ren_name), true, true).show();
				return;
			}
			this.allIndex=position;
			// The full stored "name，key" string is sent, not just the displayed part.
			ChvbController.getInstance().delHuanXingCi(GroupEvent.DEL_HUAN_XING_CI_LIST, voiceComdev.getComDeviceId(),huanXingCiResult.getResult().getResults().get(position-1).getWord());
			showProgressDialog("", true);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		int event = task.getEvent();
		switch (event) {
		case GroupEvent.GET_HUAN_XING_CI_LIST:
			huanXingCiResult = (HuanXingCiResult) task.getData();
			// Keep only row 0 so that a repeated reply does not append the words twice.
			mList.subList(1, mList.size()).clear();
			// With no results the delete swipe menu is not installed, so the remaining rows cannot
			// be swiped.
			if (huanXingCiResult.getResult().getResults()!=null) {
				for (int i = 0; i < huanXingCiResult.getResult().getResults().size(); i++) {
					SoundPositionBean positionBean=new SoundPositionBean();
					// name0 is the text before the first full-width comma and is displayed; name
					// is the text after it and is compared with hxcname.
					String name0=huanXingCiResult.getResult().getResults().get(i).getWord().substring(0, huanXingCiResult.getResult().getResults().get(i).getWord().indexOf("，"));
					String name=huanXingCiResult.getResult().getResults().get(i).getWord().substring(huanXingCiResult.getResult().getResults().get(i).getWord().indexOf("，")+1,huanXingCiResult.getResult().getResults().get(i).getWord().length());
					positionBean.setPositionName(name0);
					if (hxcname.equals(name)) {
						positionBean.setChecked(true);
					} else {
						positionBean.setChecked(false);
					}
					mList.add(positionBean);
				}
				// Every row, the default one included, gets a single delete item, which arrives as
				// index 0 in onMenuItemClick.
				creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
						// create "delete" item
						SwipeMenuItem deleteItem = new SwipeMenuItem(
								getApplicationContext());
						// set item background
						deleteItem.setBackground(new ColorDrawable(Color.rgb(
								0xF9, 0x3F, 0x25)));
						// set item width
						deleteItem.setWidth(dp2px(90));
						// set a icon
						deleteItem.setIcon(R.drawable.delete);
						// add to menu
						menu.addMenuItem(deleteItem);
					}
				};
				mListView.setMenuCreator(creator);
			}
			
			adapter.notifyDataSetChanged();
			break;
		case GroupEvent.DEL_HUAN_XING_CI_LIST:
			dismissProgressDialog();
			// Row allIndex and result allIndex - 1 are removed together to keep the one-row
			// offset.
			mList.remove(allIndex);
			huanXingCiResult.getResult().getResults().remove(allIndex - 1);
			adapter.notifyDataSetChanged();
			break;
		case GroupEvent.SET_PING_GU_HUAN_XING_CI:
			dismissProgressDialog();
			// The box now wakes on this word, so a later failed switch or a reload checks it.
			hxcname = aweakEn;
			// The check marks were already moved in the confirm listener, so this only redraws.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		onDelOrSwitchFailed(task);
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		onDelOrSwitchFailed(task);
	}

	/**
	 * Only delete and switch, the two requests shown here with a progress dialog, close it and
	 * show a toast; a failed delete leaves the list as it was.
	 */
	private void onDelOrSwitchFailed(HttpRequestTask task) {
		int event = task.getEvent();
		if (event != GroupEvent.DEL_HUAN_XING_CI_LIST && event != GroupEvent.SET_PING_GU_HUAN_XING_CI) {
			return;
		}
		dismissProgressDialog();
		MyToast.makeText(getResources().getString(R.string.handle_failed), true, true).show();
		if (event == GroupEvent.SET_PING_GU_HUAN_XING_CI) {
			// Rebuild the check marks from hxcname.
			initData();
		}
	}

}
