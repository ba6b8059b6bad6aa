/*
 * Shows one camera's alarm records in a ListView, loading them from the cloud 20 at a time through
 * TestCamera.findAlarmList. A tapped record is marked read and opens MonitorBigActivity, or, if
 * the storage query found no storage, a dialog offers cloud storage or help instead. The
 * constructor binds the adapter to the list, installs the scroll listener, registers a format
 * listener and starts the storage query on a worker thread. refreshJianCeData replaces the list
 * and loadMoreEZ appends to it. Both remember the calendar in currCalendar and share
 * lastRefreshId, so only the reply to the newest request is applied. destory must be called to
 * unregister the format listener.
 */
package com.syvovio.ipp.activity.camera.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.MonitorBigActivity;
import com.syvovio.ipp.activity.camera.model.MyFileData;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.help.CommonProblemActivity;
import com.syvovio.ipp.test.AppTool;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.test.UiTool;
import com.syvovio.ipp.test.camrea.EZDecImageTool;
import com.syvovio.ipp.test.camrea.FindFileTool;
import com.syvovio.ipp.test.camrea.StorageTool;
import com.syvovio.ipp.test.camrea.TestCamera;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.SharedCache;
import com.syvovio.ipp.utils.WzTool;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 生成录像列表的Item
 * 
 */

public class EZRecordListAdapter extends IPCBaseAdapter<MyFileData> {
	private final String TAG = "RecordListAdapter";
	private Context mContext;
	/** 设备信息 */
	private ComDevice mCamera;
	/** 判断手机是否插有sdcard */
	private boolean isHasStore;
	/**
	 * Result of queryTF: arg1 0 means the SDK returned at least one storage entry, 1 means none or
	 * the query failed.
	 */
	private final int QUERY_TF = 1000;
	/**
	 * Sent once clearCurrentMsg's delete loop ends; the handler then reloads the day held in
	 * currCalendar.
	 */
	private final int CLEAR_CURRENT_MSG_SUCCESS = 1001;
	private AlertDialog mDialog;
	private OnItemClickListener onItemClickListener;
	/**
	 * Set to true when scrolling leaves the idle state; isOnScrolled_Lode is cleared again on
	 * idle.
	 */
	private boolean isOnScrolled = false;
	private boolean isOnScrolled_Lode = false;
	/**
	 * Page size. It must match the count of 20 passed to findAlarmList, because the scroll
	 * listener takes size / everyPageNum as the next page index and asks for more only when the
	 * size is an exact multiple of it.
	 */
	private final int everyPageNum = 20;

	/**
	 * Receives the storage result and the clear-done signal from worker threads, so isHasStore and
	 * the reload are handled here rather than on those threads.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_TF:
				if (msg.arg1 == 0) {
					isHasStore = true;
				} else {
					isHasStore = false;
				}
				break;
			case CLEAR_CURRENT_MSG_SUCCESS:
				refreshJianCeData(currCalendar);
				break;

			default:
				break;
			}
		}

	};

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * With the list now empty, hideLoading switches the empty-state view to vg_empty, so
	 * emptyView_root must already be set.
	 */
	public void clearList() {
		if (mList != null) {
			mList.clear();
			hideLoading();
			notifyDataSetChanged();
		}
	}

	/**
	 * Reloads with the last calendar used; until a refresh or load-more has run, currCalendar is
	 * null.
	 */
	public void refreshCurrentList() {
		refreshJianCeData(currCalendar);
	}

	/**
	 * EZOPENSDK,
	 */
	private EZOpenSDK mEZOpenSDK;
	private View emptyView_root;

	private List<EZStorageStatus> mStorageStatus;

	private ListView listView;

	/**
	 * setAdapter(this) runs after the fields are set. queryTF runs last, so isHasStore stays false
	 * until its reply arrives, and taps before then show the cloud-storage dialog.
	 */
	public EZRecordListAdapter(Context context, ListView listView, List<MyFileData> list, ComDevice mCamera) {
		super(context, list);
		initImageLoader();
		mEZOpenSDK = EZOpenSDK.getInstance();
		this.listView = listView;
		this.mCamera = mCamera;
		this.mContext = context;
		bitmapUtils = new BitmapUtils(mContext);
		listView.setOnScrollListener(onScrollListener);
		listView.setAdapter(this);
		setOnItemClickListener(defaultClickListener);
		StorageTool.registerOnFormatStorageListener(onFormatStorageListener);
		queryTF();
	}

