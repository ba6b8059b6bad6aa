/*
 * A WebView subclass whose three constructors all run init: it fills FileUtils' static
 * LOCAL_FILE_PATH and DOWNLOAD_PATH when they are still empty, creating the download folder on
 * external storage if needed, and then applies JavaScript-enabled settings. It also keeps a
 * per-view map from action name to broadcast receiver, so each action is registered with the
 * hosting Context at most once and can later be unregistered by name. callbac delivers a JSON
 * result to the page by running commonCallback through a javascript: URL.
 */
package com.syvovio.chmobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvovio.chmobile.intf.broadcast.CHBroadcastReceiver;
import com.syvovio.chmobile.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class CHWebView extends WebView {

	/**
	 * Keyed by action. An entry exists exactly while its receiver is registered through
	 * registerReceiver on this view. The map belongs to this instance, not to the class.
	 */
	private Map<String, CHBroadcastReceiver> registReceiverMap = new HashMap<String, CHBroadcastReceiver>();

	public CHWebView(Context context) {
		super(context);
		init(context);
	}

	public CHWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CHWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void initWebView() {

		// 进行WebView的设置
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 是否启用缩放
		webSettings.setSupportZoom(false);
		// 是否启用多窗口
		webSettings.supportMultipleWindows();
		// 访问rawfile文件
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		// 设置默认编码
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		// Returning true consumes every long click, so the WebView's own long-press handling never
		// runs.
		setOnLongClickListener(new WebView.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	private void init(Context context) {

		// The path fields are static, so the first CHWebView created sets them and later instances
		// keep them. The trailing slash lets callers append a bare file name, as CHBaseActivity
		// does with DeviceUtils.getPhotoFileName().
		if (TextUtils.isEmpty(FileUtils.LOCAL_FILE_PATH)) {
			FileUtils.LOCAL_FILE_PATH = context.getFilesDir()
					.getAbsolutePath() + "/";
		}
		if (TextUtils.isEmpty(FileUtils.DOWNLOAD_PATH)) {
			String path = getSDPath();
			// When external storage is not mounted, getSDPath returns "". DOWNLOAD_PATH then stays
			// empty and the next construction tries again.
			if (!TextUtils.isEmpty(path)) {
				FileUtils.DOWNLOAD_PATH = path + FileUtils.DOWNLOAD_FOLD;
				File dir = new File(FileUtils.DOWNLOAD_PATH);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
		}
		initWebView();
	}

	/**
	 * Returns the external storage root with a trailing "/". It returns "" when the storage state
	 * is not MEDIA_MOUNTED or the directory is null.
	 */
	private String getSDPath() {
		File sdDir = null;
		String path = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			if (sdDir != null) {
				path = sdDir.toString() + "/";
			}
		}
		return path;
	}

	public void registerReceiver(String action, CHBroadcastReceiver receiver,
			IntentFilter filter) {
		// A second registration for an action already in the map is refused and only logged, so
		// the first receiver stays active. The same log line is printed when there is no Context.
		if (registReceiverMap.get(action) == null && getContext() != null) {
			registReceiverMap.put(action, receiver);
			getContext().registerReceiver(receiver, filter);
		} else {
			System.out.println("webview 已经注册了该广播！");
		}
	}

	/** Hands a native result to the page's commonCallback (result holds the success and fail keys). */
	public void callbac(String successKey, String failKey, JSONObject result) {
		// The JSON text is spliced in as a JavaScript object literal, the same entry point
		// CHNative.loadCallBackUri uses.
		loadUrl("javascript:commonCallback(" + result.toString() + ");");
	}

	/**
	 * Unknown actions do nothing. The map entry is dropped before the Context unregisters the
	 * receiver.
	 */
	public void unRegisterReceiver(String action) {
		CHBroadcastReceiver receiver = registReceiverMap.get(action);
		if (receiver != null && getContext() != null) {
			registReceiverMap.remove(action);
			getContext().unregisterReceiver(receiver);
		}
	}
}
