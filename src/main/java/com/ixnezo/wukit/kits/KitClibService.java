/*
 * Android service that starts and stops the native CLib library and passes its events to
 * ClibEventDispachter. onStartCommand reads a server IP from the intent extras, registers the
 * event handler, initialises the library and starts probing, then stores the library limit in
 * shared kit data. Each library event arrives on CLibEventHandler as a Bundle with event, handle
 * and error number, and is dispatched by code. onDestroy stops probing, detaches the handler and
 * ends the whole process.
 */
package com.ixnezo.wukit.kits;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.SdkInitParam;
import com.ixnezo.clib.Timer;
import com.ixnezo.utils.DevUtils;
import com.ixnezo.utils.FileUtils;
import com.ixnezo.utils.LogHelp.LogHelp;
import com.ixnezo.wukit.kits.clibevent.ClibEventDispachter;
import com.ixnezo.wukit.utils.KitShareData;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class KitClibService extends Service {
	/**
	 * A plain Binder with no interface: binding to the service gives a connection but no callable
	 * methods.
	 */
	private Binder clibBinder = new Binder();
	
	private String serverIp;
	
	/**
	 * Built without an explicit Looper, so library events are handled on the thread that creates
	 * the service. Returning false lets the Handler's own default handling run afterwards.
	 */
	private Handler CLibEventHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Bundle b = msg.getData();
	        int e = b.getInt("event");
	        int handle = b.getInt("obj_handle");
	        int errno = b.getInt("err_no");
	        LogHelp.logError("xxxddd receive clib event "+e+"  handle = "+handle+"  errno = "+errno);
	        ProcClibEvent(e, handle, errno);
			return false;
		}
	});
	
	public static class SdkEventRange
	{
		public  int min;
		public  int max;
		
		public SdkEventRange(int min,int max)
		{
			this.min = min;
			this.max = max;
		}
		
		public boolean isSame(int min,int max)
		{
			if(this.min == min && this.max == max)
			{
				return true;
			}
			return false;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return clibBinder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogHelp.logDebug("start clib service");
		// Must run before initClib, which copies serverIp into the init parameters.
		getIntentData(intent);
		initClib();
		KitShareData.kit.limit = CLib.ClGetClibLimit();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		LogHelp.logDebug("stop clib service");
		super.onDestroy();
		stopClib();
		// Killing the package's background processes and then calling System.exit means the next
		// start runs in a new process with the native library loaded afresh.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.killBackgroundProcesses(getPackageName());
		System.exit(0);
	}
	
	private void stopClib()
	{
		CLib.ClStopProbeDevices();
		CLib.setHander(null);
	}
	
	/**
	 *------------------------------------------
	 * clib 初始化
	 */
	private void initClib()
	{
		// The handler is installed before ClInitV2, so events raised during initialisation already
		// have a receiver.
		CLib.setHander(CLibEventHandler);
		String workDir = getBaseContext().getFilesDir().getAbsolutePath();
		FileUtils fUtils = new FileUtils(getBaseContext());
		String uuid = DevInfo.getUUID(getBaseContext());
		
		SdkInitParam param;
		try {
			param = new SdkInitParam();
			param.app_type = 7;
			param.dir = workDir;
			param.priv_dir = fUtils.getFILESPATH()+ File.separator+fUtils.dirForApp();
			FileUtils.createDir(param.priv_dir);
			String phone_desc = DevUtils.getPhoneDesc();
			// A description longer than 64 characters is cut to its first 63. For example, 70
			// characters become 63, while one of exactly 64 is kept whole.
			if(phone_desc.length() > 64)
			{
				phone_desc = phone_desc.substring(0,63);
			}
			param.phone_desc = phone_desc;
			param.server_ip = serverIp;
			param.timezone = Timer.getZone();
			// The only checked exception caught here. If it were thrown, ClInitV2 would be skipped
			// but probing at the end would still start.
			param.uuid = uuid.getBytes("utf-8");
			param.app_ver= getAppVersion();
			param.vvid = 0;
			param.app_id = 1;
			CLib.ClInitV2(param);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		KitShareData.kit.startProbe();
	}
	
	// major and minor parts of versionName as two bytes
	private byte[] getAppVersion()
	{
		PackageManager packageManager=getBaseContext().getPackageManager();
		if (packageManager == null)
		{
			return null;
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(getBaseContext().getPackageName(), 0);
	    
		byte[] result = new byte[2];
		String[] tmp = packageInfo.versionName.split("\\.");
		result[0] = Byte.valueOf(tmp[0]);
		result[1] = Byte.valueOf(tmp[1]);
		return result;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		return null;
	}

	/**
	 * After this runs, serverIp is never null: a missing intent, missing extras or a missing key
	 * all give an empty string.
	 */
	private void getIntentData(Intent intent) {
		if(intent == null) {
			serverIp = "";
			return;
		}
		
		Bundle b = intent.getExtras();
		if(b != null) {
			serverIp = b.getString("serverIp");
			if(serverIp == null) {
				serverIp = "";
			}
		} else {
			serverIp = "";
		}
	}

	private void ProcClibEvent(int e,int handle,int errno)
	{
		ClibEventDispachter.getInstance().dispatchEvent(e, handle, errno);
	}
	
	private void stopClibEventProcs()
	{
		ClibEventDispachter.getInstance().removeAll();
	}
	
	
}