	/**
	 * 查询是否插卡
	 */
	private void queryTF() {
		new Thread() {
			@Override
			public void run() {
				try {
					// getStorageStatus is a blocking SDK call, which is why it runs on a new
					// thread.
					mStorageStatus = mEZOpenSDK.getStorageStatus(mCamera.getDeviceSerial());
				} catch (BaseException e) {
					e.printStackTrace();
				} finally {
					// The finally block always posts a result. If the SDK throws, mStorageStatus
					// keeps its earlier value, which is null on the first query, giving arg1 1.
					Message msg = mHandler.obtainMessage(QUERY_TF);
					if (mStorageStatus == null || mStorageStatus.size() == 0) {
						msg.arg1 = 1;
					} else {
						msg.arg1 = 0;
					}
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 显示确定去开通云存储dialog
	 */
	private void showDialog() {

		// Inflates no_sd_dialog with three actions: cancel, open the SDK cloud-storage page for
		// this device and camera number, or open the common-problems screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.Theme_Transparent));
		View view = View.inflate(mContext, R.layout.no_sd_dialog, null);

		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView openCloudStore = (TextView) view.findViewById(R.id.tv_open_cloud_store);
		TextView goQA = (TextView) view.findViewById(R.id.tv_go_qa);

		builder.setView(view);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		openCloudStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				try {
					mEZOpenSDK.openCloudPage(mCamera.getDeviceSerial(), mCamera.getCameraNo());
				} catch (BaseException e) {
					e.printStackTrace();
				}
			}
		});

		goQA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent(mContext, CommonProblemActivity.class);
				mContext.startActivity(intent);
			}
		});

		// mDialog keeps the most recently built dialog, which each button's click handler
		// dismisses.
		mDialog = builder.create();
		mDialog.show();
	}

	public BitmapUtils bitmapUtils;

	private void initImageLoader() {
	}

	/**
	 * Installed by the constructor; a caller may replace it through setOnItemClickListener.
	 */
	private OnItemClickListener defaultClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(MyFileData myFileData) {
			// Reflects the last queryTF reply; it is false before that reply arrives.
			if (isHasStore) {
				setReadAndGo(myFileData);
			} else {
				showDialog();
			}
		}
	};

	/**
	 * 设置已读并跳转到播放器页面
	 * 
	 * @param myFileData
	 */
	private void setReadAndGo(final MyFileData myFileData) {
		try {
			// The record is marked read locally first, then on the server from a worker thread. An
			// SDK failure there is only printed, so the local mark stays. The catch below covers
			// only these two steps; navigation runs either way.
			FindFileTool.setHasReadFileData(myFileData, mCamera.getDeviceSerial());
			new Thread() {
				public void run() {
					super.run();
					ArrayList<String> list = new ArrayList<String>(1);
					list.add(myFileData.getAlarmId());
					try {
						mEZOpenSDK.setAlarmStatus(list, EZConstants.EZAlarmStatus.EZAlarmStatusRead);
					} catch (BaseException e) {
						e.printStackTrace();
					}
				};
			}.start();
		} catch (Exception e) {
			WzTool.log(e);
		}
		Bundle bundle = new Bundle();
		// The player receives the EZAlarmInfo under "reCordModel" and the device under
		// "camera_object", and is started from AppTool.currAct rather than mContext.
		bundle.putParcelable("reCordModel", myFileData.getEZAlarmInfo());
		bundle.putSerializable("camera_object", mCamera);
		Intent intent = new Intent(AppTool.currAct, MonitorBigActivity.class);
		intent.putExtra("bundle", bundle);
		AppTool.currAct.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, final MyFileData myFileData) {
		Holder holder = null;
		View view = null;
		if (convertView == null) {
			view = mLayoutInflater.inflate(R.layout.record_itemview, null);
			holder = new Holder();
			holder.selectView = (CheckBox) view.findViewById(R.id.record_item_select);
			holder.timeView = (TextView) view.findViewById(R.id.record_item_time);
			holder.record_item_description = (TextView) view.findViewById(R.id.record_item_description);
			holder.preView = (ImageView) view.findViewById(R.id.record_item_preview);
			holder.top_layout = view.findViewById(R.id.top_layout);
			holder.imgv_jiange = (ImageView) view.findViewById(R.id.imgv_jiange);
			holder.item_parent = view.findViewById(R.id.item_parent);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) convertView.getTag();
		}

		// Only the first row shows top_layout. The else branch is needed because a recycled row
		// may come from position 0.
		if (position == 0) {
			holder.top_layout.setVisibility(View.VISIBLE);
		} else {
			holder.top_layout.setVisibility(View.GONE);
		}

		// 非门铃，显示预览图
		if (!"SMH01_YSCATEYE".equals(mCamera.getComDeviceTypeId())) {
			// If loading fails on the verification code, the user is asked for it. The code is
			// stored under "camera_verify_code_" plus the serial in "camera_shared_file", and
			// notifyDataSetChanged rebinds the rows, so loadImage runs again.
			EZDecImageTool.loadImage(mContext, holder.preView, myFileData.getAlarmPicUrl(), mCamera.getDeviceSerial(), new EZDecImageTool.VerifyCodeErrorListener() {
				@Override
				public void verifyCodeError() {
					IppDialogFactory.getInstance().showInputNesDialog(mContext, mContext.getString(R.string.ipcrealtime_dialog_verify_input), new IppCustomDialog.OnInputListener() {
						@Override
						public void onInput(String content) {
							// Blank or whitespace-only input only shows a toast and leaves the
							// dialog open.
							if (TextUtils.isEmpty(content.trim())) {
								Toast.makeText(mContext, mContext.getString(R.string.ipcrealtime_toast_verify_null), Toast.LENGTH_SHORT).show();
							} else {
								IppDialogFactory.getInstance().dismissDialog();
								SharedCache.putString(mContext, "camera_shared_file", "camera_verify_code_" + mCamera.getDeviceSerial(), content);
								notifyDataSetChanged();
							}
						}
					});
				}
			});
		}

		// Start time is shown as zero-padded hours and minutes; for example, hour 9 and minute 5
		// give "09:05".
		holder.timeView.setText(String.format("%02d:%02d", myFileData.stBeginTime.hour, myFileData.stBeginTime.minute));

		// The holder is stored on item_parent so the click handler can reach this row's
		// imgv_jiange from the clicked view.
		UiTool.setTag(holder.item_parent, holder);
		holder.item_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(myFileData);
				}
				// Turns the marker grey at once on click, without waiting for the list to rebind.
				try {
					((Holder) UiTool.getTag(v)).imgv_jiange.setBackgroundResource(R.drawable.jiance_item_hui);
				} catch (Exception e) {
					WzTool.log(e);
				}
			}
		});

		 // Red marks unread and grey marks read. Both branches are set because rows are recycled.
		 if (myFileData.isRead()) {
		 holder.imgv_jiange.setBackgroundResource(R.drawable.jiance_item_hui);
		 } else {
		 holder.imgv_jiange.setBackgroundResource(R.drawable.jiance_item_hong);
		 }

		return view;
	}

	private void load(ImageView imgv, MyFileData myFileData) {
	}

	public View getEmptyView_root() {
		return emptyView_root;
	}

	public void setEmptyView_root(View emptyView_root) {
		this.emptyView_root = emptyView_root;
	}

	/**
	 * Must be called when the adapter is done; otherwise StorageTool keeps the format listener
	 * and, through it, this adapter.
	 */
	public void destory() {
		try {
			StorageTool.UnRegisterOnFormatStorageListener(onFormatStorageListener);
		} catch (Exception e) {
			WzTool.log(e);
		}
	}

	class Holder {
		public CheckBox selectView;
		public TextView timeView;
		public TextView record_item_description;
		public ImageView preView;
		public View top_layout;
		public ImageView imgv_jiange;
		public View item_parent;
	}

	/**
	 * Requires emptyView_root to be set; it shows the loading view and hides the empty view.
	 */
	public void showLoading() {
		emptyView_root.setVisibility(View.VISIBLE);
		emptyView_root.findViewById(R.id.vg_loading).setVisibility(View.VISIBLE);
		emptyView_root.findViewById(R.id.vg_empty).setVisibility(View.GONE);

	}

	/**
	 * A non-empty list hides the whole container with INVISIBLE, which keeps its layout space. An
	 * empty list swaps loading for the empty message.
	 */
	public void hideLoading() {
		if (mList != null && mList.size() != 0) {
			emptyView_root.setVisibility(View.INVISIBLE);
		} else {
			emptyView_root.findViewById(R.id.vg_loading).setVisibility(View.GONE);
			emptyView_root.findViewById(R.id.vg_empty).setVisibility(View.VISIBLE);
		}

	}

	public List<MyFileData> getList() {
		return mList;
	}

	/**
	 * 刷新数据
	 * 
	 * @param calendar
	 */
	public void refreshJianCeData(final Calendar calendar) {
		// The work is posted to AppTool.uiHandler: the list is cleared and redrawn, then page 0 of
		// 20 alarms is requested for the calendar.
		showLoading();
		currCalendar = calendar;
		AppTool.uiHandler.post(new Runnable() {

			@Override
			public void run() {
				mList.clear();
				notifyDataSetChanged();
				try {

					// findAlarmList returns an id that is kept in lastRefreshId. A reply is used
					// only if its arg1 equals the latest id, so a slower earlier request cannot
					// overwrite newer data.
					lastRefreshId = TestCamera.findAlarmList(calendar, 0, 20, mCamera.getDeviceSerial(), new Handler() {
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							try {
								if (lastRefreshId == msg.arg1) {
									List list = (List) msg.obj;
									if (list == null) {
										list = new ArrayList<MyFileData>();
									}
									// mList now refers to the returned list. A caller holding the
									// list from the constructor or from getList no longer sees the
									// displayed contents.
									mList = list;
									hideLoading();
									notifyDataSetChanged();
								}
							} catch (Exception e) {
								WzTool.log(e);
							}

						};
					});

				} catch (Exception e) {
					WzTool.log(e);
				}

			}
		});
	}

	public void pushRefresh() {
		refreshJianCeData(currCalendar);
	}

	/**
	 * 加载更多数据
	 * 
	 * @param calendar
	 * @param indexBegin
	 *            0 , 1 , 2 , 3
	 */
	public void loadMoreEZ(final Calendar calendar, final int indexBegin) {
		// Unlike refreshJianCeData, this shows no loading view and keeps the current items.
		// Replies are appended, and indexBegin is a page index, not an item offset.
		currCalendar = calendar;

		AppTool.uiHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					lastRefreshId = TestCamera.findAlarmList(calendar, indexBegin, 20, mCamera.getDeviceSerial(), new Handler() {
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							try {
								// lastRefreshId is shared with refreshJianCeData, so starting a
								// refresh discards a pending load-more reply, and the reverse.
								if (lastRefreshId == msg.arg1) {
									List list = (List) msg.obj;
									if (list == null) {
										list = new ArrayList<MyFileData>();
									}
									mList.addAll(list);
									notifyDataSetChanged();
								}
							} catch (Exception e) {
								WzTool.log(e);
							}
						};
					});
				} catch (Exception e) {
					WzTool.log(e);
				}

			}
		});
	}

	public void clearCurrentMsg(final Handler msgHandler) {
		// Works on a copy, so removing ids never touches the displayed list. A null mList gives
		// null here, and the loop ends at once.
		final List<MyFileData> pending = mList == null ? null : new ArrayList<MyFileData>(mList);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 每次最多删除 10 条告警，直到列表为空
					while (true) {
						ArrayList<String> arr = new ArrayList<String>();
						if (pending != null && pending.size() > 0) {
							for (Iterator iterator = pending.iterator(); iterator.hasNext();) {
								MyFileData md = (MyFileData) iterator.next();
								String alarmId = md.getAlarmId();
								arr.add(alarmId);
								iterator.remove();
								// The break comes after the tenth id is added, so each batch holds
								// at most 10; for example, 25 alarms are deleted as 10, 10 and 5.
								if (arr.size() > 9) {
									break;
								}
							}
						} else {
							break;
						}
						// Only reached with a non-empty batch, because an empty pending list
						// breaks out first.
						mEZOpenSDK.deleteAlarm(arr);
					}
				} catch (BaseException e) {
					e.printStackTrace();
					LogUtils.e(TAG, "ErrorCode:" + e.getErrorCode());
					msgHandler.sendEmptyMessage(1);
				}
				// Reached after success and after a BaseException. On failure, msgHandler receives
				// 1 and then 0; in both cases the current day is reloaded.
				msgHandler.sendEmptyMessage(0);
				mHandler.sendEmptyMessage(CLEAR_CURRENT_MSG_SUCCESS);
			}
		}).start();
	}

	/**
	 * Inits the footer view.
	 */
	public void initFooterView() {
		// The footer is added only once. Its click shows the progress spinner and calls loadMore
		// with currCalendar.
		if (footerView == null) {
			LayoutInflater inflater = AppTool.currAct.getLayoutInflater();
			footerView = inflater.inflate(R.layout.listview_loadmore, null);
			listView.addFooterView(footerView);
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					footerView.findViewById(R.id.progress_loadmore).setVisibility(View.VISIBLE);
					loadMore(currCalendar, true);
				}
			});
		}
	}

	@Deprecated
	public void loadMore(Calendar calendar, boolean withPushMsg) {
	}

	public interface OnItemClickListener {
		public void onItemClick(MyFileData myFileData);
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	/**
	 * Called by StorageTool when storage is formatted; it empties the shown list, and exceptions
	 * are ignored.
	 */
	StorageTool.OnFormatStorageListener onFormatStorageListener = new StorageTool.OnFormatStorageListener() {

		@Override
		public void onFormat() {
			try {
				mList.clear();
				notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	};
	long lastAlarmTime = 0;

	/**
	 * Reloads the current day and records the time in milliseconds in lastAlarmTime.
	 */
	Runnable alarmRefreshRunable = new Runnable() {

		@Override
		public void run() {
			refreshJianCeData(currCalendar);
			lastAlarmTime = System.currentTimeMillis();
		}
	};
	/**
	 * Last calendar passed to a refresh or load-more. refreshCurrentList, pushRefresh and the
	 * clear-done message reuse it.
	 */
	Calendar currCalendar;
	View emptyView;

	/**
	 * List item设置滑动监听 加载图片策略
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Only when scrolling stops does the listener check whether the last item is
				// visible and, if so, ask for the next page.
				int first = listView.getFirstVisiblePosition();
				int last = listView.getLastVisiblePosition();
				pageImgLoad(first, last);
				isOnScrolled_Lode = false;
				// 判断是否滚动在this View最底部
				if (listView.getLastVisiblePosition() == mList.size() - 1) {
					if (mList == null || mList.size() == 0)
						return;
					String alarmStartTime = mList.get(mList.size() - 1).getAlarmStartTime();
					LogUtils.i(TAG, "search time :" + alarmStartTime);
					// 判断当前已显示项数是否为页大小的整数倍
					if ((mList.size() % everyPageNum) == 0) {
						loadMoreEZ(TimeTool.stringToCalendar(alarmStartTime), mList.size()/everyPageNum);
					}
				}
			} else {
				// Any state other than idle, such as touch scroll or fling.
				isOnScrolled = true;
				isOnScrolled_Lode = true;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 遍历当前可见的列表项
	 * 
	 * @param startIndex
	 * @param endIndex
	 */
	private void pageImgLoad(int startIndex, int endIndex) {
		// Walks positions from startIndex up to but not including endIndex, reading each item from
		// mListItems and the view tagged with that position.
		ImageView imgvIcon;
		while (startIndex < endIndex) {
			MyFileData fileInfo = mListItems.get(startIndex);
			imgvIcon = (ImageView) listView.findViewWithTag(startIndex);
			startIndex++;
		}
	}

	int index = 0;

	public void getAlarmMsg() {
	}

	private DisplayImageOptions mOptions;
	/**
	 * Id of the newest findAlarmList request; replies carrying another arg1 are dropped.
	 */
	long lastRefreshId = 0;
	/**
	 * Stays null until initFooterView creates and attaches it.
	 */
	View footerView = null;

	public void setImage(String url, ImageView imageView) {

	}

	public void setDecImage(String url, ImageView imageView, EZAlarmInfo alarmInfo) {

	}

	@Deprecated
	public static void initVedioImagePath(List<MyFileData> datas, String deviceSerial) {

	}
}
