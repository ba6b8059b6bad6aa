/*
 * Drives the About screen, an HTML page whose script calls into this activity through the
 * "myNative" bridge. onCreate starts an update check and the gateway-list fetch, and their results
 * arrive in onHttpRequestSuccess, keyed by event number. A successful check stores the UpdateIO
 * and renders a QR code for its download URL. The page gets that code through showERCode, deferred
 * by isLoading and isWaiting until the page has loaded. A version-update click either reports a
 * running download, re-runs the check, or compares versions to fetch the package size or show
 * latestTip.
 */
package com.syvovio.ipp.activity.about;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.downloadtool.service.DownloadManager;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.activity.main.data.UpdateIO;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.FileUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.QRCodeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AboutMainActivity extends MyBaseActivity {

	private String linkerList;
	private UpdateIO updateIO;
	/**
	 * Counts the remaining retries for a failed update check; each success resets it to 3, so
	 * every run of failures gets up to three retries.
	 */
	private int retry_count = 3;
	/**
	 * Stays true until onPageFinished; while true, getERCode only records img_path and sets
	 * isWaiting instead of calling into the page.
	 */
	private boolean isLoading = true;
	private final static String TAG = AboutMainActivity.class.getSimpleName();
	private static final String ERCODE_FOLD = "ercode";
	/**
	 * onHttpRequestSuccess dispatches on this event number, so it must differ from the other event
	 * constants in that switch.
	 */
	private static final int GET_LINKER_LIST = 46;
	private String img_path;
	private boolean isWaiting = false;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/about/about_main.html");
		webView.addJavascriptInterface(this, "myNative");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		DeviceUtils.getInstance().init(this);
		// The AboutControl singleton is created on the next line with this activity's context, and
		// later getInstance(null) calls rely on that.
		MainController.getInstance().checkUpdate(CHECK_UPDATE_EVENT, this);
		// 网关列表: its JSON is what GatewayListActivity gets as "linkerList"
		AboutControl.getInstance(this).getLinkerList(GET_LINKER_LIST, AccountUtils.getInstance().getUserID(this));
		// Finishing the page clears isLoading and replays a QR code that getERCode produced before
		// the page was ready.
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isLoading = false;
				if (isWaiting) {
					webView.loadUrl("javascript:showERCode(" + toStringLiteral(img_path) + ")");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isNetworkOn()) {
			return;
		}
	}

	@JavascriptInterface
	@Override
	public String getUiJson(int versionCode, String uiJson) {
		return "";
	}

	@JavascriptInterface
	public String getVersionName() {
		return DeviceUtils.getInstance().getAppVersionName();
	}

	@JavascriptInterface
	public void requestVersion() {
		MainController.getInstance()
				.checkUpdate(CHECK_UPDATE_EVENT, this);
	}

	/**
	 * The notification and download managers are set up here before the inherited download is
	 * handed updateIO, which is null until an update check has succeeded.
	 */
	@JavascriptInterface
	public void download() {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mDownloadManager = DownloadManager.getIntance();
		DeviceUtils.getInstance().init(AboutMainActivity.this);
		download(updateIO);
	}

	/**
	 * H5跳转wifi设置页面
	 */
	@JavascriptInterface
	public void openWiFi() {
		WifiManager wifimanager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Opens the system Wi-Fi settings only while Wi-Fi is off; when it is already on, the call
		// does nothing.
		if (!wifimanager.isWifiEnabled()) {
		startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
		}
	}

	@Override
	@JavascriptInterface
	public void onClikEvent(String json) {
		JSONObject jsonObj = JSONObject.parseObject(json);
		System.out.println(json);
		String id = jsonObj.getString("id");
		switch (id) {
		case "gateway_info":
			Intent intent = new Intent(this, GatewayListActivity.class);
			// linkerList stays null until the GET_LINKER_LIST request succeeds, and in that case
			// the extra carries null.
			startActivity(intent.putExtra("linkerList", linkerList));
			break;
		case "verson_update":
			if (!isNetworkOn()) {
				return;
			}

			// A download id of -1 means no download has started. For a started download that is
			// still running, only a toast is shown; one that has ended leaves the click doing
			// nothing.
			if (getmDownloadId() != -1) {
				if (DownloadManager.getIntance().isDownloading(getmDownloadId())) {
					Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT).show();
				}
			}else {
				// With no UpdateIO yet, the check is re-run, but its success shows the QR code
				// rather than the dialog, so the user must tap again.
				if(updateIO== null) {
					MainController.getInstance().checkUpdate(CHECK_UPDATE_EVENT, this);
				}else {
					showH5Dialog();					
				}
			}
			break;
		case "authority_explain":
			startActivity(new Intent(this, AuthorityExplainActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	@JavascriptInterface
	public void webViewBack() {
		finish();
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		int event = task.getEvent();
		switch (event) {
		case CHECK_UPDATE_EVENT:
			// Results that arrive while the activity is not showing are dropped, so updateIO keeps
			// its previous value.
			if (mActivityShowing) {
				updateIO = (UpdateIO) task.getData();
				if(updateIO==null) {
					return;					
				}
				retry_count = 3;
				LogUtils.i(TAG, "获取成功,重置次数");
				//展示二维码
				getERCode();
			}
			break;
		case GET_LINKER_LIST:
			// The task also carries the parsed LinkerResultInfo, but the raw JSON is taken from
			// the singleton, because GatewayListActivity passes it on as text.
			linkerList = AboutControl.getInstance(null).getLinkerlistresult();
			break;
		case CHECK_PACKAGE_SIZE_EVENT:
			int packageSize = (int) task.getData();
			// The quoted update name and the numeric package size go together to the page's
			// isWifi.
			webView.loadUrl("javascript:isWifi(" + toStringLiteral(updateIO.getName()) + "," + packageSize + ")");
			break;

		default:
			break;
		}
	}

	private void showH5Dialog() {
		// The server's version number is compared with the installed one: for example, a number of
		// "25" against installed version 24 requests the package size, while 24 or lower shows
		// latestTip.
		int version = Integer.valueOf(updateIO.getNumber());
		if (version > DeviceUtils.getInstance().getAppVersion()) {
			MainController.getInstance().getPackageSize(CHECK_PACKAGE_SIZE_EVENT,
					updateIO.getDownloadUrl());
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:latestTip()");
				}
			});
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		super.onHttpRequestError(task);
		int event = task.getEvent();
		switch (event) {
		case CHECK_UPDATE_EVENT:
			// The post-decrement allows three retries: with count 3, 2 and 1 it retries and drops
			// to 2, 1 and 0, and at 0 it stops; the logs print the value after the decrement.
			if (mActivityShowing && retry_count-- > 0) {
				LogUtils.e(TAG, "检查更新失败,重试count:" + retry_count);
				// The retry runs checkUpdateTask after 200 ms on the WebView's handler.
				webView.postDelayed(checkUpdateTask, 200);
			} else {
				LogUtils.e(TAG, "检查更新失败,达最大次数:" + retry_count);
			}
			break;
		}

	}

	/**
	 * 检查更新任务
	 */
	Runnable checkUpdateTask = new Runnable() {
		public void run() {
			MainController.getInstance().checkUpdate(CHECK_UPDATE_EVENT, AboutMainActivity.this);
		}
	};

	/**
	 * 获得二维码图片
	 */
	private void getERCode() {
		String url = updateIO.getDownloadUrl();
		String start = null;
		// The last path segment becomes the file name. A URL ending "/files/app.apk" gives
		// "app.apk.png", and one ending "/files/app/" skips the trailing slash and gives
		// "app.png".
		if (url.charAt(url.length() - 1) == '/') {
			start = url.substring(url.lastIndexOf('/', url.length() - 2) + 1, url.length() - 1);
		} else {
			start = url.substring(url.lastIndexOf('/') + 1, url.length());
		}
		String fileName = start + ".png";
		String cacheDir = FileUtils.getDiskCacheDir(this, ERCODE_FOLD);
		File erCodeFile = new File(cacheDir);
		if (!erCodeFile.exists()) {
			erCodeFile.mkdirs();
		}
		File file = new File(erCodeFile, fileName);
		// An existing PNG with the derived name is reused, so the QR code is generated at most
		// once for each distinct name.
		if (!file.exists()) {
			// 保存二维码图片
			Bitmap codeb = QRCodeUtil.createQRCodeWithLogo(url, 300,
					BitmapFactory.decodeResource(AboutMainActivity.this.getResources(),
							R.drawable.ic_launcher));
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// PNG is lossless, so the quality argument of 90 has no effect.
				codeb.compress(Bitmap.CompressFormat.PNG, 90, fos);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} finally {
				if (codeb != null) {
					// The bitmap is recycled once written; only the file path is used after this.
					codeb.recycle();
				}
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		img_path = file.getAbsolutePath();
		// While the page is still loading, the call is deferred to onPageFinished through
		// isWaiting.
		if (isLoading) {
			isWaiting = true;
		} else {
			webView.loadUrl("javascript:showERCode(" + toStringLiteral(img_path) + ")");
		}

	}

	private static String toStringLiteral(String value) {
		return JSON.toJSONString(value == null ? "null" : value).replace("%", "\\u0025");
	}
}
