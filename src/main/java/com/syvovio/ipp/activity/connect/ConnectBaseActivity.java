/*
 * Holds the screen and flow shared by the device-connect activities. onCreate reads sn, SSID, PWD,
 * MODEPWD, needBind and whiteType from the intent, and it calls the subclass's startConnect only
 * when sn, SSID, PWD and a non-zero MODEPWD are present. startConnect shows the progress layout
 * and starts a two-minute countdown. endSearch can be called by the countdown, by subclasses or by
 * the exit dialog; it updates the views on the UI thread, cancels the countdown and calls the
 * subclass's release. A non-null timer marks a search in progress, so the back view and the back
 * key ask for confirmation only then.
 */
package com.syvovio.ipp.activity.connect;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;

public abstract class ConnectBaseActivity extends BaseActivity{
	private static final String TAG = "ConnectBaseActivity";
	private LinearLayout llNoDevice;
	private RelativeLayout bindLayout;
	private RoundProgressBar bindProgress;
	private TextView nodeviceDetails,searchDeviceAgain,leftTimeTv,tipTv;
	private CountDownTimer timer;
	
	private void initView(){
		setContentView(R.layout.connect_bind_device_activity);
		TextView title = (TextView) findViewById(R.id.connect_bind_title);
		title.setText(R.string.device_adding);
		
		tipTv = (TextView) findViewById(R.id.connect_tip);
		llNoDevice = (LinearLayout)findViewById(R.id.ll_no_linker);
		nodeviceDetails = (TextView) findViewById(R.id.tv_nodevice_details);
		searchDeviceAgain = (TextView) findViewById(R.id.search_device_again);
		searchDeviceAgain.setOnClickListener(listener);
		leftTimeTv = (TextView) findViewById(R.id.bind_left_time);
		bindProgress = (RoundProgressBar) findViewById(R.id.bind_progress);
		bindProgress.setRoundWidth(8.0F);
		bindLayout = (RelativeLayout) findViewById(R.id.bind_layout);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(listener);
	}

	protected String sn = null, ssid = null,  pwd = null;
	protected int ModePwd = 0;
	protected boolean needBind = true;
	protected String whiteType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		sn = getIntent().getStringExtra("sn");
		ssid = getIntent().getStringExtra("SSID");
		pwd = getIntent().getStringExtra("PWD");
		ModePwd = getIntent().getIntExtra("MODEPWD", 0);
		needBind = getIntent().getBooleanExtra("needBind", true);
		whiteType = getIntent().getStringExtra("whiteType");
		LogUtils.d(TAG, "sn:" + sn +",ssid:" + ssid +",mode_pwd:" + ModePwd+",needBind:" + needBind);
		// MODEPWD defaults to 0, so a missing extra also fails this check. The method then returns
		// without starting the countdown, which leaves timer null, so the back view simply
		// finishes.
		if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(ssid)
				|| TextUtils.isEmpty(pwd) || ModePwd == 0) {
			LogUtils.e(TAG, "参数错误");
			return;
		}
		startConnect();
	}

	protected void startConnect(){
		tipTv.setText(getResources().getString(R.string.connect_tip));

		bindLayout.setVisibility(View.VISIBLE);
		searchDeviceAgain.setVisibility(View.GONE);
		llNoDevice.setVisibility(View.GONE);
		// Ticks every 1000 ms for 120000 ms, whatever timeout the subclass gives its own
		// configuration. onFinish reports failure.
		timer = new CountDownTimer(120 * 1000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Dividing by 1200 maps the remaining time onto 0..100: 120000 ms gives 100 and
				// 60000 ms gives 50, so the ring shrinks as time runs out.
				bindProgress.setProgress((int)(millisUntilFinished/1200));
			}
			
			@Override
			public void onFinish() {
				endSearch(false);
			}
		}.start();
	}

	protected  abstract  void release(boolean isSuccess);
	protected void endSearch(final boolean isSuccess){
		// Posted to the UI thread so callers on any thread can end the search; views are changed
		// only inside run().
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isSuccess) {
					tipTv.setVisibility(View.GONE);// 绑定完成
				} else {// 绑定失败
					tipTv.setVisibility(View.GONE);
					bindLayout.setVisibility(View.GONE);
					searchDeviceAgain.setVisibility(View.VISIBLE);
					nodeviceDetails.setText(R.string.nodevice_found);
					llNoDevice.setVisibility(View.VISIBLE);
				}

				// Nulling timer marks the search as over, so the back view and the back key stop
				// asking for confirmation.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				ConnectBaseActivity.this.dismissProgressDialog();
				// release comes after the UI update and the timer cancel. Subclasses null their
				// helper inside release, so repeat calls from here and onDestroy do nothing.
				release(isSuccess);

			}
		});
	}


	private OnSingleClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
				case R.id.back:
					if(timer != null)
						IppDialogFactory.getInstance().showCustomDialog(ConnectBaseActivity.this,
								getString(R.string.binding_exit), getString(R.string.exit), getString(R.string.cancel),
								"#F46747","#999999", finishListener, cancelListener);
					else{
						ConnectBaseActivity.this.finish();
					}
					break;
				case R.id.search_device_again:

					// Search-again unwinds the stack to ConnectGuideActivity2 instead of
					// restarting the search here.
					ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
					break;

				default:
					break;
			}
		}
	};

	private void cancelTimer(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}

	}

	@Override
	protected void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}

	OnSingleClickListener finishListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			IppDialogFactory.getInstance().dismissDialog();
			// endSearch(true) only hides the tip, cancels the timer and calls release. Confirming
			// exit therefore stops configuration without showing the failure layout.
			endSearch(true);
			cancelTimer();
			ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
		}
	};

	OnSingleClickListener cancelListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			IppDialogFactory.getInstance().dismissDialog();
		}
	};

	@Override
	protected void handleCancel() {
		IppDialogFactory.getInstance().showCustomDialog(this, getString(R.string.binding_exit),
				getString(R.string.exit), getString(R.string.cancel),
				"#F46747","#999999", finishListener, cancelListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the countdown runs, the back key opens the exit dialog and returns true to consume
		// the event; otherwise the default back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && timer != null) {
			IppDialogFactory.getInstance().showCustomDialog(this, getString(R.string.binding_exit),
					getString(R.string.exit), getString(R.string.cancel),
					"#F46747","#999999", finishListener, cancelListener);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示绑定失败消息
	 */
	protected void showBindFailMsg(DevUsrNetData data) {
		if (data == null) {
			return;
		}
		// Codes 3006 and 3333 get their own messages, and any other code falls back to the generic
		// add-failed text.
		switch (data.getCode()) {
		case "3006":
			MyToast.makeText(getString(R.string.device_added), true,true).show();
			break;
		case "3333":
			MyToast.makeText(getString(R.string.add_device_timeout), true,true).show();
			break;
		default:
			MyToast.makeText(getString(R.string.device_add_failed), true,true).show();
			break;
		}
	}
}
