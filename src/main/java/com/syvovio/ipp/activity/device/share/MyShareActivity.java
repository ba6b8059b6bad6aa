/*
 * Shows the current user's share list in an HTML page inside a WebView, combining people fetched
 * from the server with a locally stored comma-separated list of preset names. Drawing happens in
 * initUI, which runs both when the page finishes loading and when the server list arrives, so
 * whichever comes second draws the full list. Page clicks reach onClikEvent, which opens
 * ShareDeviceActivity or ShareAuthorityActivity, or starts a delete. Preset deletes go through the
 * handler, while server deletes go through an HTTP request whose success callback removes the
 * entry locally and redraws; shareList and deafalutList are the shared state between these paths.
 */
package com.syvovio.ipp.activity.device.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyShareActivity extends MyBaseActivity {

	private static final String TAG = "MyShareActivity";

	/**
	 * Rebuilt from the stored preset string on every initUI call, so indices always match the
	 * current stored order.
	 */
	private List<SharePersonInfo> deafalutList;
	// 删除预设分享人的消息
	private final static int DELETE_DEFAULT_SHARE_PERSON = 0;
	public final static String DELETE_SHARE_BOX = ".share2";
	public final static String MY_SHARE_BOX = ".share1";
	// 服务器返回的分享人列表
	private List<SharePersonInfo> shareList;
	private String userid;
	private String willDelPhone;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/share/myshare.html");
		webView.addJavascriptInterface(this, "myNative");
		// 本地用户信息
		userid = AccountUtils.getInstance().getUserID(this);
		// Runs before the page has loaded; the result is handled in onHttpRequestSuccess, which
		// redraws once the list is in.
		getAllMyShare();
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView arg0, String arg1) {
				super.onPageFinished(arg0, arg1);
				// Drawing waits for page load because the page's clear and addInfo functions only
				// exist once the HTML is loaded.
				initUI();
			}
		});
	}

	/**
	 * 拿到所有分享
	 */
	private void getAllMyShare() {
		ShareControl.getInstance(this).getAllShare(ShareEvent.GET_ALL_SHARE_PERSON, userid);
	}

	/**
	 * 更新UI
	 */
	private void initUI() {
		// Clearing first keeps repeated initUI calls from adding the same rows twice.
		webView.loadUrl("javascript:clear()");
		deafalutList = getDeafaultList();
		// Server entries are drawn before presets; if both are null the page is left empty after
		// clearing.
		if (shareList == null){
			if (deafalutList == null){
				return;
			}
			addInfoUI(deafalutList);
		}else {
			List<SharePersonInfo> allList = new ArrayList<>();
			allList.addAll(shareList);
			if (deafalutList != null){
				allList.addAll(deafalutList);
			}
			addInfoUI(allList);
		}
	}

	/**
	 * 删除本地预设分享人信息
	 */

	private void delDeafaultshare() {
		if (deafalutList == null){
			return;
		}
		// Joins the nicknames and trims the trailing comma, e.g. ["A","B"] gives "A,B"; an empty
		// list saves "", which getDeafaultList reads as "no presets" rather than "never saved".
		StringBuilder sb = new StringBuilder();
		for (SharePersonInfo s : deafalutList) {
			sb.append(s.nickname + ",");
		}
		if(sb.length() != 0){
			sb.setLength(sb.length() - 1);
		}
		String list = sb.toString();
		ShareUtil.getInstance().savePresetShare(this, list, userid);
	}

	/**
	 * 获取本地预设分享人信息
	 */

	private List<SharePersonInfo> getDeafaultList() {
		// A null value means nothing has been stored yet, so the defaults from the string resource
		// are saved and used; an empty string means every preset was deleted.
		String localInfo = ShareUtil.getInstance().getPresetShare(this, userid, null);
		if (localInfo == null) {
			localInfo = getString(R.string.share_default_persion);
			ShareUtil.getInstance().savePresetShare(this, localInfo, userid);
		}else if (localInfo.equals("")){
			return null;
		}
		String[] defaultShareList = localInfo.split(",");
		List<SharePersonInfo> devInfoList = new ArrayList();
		int i = 0;
		for (String s : defaultShareList) {
			SharePersonInfo info = new SharePersonInfo();
			info.devnum = 0;
			info.nickname = s;
			// Each preset gets its list index as phone and userid ("0", "1", ...), which is what
			// the page sends back and what onClikEvent parses as an index.
			info.phone = i + "";
			info.userid = info.phone;
			devInfoList.add(info);
			i++;
		}
		Log.v(TAG, "the defaultShareList size():" + devInfoList.size());
		return devInfoList;
	}

	/**
	 * 添加H5界面
	 *
	 * @param devInfoList
	 */
	private void addInfoUI(List<SharePersonInfo> devInfoList) {
		// The JSON array is placed directly into the script as the argument literal.
		String params = new Gson().toJson(devInfoList);
		webView.loadUrl("javascript:addInfo(" + params + ")");
		Log.v(TAG, "allList size is:" + devInfoList.size());
	}

	/**
	 * 更新UI
	 *
	 */
	private void updateUI() {
		// Redraws at once with the current lists; when the new response arrives,
		// onHttpRequestSuccess redraws again.
		ShareControl.getInstance(this).getAllShare(ShareEvent.GET_ALL_SHARE_PERSON, userid);
		initUI();
	}

	/**
	 * Every phone is followed by a comma, trailing one included, e.g. "p1,p2,"; returns null when
	 * the list is missing or empty.
	 */
	private String getAllSharedNum() {
		StringBuilder sb = new StringBuilder();
		if ((shareList == null) || (shareList.size() == 0)) {
			return null;
		} else {
			for (SharePersonInfo item : shareList) {
				sb.append(item.phone+",");
			}
			String allSharedNum = sb.toString();
			return allSharedNum;
		}
	}

	private void delNativeShareNum(){
		// Removing inside the for-each is only safe because the loop breaks right after the first
		// removal.
		for (SharePersonInfo item : shareList) {
			if (!TextUtils.isEmpty(item.phone) && item.phone.equals(willDelPhone)) {
				shareList.remove(item);
				break;
			}
		}

	}
	
	/**
	 * 监听事件
	 *
	 */
	@JavascriptInterface
	public void onClikEvent(String str) {
		// With no network the click is ignored and nothing is shown.
		if (!isNetworkOn())
			return;
		Log.v(TAG, "onClikEvent:" + str);
		JSONObject jsonObject = JSONObject.parseObject(str);
		System.out.println(str);

		String id = jsonObject.getString("id");

		switch (id) {
		// 点击单个条项布局时间
		case "show_detail":
			String username = jsonObject.getString("value");
			// 默认分享人
			if ("012345".contains(jsonObject.getString("value"))) {
				ShareInfo defShareInfo = new ShareInfo();
				defShareInfo.nickname = deafalutList.get(Integer.parseInt(jsonObject.getString("value"))).nickname;
				// Preset entries set the tag to their nickname, while "create" sets it to an empty
				// string.
				ShareUtil.getInstance().setDelShareTag(defShareInfo.nickname);
				Intent intent = new Intent(MyShareActivity.this, ShareDeviceActivity.class);
				intent.putExtra("share", defShareInfo);
				intent.putExtra("allSharedNum", getAllSharedNum());
				startActivity(intent);
				return;
			}
			// 分享成员分享
			intent = new Intent(MyShareActivity.this, ShareAuthorityActivity.class);
			if (shareList != null) {
				for (int index = 0; index < shareList.size(); index++) {
					if (shareList.get(index).userid!=null&&shareList.get(index).userid.equals(username)) {
						intent.putExtra("share", shareList.get(index));
					}
				}
			}
			startActivity(intent);
			break;
		// 删除分享人
		case "delete":
			// Preset deletes are posted to the handler so the list change and WebView calls run on
			// the thread that created the handler, not the JavaScript bridge thread.
			if ("012345".contains(jsonObject.getString("value"))) {
				Message msg = Message.obtain();
				msg.what = DELETE_DEFAULT_SHARE_PERSON;
				msg.obj = Integer.parseInt(jsonObject.getString("value"));
				handler.sendMessage(msg);
				return;
			}
			// Kept so the success callback can remove the matching entry by phone.
			willDelPhone = jsonObject.getString("value");
			ShareControl.getInstance(MyShareActivity.this).deleteSharePerson(ShareEvent.DELETE_SHARE_PERSON, userid, willDelPhone);
			break;
		// 创建分享
		case "create":
			ShareInfo shareInfo = new ShareInfo();
			ShareUtil.getInstance().setDelShareTag("");
			Intent createIntent = new Intent(MyShareActivity.this, ShareDeviceActivity.class);
			createIntent.putExtra("share", shareInfo);
			createIntent.putExtra("allSharedNum", getAllSharedNum());
			startActivity(createIntent);
			break;

		}
		
	}

	/**
	 * 返回
	 *
	 */
	@JavascriptInterface
	public void webViewBack() {
		finish();
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		dismissProgressDialog();

		switch (task.getEvent()) {
		case ShareEvent.GET_ALL_SHARE_PERSON:
			Log.v(TAG, "http sucess");
			// A null result returns without redrawing, so the page keeps whatever was drawn last.
			shareList = (List<SharePersonInfo>) task.getData();
			if (shareList == null)
				return;
			initUI();
			break;
		case ShareEvent.DELETE_SHARE_PERSON:
				// Removes the entry locally and redraws without fetching the list again.
				delNativeShareNum();
				initUI();
			ShareUtil.getInstance().refreshNativaList(this);
			break;
		case ShareEvent.REFRESH_SHARE:
			updateUI();
			break;
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		// Failures only show a toast; REFRESH_SHARE failures are silent.
		dismissProgressDialog();

		super.onHttpRequestFailed(task);
		switch (task.getEvent()) {
		case ShareEvent.GET_ALL_SHARE_PERSON:
			MyToast.makeText(getResources().getString(R.string.get_share_info_failed), true, true).show();
			break;
		case ShareEvent.DELETE_SHARE_PERSON:
			MyToast.makeText(getResources().getString(R.string.delete_share_info_failed), true, true).show();
			break;
		case ShareEvent.REFRESH_SHARE:
			break;
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		dismissProgressDialog();

		super.onHttpRequestError(task);
		switch (task.getEvent()) {
		case ShareEvent.GET_ALL_SHARE_PERSON:
			MyToast.makeText(getResources().getString(R.string.get_share_info_failed), true, true).show();
			break;
		case ShareEvent.DELETE_SHARE_PERSON:
			MyToast.makeText(getResources().getString(R.string.delete_share_info_failed), true, true).show();
			break;
		case ShareEvent.REFRESH_SHARE:
			break;
		}
	}

	/**
	 * Removes by index, saves the remaining names and redraws; e.g. presets "A,B,C" minus index 1
	 * are saved as "A,C", which are then read back with indices 0 and 1.
	 */
	private void initDelUi(int index) {
		deafalutList.remove(index);
		delDeafaultshare();
		initUI();
	}

	// 删除预设分享人消息
	static class MyHandler extends Handler {
		// 以弱引用持有Activity，避免内存泄漏
		private final WeakReference<MyShareActivity> mActivity;

		public MyHandler(MyShareActivity activity) {
			mActivity = new WeakReference<MyShareActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the message is dropped.
			if (mActivity.get() == null) {
				return;
			}
			if (msg.what == DELETE_DEFAULT_SHARE_PERSON) {
				mActivity.get().initDelUi((int) msg.obj);
			}
		}
	}

	// 删除预设分享人消息
	private final Handler handler = new MyHandler(this);

	@Override
	@JavascriptInterface
	public String getUiJson(int sequenceId, String jsonStr) {
		return null;
	}

}
