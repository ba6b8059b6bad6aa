/*
 * Provisions a refrigerator's Wi-Fi from the phone. A background thread scans every 3 s for an
 * access point whose SSID equals the serial `sn`, then joins it. A network-state receiver reacts
 * to two events: joining that AP, and later rejoining the home network `ssid`, which leads to
 * binding over HTTP or to renaming. When the IPP listener reports the fridge online, a worker
 * thread sends it the home `ssid` and `pwd`, pauses 3 s and reconnects the phone at home. The scan
 * thread, receiver and callbacks share `wifiState`, `isApFind` and `deviceId`. `startConnect` sets
 * everything up and `release` tears it down.
 */
package com.syvovio.ipp.activity.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.data.WifiAdmin;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fridge.DeviceManager;
import com.syvovio.ipp.activity.fridge.FridgeController;
import com.syvovio.ipp.activity.fridge.softap.IppDeviceOnlineListener;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.List;

public class ConnectRefrigeratorActivity extends ConnectBaseActivity
{
	private static final String TAG = "ConnectRefrigeratorActivity";
	
	/**
	 * Created in `startConnect`. The scan thread, the receiver and the switch-back thread all use
	 * it, so they only do their work after `startConnect`.
	 */
	private WifiAdmin mWifiAdmin;
	private List<ScanResult> mScanResults;
	
	// 白电传输密码
	private static final String ApPwd = "AP_PASSWORD_PLACEHOLDER";
	//密码连接类型
	private static final int ApPwdMode = 3;
	//扫描ap任务是否运行
	private boolean wifiState = true;
	//手机wifi是否可用
	private boolean wifiEnnable = false;
	
	//扫描ap线程
	private Thread scanWifiThread;
	
	/**
	 * Holds `sn`. It is compared bare with `ScanResult.SSID` and inside double quotes with
	 * `WifiInfo.getSSID()`.
	 */
	private String ApName = null;
	/**
	 * Set on the first connect to the device AP. The AP branch in the receiver then runs once, and
	 * the home-network branch only runs after the AP was joined.
	 */
	private boolean isApFind = false;
	
	/**
	 * Non-null only after `startConnect` registered the receiver and IPP listener. `release` uses
	 * it to undo them exactly once.
	 */
	private DeviceManager devManager;
	
	/**
	 * Repeated CONNECTED broadcasts for the home network would otherwise bind or rename more than
	 * once.
	 */
	private boolean isFirstBind = true;
	
	/**
	 * 程序销毁 
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Passes `false` to `release`.
		release(false);
	}
	
	@Override
	protected void release(boolean isNeedToExit) {
		try
		{
			IppDialogFactory.getInstance().dismissDialog();
			
			// Ends the scan loop at its next check, up to 3 s later. It also stops the receiver
			// from treating later disconnects as failure.
			wifiState = false;
			
			if(devManager != null)
			{
				unregisterReceiver(connectWifiReceiver);
				FridgeController.getInstance().unRegisterDevicOnLineListener();
				FridgeController.getInstance().release();
				// Clearing it makes a second `release` skip `unregisterReceiver`, which throws
				// `IllegalArgumentException` for a receiver that is not registered; that exception
				// is caught here anyway.
				devManager = null;
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 执行扫描和连接ap
	 */
	protected void startConnect()
	{
		super.startConnect();
		
		// The device AP is matched by its serial as SSID.
		ApName = sn;
		
		IntentFilter filter = new IntentFilter();
	    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
	    // Registered before scanning starts, so the connect to the AP found by the scan is seen.
	    registerReceiver(connectWifiReceiver, filter);
	    
	    //wifi配置
		mWifiAdmin = new WifiAdmin(this);
		devManager=FridgeController.getInstance().initDeviceManager(this);
		// Any online event reaches `ippOnlineListener`, which starts `checkDeviceInLocal`.
		FridgeController.getInstance().initIppServer(ippOnlineListener);
		
		 //开始AP扫描任务
		ApScanThread();
	}
	
