/*
 * Shows the main screen for one voice box device: a header with back and settings, three tabs that
 * swap fragments in a single container, and a bottom player bar that mirrors the device's
 * playback. The device arrives in the launching intent under "DeviceItem". Each onResume asks
 * ChvbController for the speaker status and redraws the bar from the play state cached in
 * CMMDatas; later play-data reports trigger the same redraw. A successful status reply goes into
 * SpeakerStatusResultCache. The list icon copies the cached play list into a dialog, and picking
 * an entry sends a play-URL request for that entry's device.
 */
package com.syvovio.ipp.activity.chvoicebox;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.MusicPlayListAdapter;
import com.syvovio.ipp.activity.chvoicebox.data.SpeakerPlayStateBean;
import com.syvovio.ipp.activity.chvoicebox.data.SpeakerStatusResult;
import com.syvovio.ipp.activity.chvoicebox.fragment.FindFragment;
import com.syvovio.ipp.activity.chvoicebox.fragment.MainFragment;
import com.syvovio.ipp.activity.chvoicebox.fragment.MyFragment;
import com.syvovio.ipp.activity.chvoicebox.voiceset.VoiceDetailActivity;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.SmartVoiceBoxEvent;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.CircleImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceBoxMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = VoiceBoxMainActivity.class.getSimpleName();
	private ImageView backIv, setIv;//分别为返回和设置
	private TextView mianTv, findTv, myTv;//分别指代的是主页，发现和我
	private LinearLayout bottomLl;//页面底部播放操作框，点击进入播放页面
	private ImageView musicListIv;//点击弹出音乐列表
	private CircleImage singerImageIv;//歌手头像，当然为圆形的
	private TextView musicNameTv;//音乐名
	private TextView singerNameTv;//歌手名
	private ProgressBar progressBar;//进度条
	private ImageView alarmStopIv;//闹钟停止按钮
	private RelativeLayout bottomPlayRl;//音乐播放框
	private ImageView musicPlayControlIv;//播放或暂停
	private MainFragment mainFragment;
	private FindFragment findFragment;
	private MyFragment myFragment;

	private ComDevice comDevice;
	/**
	 * URL of the track whose name is shown; it starts as an empty string, so the first play state
	 * with a different URL sets the title.
	 */
	private String playingUrl = "";
	/**
	 * Rebuilt on each list-icon click and shared with the adapter, so onItemClick can map a row
	 * position back to the same bean.
	 */
	private List<SpeakerPlayStateBean> mList;// 播放列表
	/**
	 * The music-list dialog while it is open; each closing path dismisses it and sets it back to
	 * null.
	 */
	private MusicListDialog dialog;
	private MusicPlayListAdapter adapter;
	private SpeakerPlayStateBean playStateBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voice_box_main_activity);

		// initData must run before setDefaultFragment so that comDevice is already set when the
		// first fragment is built.
		initView();
		initData();
		setDefaultFragment();// 默认的
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for fresh status each time the screen returns; the reply arrives later in
		// onHttpRequestSuccess, while updateUi redraws at once from whatever state is already
		// cached.
		ChvbController.getInstance().getSpeakerStatus(SmartVoiceBoxEvent.GET_VOICE_BOX_STATE, comDevice.getComDeviceId(), comDevice.getComDeviceTypeId());
		updateUi();
		// Copies a name edited on the detail screen into the local device, so later "DeviceItem"
		// extras carry the new name.
		if ((VoiceDetailActivity.modifieddevName != null) && (!VoiceDetailActivity.modifieddevName.isEmpty())) {
			comDevice.setComDeviceName(VoiceDetailActivity.modifieddevName);
		}
	}

	private void initView() {
		backIv = (ImageView) findViewById(R.id.voice_box_main_back);
		backIv.setOnClickListener(this);
		setIv = (ImageView) findViewById(R.id.voice_box_main_setting);
		setIv.setOnClickListener(this);
		mianTv = (TextView) findViewById(R.id.voice_box_main_tv);
		mianTv.setOnClickListener(this);
		findTv = (TextView) findViewById(R.id.voice_box_main_find_tv);
		findTv.setOnClickListener(this);
		myTv = (TextView) findViewById(R.id.voice_box_main_my_tv);
		myTv.setOnClickListener(this);
		bottomLl = (LinearLayout) findViewById(R.id.voice_box_main_bottom_ll1);
		bottomLl.setOnClickListener(this);
		musicListIv = (ImageView) findViewById(R.id.voice_box_main_ivright2);
		musicListIv.setOnClickListener(this);
		singerImageIv = (CircleImage) findViewById(R.id.voice_box_main_ivleft1);
		musicNameTv = (TextView) findViewById(R.id.voice_box_main_tv1);
		singerNameTv = (TextView) findViewById(R.id.voice_box_main_tv2);
		progressBar = (ProgressBar) findViewById(R.id.voice_box_main_pb);
		alarmStopIv = (ImageView) findViewById(R.id.voice_box_main_alarm_stop);
		alarmStopIv.setOnClickListener(this);
		bottomPlayRl = (RelativeLayout) findViewById(R.id.voice_box_main_bottom_rl);
		musicPlayControlIv = (ImageView) findViewById(R.id.voice_box_main_ivright1);
		musicPlayControlIv.setOnClickListener(this);
	}

	private void initData() {
		// comDevice stays null when the extra is absent; some paths check for null, but onResume,
		// updateUi and the alarm and play handlers call comDevice.getComDeviceId() without a
		// check, so the extra is expected.
		if (getIntent() != null) {
			comDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
		}
	}

	/** 选定默认的fragment */
	private void setDefaultFragment() {
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		mainFragment = new MainFragment();
		if (comDevice != null) {
			mainFragment.setComDevice(comDevice);
		}
		// replace removes whatever the container held, so it shows one fragment at a time.
		transaction.replace(R.id.voice_box_main_fragment_container, mainFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog's close button lands here because this activity is passed as its close
		// listener; it is also the loop listener, and ids not listed fall to default.
		case R.id.music_list_dialog_close:
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			break;
		case R.id.voice_box_main_back:
			finish();
			break;
		case R.id.voice_box_main_setting:
			// Without network the click is dropped, and nothing further happens in this method.
			if (!isNetworkOn()) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(VoiceBoxMainActivity.this, VoiceDetailActivity.class);
			if (comDevice != null) {
				intent.putExtra("DeviceItem", comDevice);
			}
			startActivity(intent);
			break;
		// Each tab reuses its fragment once created, hands it the device again, colours its own
		// label blue and the other two gray, then swaps the container content.
		case R.id.voice_box_main_tv:
			if (!isNetworkOn()) {
				return;
			}
			if (mainFragment == null) {
				mainFragment = new MainFragment();
			}
			if (comDevice != null) {
				mainFragment.setComDevice(comDevice);
			}
			mianTv.setTextColor(getResources().getColor(R.color.main_blue));
			findTv.setTextColor(getResources().getColor(R.color.gray));
			myTv.setTextColor(getResources().getColor(R.color.gray));
			changeFragment(R.id.voice_box_main_fragment_container, mainFragment);
			break;
		case R.id.voice_box_main_find_tv:
			if (!isNetworkOn()) {
				return;
			}
			if (findFragment == null) {
				findFragment = new FindFragment();
			}
			if (comDevice != null) {
				findFragment.setSpeaker(comDevice);
			}
			mianTv.setTextColor(getResources().getColor(R.color.gray));
			findTv.setTextColor(getResources().getColor(R.color.main_blue));
			myTv.setTextColor(getResources().getColor(R.color.gray));
			changeFragment(R.id.voice_box_main_fragment_container, findFragment);
			break;
		case R.id.voice_box_main_my_tv:
			if (!isNetworkOn()) {
				return;
			}
			if (myFragment == null) {
				myFragment = new MyFragment();
			}
			if (comDevice != null) {
				myFragment.setmComDevice(comDevice);
			}
			mianTv.setTextColor(getResources().getColor(R.color.gray));
			findTv.setTextColor(getResources().getColor(R.color.gray));
			myTv.setTextColor(getResources().getColor(R.color.main_blue));
			changeFragment(R.id.voice_box_main_fragment_container, myFragment);
			break;
		case R.id.voice_box_main_bottom_ll1:
			if (!isNetworkOn()) {
				return;
			}
			Intent intent1 = new Intent();
			if (comDevice != null) {
				intent1.putExtra("DeviceItem", comDevice);
			}
			intent1.setClass(VoiceBoxMainActivity.this, MusicPlayActivity.class);
			startActivity(intent1);
			//切换动画
			overridePendingTransition(R.anim.slide_in_bottom, 0);
			// overridePendingTransition above slides the player in from the bottom; 0 gives this
			// screen no exit animation.
			break;
		case R.id.voice_box_main_alarm_stop:
			if (!isNetworkOn()) {
				return;
			}
			// Stopping the alarm needs only the device id.
			ChvbController.getInstance().stopAlarm(SmartVoiceBoxEvent.STOP_ALARM, comDevice.getComDeviceId());
			break;
		case R.id.voice_box_main_ivright1:
			// Toggles from the cached state: status 0 sends play, 1 sends pause, and any other
			// value sends nothing. Unlike the other buttons there is no network check; a failed
			// request is reported through the MAIN_PLAY_OR_PAUSE cases in the error and failure
			// handlers.
			SpeakerPlayStateBean stateBean = CMMDatas.getInstance().getPlayStateBean(comDevice.getComDeviceId());
			if (stateBean.getStatus() == 0) {
				ChvbController.getInstance().speakerPlay(SmartVoiceBoxEvent.MAIN_PLAY_OR_PAUSE, comDevice.getComDeviceId());
			} else if (stateBean.getStatus() == 1) {
				ChvbController.getInstance().speakerPause(SmartVoiceBoxEvent.MAIN_PLAY_OR_PAUSE, comDevice.getComDeviceId());
			}
			break;
		case R.id.voice_box_main_ivright2:
			if (!isNetworkOn()) {
				return;
			}

			Map<String, SpeakerPlayStateBean> map = CMMDatas.getInstance().getPlayListMap();

			// The map's values are copied into a new list, so row order follows the map's
			// iteration order at the moment of the click.
			mList = new ArrayList<>(map.values());

			adapter = new MusicPlayListAdapter(this, mList);

			showVoiceBoxMusicListDalog(VoiceBoxMainActivity.this, this, this, this);

			break;
		default:
			break;
		}
	}

	/**
	 * Any dialog already showing is dismissed first, so repeated clicks replace it rather than
	 * stacking dialogs. The adapter must be built before this call, because the new dialog takes
	 * it here.
	 */
	public void showVoiceBoxMusicListDalog(Context context, View.OnClickListener musicLoopListener, AdapterView.OnItemClickListener itemListener, View.OnClickListener musicListCloseListener) {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new MusicListDialog(context, R.style.CustomProgressDialogStyle);
		dialog.setAdapter(adapter);
		dialog.initDialog(context);
		dialog.setMusicLoopListener(musicLoopListener);
		dialog.setItemClickListener(itemListener);
		dialog.setMusicListCloseListener(musicListCloseListener);
		dialog.show();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Only the width is changed, to the full display width; the other window attributes keep
		// the dialog style's values.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); //设置宽度
		dialog.getWindow().setAttributes(lp);
	}

	/** 用fragment替换的方式实现换页 */
	private void changeFragment(int viewGroupId, Fragment toFragment) {
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(viewGroupId, toFragment);
		transaction.commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mList, the same list the adapter shows, so the request uses the bean
		// the user tapped; the dialog is then closed and cleared.
		SpeakerPlayStateBean bean = mList.get(position);
		ChvbController.getInstance().playUrl(SmartVoiceBoxEvent.PLAY_URL, bean.getDeviceId(), 1, bean.getUrl(), bean.getImgurl(), bean.getName(), bean.getSinger());
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed before super.onDestroy.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onMessageNotify(int arg0, HttpRequestTask task) {
		// Only play-data reports are handled; updateUi rereads the cached play state rather than
		// using the task's data.
		switch (task.getEvent()) {
		case MsgWhat.REPORT_VOICE_BOX_PLAY_DATA:
			updateUi();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		switch (task.getEvent()) {
		// Error and failure both give the same toast, and only for play/pause requests; other
		// events stay silent.
		case SmartVoiceBoxEvent.MAIN_PLAY_OR_PAUSE:
			MyToast.makeText(getString(R.string.handle_failed), true, true).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		switch (task.getEvent()) {
		case SmartVoiceBoxEvent.MAIN_PLAY_OR_PAUSE:
			MyToast.makeText(getString(R.string.handle_failed), true, true).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		switch (task.getEvent()) {
		// The status result is only cached here; nothing on this screen redraws from it.
		case SmartVoiceBoxEvent.GET_VOICE_BOX_STATE:
			LogUtils.d(TAG, "获取状态成功");
			SpeakerStatusResult speakerStatusResult = (SpeakerStatusResult) task.getData();
			LogUtils.d(TAG, "statusResult=" + speakerStatusResult.toString());
			SpeakerStatusResultCache.getInstance().setSpeakerStatus(speakerStatusResult);
			break;
		case SmartVoiceBoxEvent.CLOSE_SOUND_POSITION:// 清空缓存状态中的音场
			// Clears the sound field only when a status is cached; getStatus() on that result must
			// not be null.
			if (SpeakerStatusResultCache.getInstance().getSpeakerStatus() != null) {
				SpeakerStatusResultCache.getInstance().getSpeakerStatus().getStatus().setSoundfield("");
			}
			break;
		default:
			break;
		}
	}

	/** 更新Ui */
	public void updateUi() {
		// Status 2 or no cached state hides the bar; any other status shows it. A cover URL that
		// is null, empty or the literal text "null" falls back to the disc drawable.
		playStateBean = CMMDatas.getInstance().getPlayStateBean(comDevice.getComDeviceId());
		if (playStateBean != null) {
			if (playStateBean.getStatus() == 2) {
				bottomPlayRl.setVisibility(View.GONE);
			} else {
				bottomPlayRl.setVisibility(View.VISIBLE);
				if ((playStateBean.getImgurl() != null) && (!playStateBean.getImgurl().isEmpty()) && (!playStateBean.getImgurl().equals("null"))) {
					ImageLoader.getInstance().displayImage(playStateBean.getImgurl(), singerImageIv);
				} else {
					singerImageIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(VoiceBoxMainActivity.this, R.drawable.disc));
				}
				// The title is rewritten only when the URL changes, so repeated reports for the
				// same track, such as progress updates, leave the title and its scrolling
				// untouched.
				if (!TextUtils.equals(playingUrl, playStateBean.getUrl())) {
					playingUrl = playStateBean.getUrl();
					String musicName = playStateBean.getName();
					//控制歌名滚动显示,如果歌名长度大于等于10时
					if (playStateBean.getName().length() >= 10) {
						// Names of 10 or more characters scroll as a single-line marquee, which
						// needs the focus settings below. Example: a 12-character name scrolls and
						// a 9-character one does not. Nothing resets these settings for a later
						// short name.
						musicNameTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						musicNameTv.setMarqueeRepeatLimit(2147483647); //在横向滚动模式下，没有尽头。
						musicNameTv.setFocusable(true);
						musicNameTv.setSingleLine();
						musicNameTv.setFocusableInTouchMode(true);
						musicNameTv.setHorizontallyScrolling(true);
					}
					musicNameTv.setText(musicName);
				}
				// Status 0 shows the play icon and 1 the stop icon; any other value keeps the last
				// icon set.
				if (playStateBean.getStatus() == 0) {
					musicPlayControlIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(VoiceBoxMainActivity.this, R.drawable.sound_play));
				} else if (playStateBean.getStatus() == 1) {
					musicPlayControlIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(VoiceBoxMainActivity.this, R.drawable.sound_stop));
				}
				singerNameTv.setText(playStateBean.getSinger());
				// The bar's range is the total time, so a total of 240 with a current time of 60
				// fills a quarter of it.
				progressBar.setMax(playStateBean.getTotaltime());
				progressBar.setProgress(playStateBean.getCurrenttime());
			}
		} else {
			bottomPlayRl.setVisibility(View.GONE);
		}

	}

}
