/*
 * A bridge object exposed to page JavaScript. Most annotated methods build a new ChNatvieDisplay,
 * ChNativeIO, ChNatvieSystem, ChNativeNet or Broadcast around the shared CHWebView and return or
 * ignore its result, so no helper instance outlives one call. Asynchronous outcomes are matched by
 * success and fail key strings the page supplies. Choosing a picture takes two steps:
 * choosePicture stores its keys as shared values under the cache tag "choosePicture". The hosting
 * activity later calls loadCallBackUri, which reads them back and posts a commonCallback JSON to
 * the page. sendShortMsg, share and closeWindow also use the activity given at construction.
 */
package com.syvovio.chmobile.intf;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.intf.broadcast.Broadcast;
import com.syvovio.chmobile.intf.broadcast.IBroadcast;
import com.syvovio.chmobile.intf.display.ChNatvieDisplay;
import com.syvovio.chmobile.intf.display.IChNativeDisplay;
import com.syvovio.chmobile.intf.io.ChNativeIO;
import com.syvovio.chmobile.intf.io.IChNativeIO;
import com.syvovio.chmobile.intf.net.ChNativeNet;
import com.syvovio.chmobile.intf.net.IChNativeNet;
import com.syvovio.chmobile.intf.system.ChNatvieSystem;
import com.syvovio.chmobile.intf.system.IChNativeSystem;
import com.syvovio.chmobile.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CHNative implements IChNativeDisplay, IChNativeSystem,
		IChNativeIO, IChNativeNet, IBroadcast {

	/**
	 * Every helper built by this class receives this view, and callbacks are delivered into it.
	 */
	private CHWebView nativeWebView;

	private Activity baseActivity;

	private String curSuccessKey, curFailKey;

	/**
	 * 
	 * @param pActivity
	 *            当前webview所在的上下文环境
	 * @param pWebView
	 *            即CHWebview，如果所在的上下文环境不一致，请不要使用这个类和相关接口
	 */
	public CHNative(Activity pActivity, CHWebView pWebView) {
		nativeWebView = pWebView;
		baseActivity = pActivity;
	}

	/** 1.1原生提示框： 提示框(String title,String msg,int mHeight)* */
	@Override
	@JavascriptInterface
	public void showMsg(String title, String msg, int mHeight) {
		// A fresh display helper per call; nothing is cached between JavaScript calls.
		new ChNatvieDisplay(nativeWebView).showMsg(title, msg, mHeight);
	}

	/** 1.2打开新的页面并加载URL(String url,int type)* */
	@Override
	@JavascriptInterface
	public boolean openWindow(String url, int type, String title) {
		return new ChNatvieDisplay(nativeWebView).openWindow(url, type, title);
	}

	/** 1.4日志输出 log(String tag,String msg)* */
	@Override
	@JavascriptInterface
	public void log(String tag, String msg) {
		new ChNatvieDisplay(nativeWebView).log(tag, msg);
	}

	/** 1.5播放音视频 **/
	@Override
	@JavascriptInterface
	public void mediaPlaye(String url, String type, String successKey,
			String faileKey) {
		new ChNatvieDisplay(nativeWebView).mediaPlaye(url, type, successKey,
				faileKey);
	}

	/*
	 * 从相册选择图片/拍照
	 * 
	 * @param isCrop 是否需要剪裁
	 * 
	 * @param isMultiple 是否多选
	 * 
	 * @param successKey 成功回调
	 * 
	 * @param faileKey 失败回调
	 */
	@Override
	@JavascriptInterface
    public void choosePicture(boolean isCrop, boolean isMultiple,
			String successKey, String faileKey) {
		
		// The keys are saved before delegating, because the picker result arrives later in
		// CHBaseActivity.onActivityResult, which has no other way to learn them. A later
		// choosePicture overwrites both, so only the most recent request is answered.
		putSharedValue("choosePicture", "sk", successKey);
		putSharedValue("choosePicture", "fk", faileKey);
		new ChNatvieDisplay(nativeWebView).choosePicture(isCrop,isMultiple,successKey,faileKey);
    }
	
	/**
	 * 打开新的应用程序(String type,String appName)
	 */
	@Override
	@JavascriptInterface
	public boolean startService(String action, String appName) {
		return new ChNatvieDisplay(nativeWebView).startService(action, appName);
	}

	/** 2.1读取文件 **/
	@Override
	@JavascriptInterface
	public String readFile(String fileName) {
		// Returns the file contents synchronously as the JavaScript call's return value.
		return new ChNativeIO(nativeWebView).readFile(fileName);
	}

	/**
	 * 2.2写入文件 writeFile(String fileName,String content,String successKey,String
	 * failKey)
	 */
	@Override
	@JavascriptInterface
	public boolean writeFile(String fileName, String content,
			String successKey, String failKey) {
		return new ChNativeIO(nativeWebView).writeFile(fileName, content,
				successKey, failKey);
	}

	/** 2.3删除文件 deleteFile(String fileName) **/
	@Override
	@JavascriptInterface
	public boolean deleteFile(String fileName) {
		return new ChNativeIO(nativeWebView).deleteFile(fileName);
	}

	/** 2.4是否存在共享的数值 containsSharedValue(String cacheTag,String key) **/
	@Override
	@JavascriptInterface
	public boolean containsSharedValue(String cacheTag, String key) {
		return new ChNativeIO(nativeWebView).containsSharedValue(cacheTag, key);
	}

	/** 3.1拨打电话 **/
	@Override
	@JavascriptInterface
	public void makePhoneCall(String phoneNumber) {
		new ChNatvieSystem(nativeWebView).makePhoneCall(phoneNumber);
	}

	/** 3.2发送一条信息 sendShortMsg(String num,String msg) **/
	@Override
	@JavascriptInterface
	public void sendShortMsg(String num, String msg, String successKey,
			String failKey) {
		// Unlike the other system calls, sending a message needs the activity as well as the view.
		DeviceUtils.sendMsg(baseActivity, nativeWebView, num, msg, successKey,
				failKey);
	}

	/** 3.3系统震动 vibrator(int time) **/
	@Override
	@JavascriptInterface
	public void vibrator(int time) {
		new ChNatvieSystem(nativeWebView).vibrator(time);
	}

	/** 系统通知 notify(String title,String text,String uri) */
	@Override
	@JavascriptInterface
	public void notify(String title, String text, String uri) {
		new ChNatvieSystem(nativeWebView).notify(title, text, uri);
	}

	/** 3.3分享 */
	@JavascriptInterface
	public boolean share(String title, String shareTxt, String reserveVariable) {
		// share is not declared with @Override, and it also hands the activity to the helper.
		return new ChNatvieSystem(nativeWebView).share(baseActivity, title,
				shareTxt, reserveVariable);
	}

	/** 3.4获取设备信息 getDeviceInfo(String successKey,String failKey) **/
	@Override
	@JavascriptInterface
	public void getDeviceInfo(String successKey, String failKey) {
		new ChNativeIO(nativeWebView).getDeviceInfo(successKey, failKey);
	}

	/** 3.5屏幕截图 screenShot(String successKey,String failKey) **/
	@Override
	@JavascriptInterface
	public void screenShot(String successKey, String failKey) {
		new ChNativeIO(nativeWebView).screenShot(successKey, failKey);
	}

	/**
	 * 3.6获取连接外设 getConnecter(String mode,String successKey,String faileKey)
	 * **/
	@Override
	@JavascriptInterface
	public void getConnecter(String mode, String successKey, String faileKey) {
		new ChNativeIO(nativeWebView).getConnecter(mode, successKey, faileKey);
	}

	/**
	 * 3.7获取连接外设列表getConnecterList(String successKey,String faileKey)
	 */
	@Override
	@JavascriptInterface
	public void getConnecterList(String successKey, String faileKey) {
		new ChNativeIO(nativeWebView).getConnecterList(successKey, faileKey);
	}

	/** 3.8网络存储 getSharedValue(String cacheTag, String key) **/
	@Override
	@JavascriptInterface
	public String getSharedValue(String cacheTag, String key) {
		// Shared values are addressed by cache tag plus key. choosePicture and loadCallBackUri use
		// this same store under the tag "choosePicture".
		return new ChNativeIO(nativeWebView).getSharedValue(cacheTag, key);
	}

	/**
	 * 3.9新增或更新网络存储数据(如已存在)
	 * putSharedValue(String cacheTag,String key,String value)
	 **/
	@Override
	@JavascriptInterface
	public String putSharedValue(String cacheTag, String key, String value) {
		return new ChNativeIO(nativeWebView).putSharedValue(cacheTag, key,
				value);
	}

	/** 4.0移除网络存储单个值 removeSharedValue(String cacheTag, String key) **/
	@Override
	@JavascriptInterface
	public boolean removeSharedValue(String cacheTag, String key) {
		return new ChNativeIO(nativeWebView)
				.removeSharedValue(cacheTag, key);
	}

	/** 4.1清空网络存储 clearSharedCache(String cacheTag) **/
	@Override
	@JavascriptInterface
	public boolean clearSharedCache(String cacheTag) {
		return new ChNativeIO(nativeWebView).clearSharedCache(cacheTag);
	}

	/** 4.2数据库访问 **/
	/**
	 * 打开数据库,用来初始化数据库 openDataBase(String DBName) 返回dbKey
	 */
	@Override
	@JavascriptInterface
	public String openDataBase(String DBName) {
		return new ChNativeIO(nativeWebView).openDataBase(DBName);
	}

	/**
	 * execSql(String sql,String dbKey,String successKey,String faileKey)
	 * **/
	@Override
	@JavascriptInterface
	public void execSql(String sql, String dbKey, String successKey,
			String faileKey) {
		// The page passes sql before dbKey, but the helper takes dbKey first, so the order is
		// swapped here.
		new ChNativeIO(nativeWebView).execSql(dbKey, sql, successKey, faileKey);
	}

	/**
	 * 关闭数据库 closeDataBase(String DBName)
	 */
	@Override
	@JavascriptInterface
	public String closeDataBase(String DBName) {
		return new ChNativeIO(nativeWebView).closeDataBase(DBName);
	}

	/**
	 * 获取网络状态
	 */
	@Override
	@JavascriptInterface
	public String getNetWorkType() {
		return new ChNativeNet(nativeWebView).getNetWorkType();
	}

	/**
	 * 判断网络是否可用
	 */
	@Override
	@JavascriptInterface
	public void isNetWorkAvailable(String successKey, String faileKey) {
		// Both keys are printed to standard output before delegating.
		System.out.println("isNetWorkAvailable successKey=" + successKey);
		System.out.println("isNetWorkAvailable failKey=" + faileKey);
		new ChNativeNet(nativeWebView).isNetWorkAvailable(successKey, faileKey);
	}

	/**
	 * 注册BROADCAST
	 * 
	 * @param action
	 *            广播的名字
	 */
	@Override
	@JavascriptInterface
	public void registerBroadcast(String action) {
		new Broadcast(nativeWebView).registerBroadcast(action);
	}

	/**
	 * 解注册BROADCAST
	 * 
	 * @param action
	 *            广播的名字
	 */
	@Override
	@JavascriptInterface
	public void unregisterBroadcast(String action) {
		new Broadcast(nativeWebView).unregisterBroadcast(action);
	}

	/**
	 * 广播
	 * 
	 * @param action
	 *            广播的名字
	 * @param msg
	 *            广播的内容
	 */
	@Override
	@JavascriptInterface
	public boolean broadcast(String action, String msg) {
		return new Broadcast(nativeWebView).broadcast(action, msg);
	}

	/**
	 * 网络请求
	 * 
	 * @param type
	 *            请求方式
	 * @param url
	 *            请求的url
	 * @param headers
	 *            拼头
	 * @param params
	 *            参数拼接用&间隔
	 * @param body
	 *            main package body contem
	 * @param headerCharset
	 *            头信息字符编码
	 * @param resultCharset
	 *            返回内容编码
	 * @param contentType
	 *            请求头属性类型
	 * @param key
	 *            回调标识
	 */
	@Override
	@JavascriptInterface
	public void networkRequest(int type, String url, String headers,
			String params, String body, String headerCharset,
			String resultCharset, String contentType, String key) {
		// ChNativeNet takes (timeout, method, body, result charset, headers, content type, url, keys):
		// type 1 is POST, any other GET; params go in the URL's query; the client's longest timeout
		new ChNativeNet(nativeWebView).networkRequest(60 * 1000, type == 1 ? "POST" : "GET", body,
				resultCharset, headers, contentType, TextUtils.isEmpty(params) ? url : url + "?" + params, key, key);
	}

	/**
	 * 关闭当前窗口
	 * 
	 * @return 调用结果
	 */
	@Override
	@JavascriptInterface
	public boolean closeWindow() {
		// The result is false only when no activity was supplied. finish() only requests closing;
		// the activity ends after this returns.
		boolean isClose = false;
		if (baseActivity != null) {
			baseActivity.finish();
			isClose = true;
		}
		return isClose;
	}

	public void loadCallBackUri(final String uriPath) {

		final String successKey = getSharedValue("choosePicture","sk");
		final String failKey = getSharedValue("choosePicture", "fk");
		
		// With either key missing or empty, the result is dropped and the page is not notified.
		if (TextUtils.isEmpty(successKey) || TextUtils.isEmpty(failKey)){
			return;
		}

		final JSONObject json = new JSONObject();
		try {
			json.put("successKey", successKey);
			json.put("failKey", failKey);
			JSONObject result = new JSONObject();
			result.put("photoName", uriPath);
			json.put("result", result);
			
			if (TextUtils.isEmpty(uriPath)) {
				json.put("isSuccess", false);
			} else {
				json.put("isSuccess", true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// post queues the loadUrl on the view's message-queue thread, which is where WebView
			// methods are expected to run.
			nativeWebView.post(new Runnable() {
				@Override
				public void run() {
					nativeWebView.loadUrl("javascript:commonCallback(" + json.toString() + ");");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从指定地址下载文件
	 * 
	 * @param urlStr
	 * @param fileName
	 * @param successKey
	 * @param failKey
	 * @return
	 */
	@Override
	@JavascriptInterface
	public boolean downloadApp(String urlStr, String fileName,
			String successKey, String failKey) {
		// Each argument is printed before the helper is called.
		System.out.println("urlStr=" + urlStr);
		System.out.println("fileName=" + fileName);
		System.out.println("successKey=" + successKey);
		System.out.println("failKey=" + failKey);
		// Returns the helper's boolean directly to page script.
		return new ChNativeIO(nativeWebView).downloadApp(urlStr, fileName,
				successKey, failKey);
	}

	/**
	 * 解压缩
	 * 
	 * @param zipFileName
	 * @param folderPath
	 * @param successKey
	 * @param failKey
	 */
	@Override
	@JavascriptInterface
	public void unZipApp(String zipFileName, String folderPath,
			String successKey, String failKey) {
		// Parameters are logged, then the helper does the work; no return value reaches the page
		// here.
		System.out.println("zipFileName=" + zipFileName);
		System.out.println("folderPath=" + folderPath);
		System.out.println("successKey=" + successKey);
		System.out.println("failKey=" + failKey);
		new ChNativeIO(nativeWebView).unZipApp(zipFileName, folderPath,
				successKey, failKey);
	}
}