	/**
	 * 白电AP扫描线程
	 */
	public void ApScanThread()
	{ 
		// Resetting both flags lets a repeated call scan afresh and accept the AP connect again.
		wifiState = true;
		isApFind = false;
		scanWifiThread = new Thread(new Runnable()
		{ 
			@Override
	        public void run()
			{
				while(wifiState)
				{
					scanApProcess();
					try
					{
						Thread.sleep(3000);
					}catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}	
	        }
		}); 
		scanWifiThread.start();
	}
	
	
	/**
	 * ap扫描任务
	 * 如果扫描到指定的ap,则停止扫描线程
	 */
	private void scanApProcess()
	{ 
		// Refreshes `wifiEnnable`. With Wi-Fi off, this round is skipped and retried 3 s later.
		checkWifiState();
		
		if(!wifiEnnable) return;
		 
		mWifiAdmin.startScan();
	    LogUtils.i(TAG,"ApProcess---startScan--------------");
	    
	    
	    mScanResults = mWifiAdmin.getWifiList();
	    if(null == mScanResults || mScanResults.size() <= 0) return;
	   
	    
	    int count = mScanResults.size();
	    for(int i=0;i<count;i++)
	    {	
	         LogUtils.i(TAG,"ApProcess--------------"+mScanResults.get(i).SSID);
	         // `ScanResult.SSID` carries no quotes, so it is compared with `ApName` as is.
	         if(mScanResults.get(i).SSID.equals(ApName))
	         {		    
	        	// Cleared before connecting, so the loop exits after its current sleep instead of
	        	// scanning again.
	        	wifiState = false;	//停止任务
	        	mWifiAdmin.openWifi();
	    	    // Tries to enable the network built from the AP credentials. If that returns
	    	    // false, the same configuration is added instead.
	    	    boolean isConnect = mWifiAdmin.enableNetWork(mWifiAdmin.CreateWifiInfo(ApName, ApPwd,ApPwdMode).networkId);
	    	    if(!isConnect)
	    	    {
					mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(ApName, ApPwd,ApPwdMode));
	    	    }
	          
				break;
	         }
	    }
	}
	
	// 切换冰箱wifi
	private void checkDeviceInLocal() {
		LogUtils.i(TAG,"点击切换入网");
		// Runs off the calling thread because it blocks for the device call and a 3 s pause.
		new Thread(new Runnable() {

			public void run() {
				// Sends the home network `ssid` and `pwd` to the fridge identified by the numeric
				// `deviceId`.
				if(!FridgeController.getInstance().setFrigeratorWIFI(deviceId, ssid, pwd)){
					LogUtils.i(TAG, "set wifi failed");
					// The search ends as failed, and the phone still goes back to the home Wi-Fi below.
					endSearch(false);
				}
				
				// `wait` needs the monitor, so the thread locks itself. Nothing shown notifies it,
				// so this is a 3 s pause after unregistering the listener, which keeps further
				// online events from starting another switch.
				synchronized(Thread.currentThread()){
					try {
						FridgeController.getInstance().unRegisterDevicOnLineListener();
						Thread.currentThread().wait(3000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				LogUtils.i(TAG, "turn wifi back!!!!!!!!!!");
				// 并立即重回家庭wifi
				mWifiAdmin.openWifi();
				// Same enable-then-add sequence as for the AP, now with the home network and
				// `ModePwd`.
				boolean isConnect = mWifiAdmin.enableNetWork(mWifiAdmin.CreateWifiInfo(ssid,
						pwd, ModePwd).networkId);
				if (!isConnect) {
					boolean addResult = mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(ssid, pwd,
							ModePwd));
					LogUtils.i(TAG, "addResult:"+addResult);
				}
			}
		}).start();
	}
	
	// 切换冰箱wifi
	private void switchFrigeratorWIFI(Runnable lock) {
		LogUtils.d(TAG, sn +":进线程             getCurrent ssid是否为空："+(mWifiAdmin.getConnectionInfo().getSSID() ==null));
		
		synchronized(lock){
			try {
				// 等待
				lock.wait(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			while(genaralTimer < 30 && deviceId == -1){
				genaralTimer++;
				LogUtils.d(TAG, "timers--:"+genaralTimer);
				try {
					lock.wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	private boolean checkFrigeratorStatus(){
		while (genaralTimer < 90 && deviceId==-1) {
			genaralTimer++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return deviceId != -1;
	}
	
	private void bind(){
		LogUtils.w(TAG, "ap configuration success---" );
		Toast.makeText(this, R.string.linker_wifi_success,
				Toast.LENGTH_LONG).show();
		// `Handler()` binds to the calling thread's looper. `bind` is called from `onReceive` on
		// the main thread, and the request is sent 10 s later. Its result arrives in
		// `onHttpRequestSuccess` or `onHttpRequestError` under `WHITE_DEVICE_BIND`.
		new Handler().postDelayed(new Runnable() {
			
			public void run() {
				WhiteDeviceControl.getInstance().bindWhiteDevice(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND, sn);
			}
		}, 10000);
	}
	
	/**
	 * 跳转至重命名
	 */
	private void gotoRename(){
		Bundle bundle = new Bundle();
		// The `deviceId` extra carries the serial `sn`, not the numeric `deviceId` field.
		bundle.putString("deviceId",sn);
		bundle.putString("deviceType", "Type_Refrigerator");
		startActivity(new Intent().setClass(ConnectRefrigeratorActivity.this, ConnectRenameActivity.class).putExtra("Bundle", bundle));
		finish();
	}
	
	// 检查手机wifi开关状态
	private void checkWifiState(){
		// This local `int` shadows the boolean field `wifiState`, which stays untouched. ENABLING
		// already counts as usable.
		int wifiState = mWifiAdmin.checkState();
		if(wifiState == WifiManager.WIFI_STATE_DISABLING) {
			this.wifiEnnable = false;
			showLongToast(R.string.wifi_closing);
		}else if(wifiState == WifiManager.WIFI_STATE_DISABLED){ 
			this.wifiEnnable = false;
			showLongToast(R.string.wifi_closed);
		}else if(wifiState == WifiManager.WIFI_STATE_ENABLING) {
			this.wifiEnnable = true;
			showLongToast(R.string.wifi_openning);
		}else if(wifiState == WifiManager.WIFI_STATE_ENABLED) {
			this.wifiEnnable = true;
		 
		}else{
			// An unrecognised state leaves `wifiEnnable` at its previous value.
			LogUtils.i(TAG, "---_---晕......没有获取到状态---_---");
		}
	}
	
	// 扫描线程中调用，提示需在主线程显示
	private void showLongToast(final int resId){
		// Called from the scan thread, while `Toast` must be shown on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ConnectRefrigeratorActivity.this, resId,
						Toast.LENGTH_LONG).show();
			}
		});
	}
	
	// 监测手机WIFI状态的变化
	private BroadcastReceiver connectWifiReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		    if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
		    {
		    	NetworkInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		    	LogUtils.i(TAG,"onReceive-------------NETWORK_STATE----"+wifiInfo.getState());
		    	WifiInfo cWifiInfo = mWifiAdmin.getConnectionInfo();
		        if (NetworkInfo.State.CONNECTED.equals(wifiInfo.getState()))
		        {
		        	LogUtils.i(TAG, "Amy--->" + cWifiInfo.getSSID() +"----->"+ ApName);
		        	//连接上beginning
		        	if (cWifiInfo.getSSID().equals("\"" + ApName + "\"") && !isApFind )
		        	{
		        		LogUtils.i(TAG,"connect to Ap:" + ApName );
		              
		        		isApFind = true;
		        		
		        		// Restarts the shared timeout counter once the device AP is joined.
		        		genaralTimer = 0;
		        		
		        		// 切换冰箱至内网
		        		FridgeController.getInstance().initIppServer(ippOnlineListener);

		        	}
		        	else if (cWifiInfo.getSSID().equals("\"" + ssid + "\"") && isApFind && isFirstBind)
			        {
		        		LogUtils.i(TAG,"connect to ssid:" + ssid );
		        		// Cleared before the branch runs, so a later CONNECTED broadcast for the
		        		// home network does nothing.
		        		isFirstBind = false;
		        		//进行绑定动作
		        		if(needBind){
			        	    // 调用绑定接口
			        		LogUtils.i(TAG, "need bind, so go to bind!");
			        		bind();
		        		}else{
		        			LogUtils.i(TAG, "donot need bind, so go to rename!");
		        			gotoRename();
		        		}
			        }
		              
		        }
		        if (NetworkInfo.State.DISCONNECTED.equals(wifiInfo.getState()))
		        {
		        	if(isApFind){
		        	}
		        }
		        
		        //连接失败
		        if (NetworkInfo.State.DISCONNECTED.equals(wifiInfo.getState()) && wifiState)
		        {
		        	// Reached only while `wifiState` is still true, that is, before the AP was
		        	// found. Disconnects caused by switching to the AP or back home come after it
		        	// was cleared and are ignored.
		        	LogUtils.i(TAG,"Network id disconnected or changed, stop config" );
		        	dismissProgressDialog();
		        	endSearch(false);
		        }
		        
		    }
		    
		}
	};
	
	// 定时器，设置超时时间
	private int genaralTimer = 0;
	
	// 监控冰箱后台状态是否上线
	private Integer deviceId = -1;
	// 回调监控冰箱上下线
	private IppDeviceOnlineListener ippOnlineListener = new IppDeviceOnlineListener() {
		
		@Override
		public void onDeviceOnLine(String id, String serialNumber) {
			LogUtils.i(TAG, "上线 id:"+id+",sn--->"+serialNumber);
			// `id` must be a decimal string, because `Integer.parseInt` throws otherwise. A parsed
			// `-1` does not start the switch.
			deviceId = Integer.parseInt(id);
			//已上线
			if(deviceId != -1){
				checkDeviceInLocal();
			}
		}
		
		@Override
		public void onDeviceOffLine(String id, String serialNumber) {
			// `-1` again means offline.
			deviceId = -1;
			LogUtils.i(TAG, "下线 id:"+id+",sn--->"+serialNumber);
		}
	};
	
	
	@Override
	protected void onHttpRequestSuccess(HttpRequestTask mTask) {
		// Only the bind request is handled. Other events are ignored.
		int event = mTask.getEvent();
		switch (event)
		{
			case SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND:
				Toast.makeText(ConnectRefrigeratorActivity.this, R.string.add_device_success, Toast.LENGTH_LONG).show();
				// On bind success, the search ends as successful, the device list refreshes from
				// the cloud, and the user moves on to renaming.
				endSearch(true);

				// 更新列表
				DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
				
				gotoRename();
				break;
			default:
				break;
		}
	}
	@Override
	protected void onHttpRequestError(HttpRequestTask mTask) {
		int event = mTask.getEvent();
		switch (event)
		{
			case SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND:
				// On bind failure, the search ends as failed and the activity stack is popped back
				// to `WifiChooseActivity`.
				endSearch(false);
				MyToast.makeText(getString(R.string.device_add_failed),
						true, true).show();
				// 返回wifi选择界面
				ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
				break;
			default:
				break;
		}
	}
}
