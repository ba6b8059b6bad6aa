/*
 * Shows device details for an EZ camera on a local HTML page. It reads the device serial from the
 * intent and closes if the serial is empty. A worker thread asks EZOpenSDK for the firmware
 * version and then the device category. Whether or not those calls succeed, it sends the shared
 * Bundle to mHandler about one second later. The handler joins the five fields into one string,
 * escapes it as a JavaScript literal and passes it to jsSetValue.
 */
package com.syvovio.ipp.activity.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.html.IPCHtmlInterface;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

public class EZInformationActivity extends IPCBaseActivity implements IPCHtmlInterface {
	private final String TAG= "IPCInformationActivity";
	private final int HANDLER_WEBVIEW_UPDATE = 100;
	private WebView mWebView;
	private String device_serial;
	private EZOpenSDK mEZOpenSDK;
	/**
	 * Sets both the Bundle keys read by the handler and the order of the joined fields.
	 */
	private final String[] itemType = {"model","code","sysVersion","ip","mac"};
	Bundle data = new Bundle();
	
	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_WEBVIEW_UPDATE:
				int size = itemType.length;
				// This local Bundle hides the field of the same name, but it is the same object,
				// because the worker thread passed the field to setData.
				Bundle data = msg.getData();
				StringBuffer values = new StringBuffer();
				for (int i =0; i < size ; i++) {
					// A missing key becomes an empty field. If only model "C6" and code "AB" are
					// set, the result is "C6&AB&&&".
					values.append(data.getString(itemType[i]) != null ? data.getString(itemType[i]) : "");
					if((i + 1 ) < size){
						values.append("&");						
					}
				}
				StringBuffer sb = new StringBuffer();
				sb.append("javascript:jsSetValue(");
				// The joined string goes through toJsStringLiteral, so the "&" separators reach
				// the page escaped and are decoded back by JavaScript.
				sb.append(toJsStringLiteral(values.toString()));
				sb.append(");");
				dismissProgressDialog();
				mWebView.loadUrl(sb.toString());
				break;
			default:
				super.dispatchMessage(msg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipcinformation);
		setTitle(R.string.ipcinformation_title,R.drawable.ic_back,0,0);
		mWebView = (WebView) findViewById(R.id.ipcinformation_webview);
		initData();
	}

	@Override
	protected void initData() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("file:///android_asset/html/camera/IPCInformation.html");
		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.addJavascriptInterface(this, "android");
		
		device_serial = getIntent().getStringExtra("device_serial");
		if(TextUtils.isEmpty(device_serial)){
			Toast(getString(R.string.param_error));
			finish();
			return;
		}
		mEZOpenSDK = EZOpenSDK.getInstance();
		data.putString("code", device_serial);

		new Thread(){
			@Override
			public void run() {
				super.run();
				try{
					EZDeviceVersion mDeviceVersion = mEZOpenSDK.getDeviceVersion(device_serial);
					data.putString("sysVersion", mDeviceVersion.getCurrentVersion());
				}catch (BaseException e) {
					e.printStackTrace();
				}finally{
					try{
						EZDeviceInfo deviceInfo = mEZOpenSDK.getDeviceInfo(device_serial);
						data.putString("model", deviceInfo.getCategory());
					} catch (BaseException e) {
						e.printStackTrace();
					}finally{
						Message msg = mHandler.obtainMessage(HANDLER_WEBVIEW_UPDATE);
						msg.setData(data);
						// The one-second delay gives onGetStorageDevInfo, which runs on the main
						// thread after start(), time to add its entries before the handler reads
						// the Bundle.
						mHandler.sendMessageDelayed(msg, 1000);
					}
				}
			}
		}.start();
		showProgressDialog(getString(R.string.get_camera_info),true);
		onGetStorageDevInfo();
	}

	private static String toJsStringLiteral(String value) {
		StringBuilder out = new StringBuilder("'");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				out.append(c);
			} else {
				out.append(String.format("\\u%04x", (int) c));
			}
		}
		return out.append('\'').toString();
	}

	// 填入固定的IP与MAC地址
	private void onGetStorageDevInfo(){
		data.putString("ip", "192.168.1.10");
		data.putString("mac","00:12:14:10:ef:d8");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ipctitle_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	@JavascriptInterface
	public void htmlClick(int id){

	}

	@Override
	@JavascriptInterface
	public void htmlDateListener(int requestCode, int resultCode, String day) {

	}
	@Override
	@JavascriptInterface
	public void htmlDialog(String time, String channel) {

	}

}
