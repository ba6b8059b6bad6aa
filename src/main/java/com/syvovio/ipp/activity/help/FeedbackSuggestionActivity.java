/*
 * Hosts the feedback form page in the WebView and keeps an unsent draft in the "feedback_sharepre"
 * preferences. On create it restores the stored phone and feedback only when the stored user id
 * equals the current account's id. Once the page has loaded, it pushes them into the page through
 * loadFreedBack. When the activity stops, it runs the page's storeFeedBack script, and the native
 * storeFeedBack writes the user id, phone and feedback back. Submitting through onClikEvent
 * validates the input, sends it via HelpControl and records a MobileAgent scenario. On success the
 * draft is cleared and the activity stack is popped back to MyHelpActivity.
 */
package com.syvovio.ipp.activity.help;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class FeedbackSuggestionActivity extends MyBaseActivity {

	private static final String PREFERENCE_NAME = "feedback_sharepre";

	private static final int SHAREPRE_MODE = MODE_APPEND;

	private static final String PHONE = "phone";

	private static final String ADVICE = "advice";

	private static final String USER_ID = "user_id";

	/**
	 * These draft fields are shared between the JavaScript callbacks and page loading. They start
	 * empty, so the page receives '' when no draft exists.
	 */
	private String userId = "";

	private String phone = "";

	private String feedback = "";

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl("file:///android_asset/html/help/help_feedback_suggestion.html");
		webView.addJavascriptInterface(this, "myNative");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		SharedPreferences sharePre = getSharedPreferences(PREFERENCE_NAME, SHAREPRE_MODE);
		if (sharePre != null) {
			userId = sharePre.getString(USER_ID, "");
			String id = AccountUtils.getInstance().getUserID(this);
			// A draft saved under another account is ignored, leaving phone and feedback as "".
			if (userId.equals(id)) {
				phone = sharePre.getString(PHONE, "");
				feedback = sharePre.getString(ADVICE, "");
			}
		}
		// The draft is injected in onPageFinished because the page's loadFreedBack function exists
		// only after the page has loaded.
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Example: phone 123 and feedback It's produce loadFreedBack('123','It\'s').
				webView.loadUrl("javascript:loadFreedBack(" + "'" + escapeJs(phone) + "','" + escapeJs(feedback) + "'"
						+ ")");
			}
		});
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		// A null value passes through, and the string concatenation then writes the text null
		// inside the quotes.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added for quotes and newlines are not
		// doubled again. Example: a'b\c becomes a\'b\\c.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	@JavascriptInterface
	public void onClikEvent(String data) {
		// With no network the click is dropped without any message.
		if (!isNetworkOn()) {
			return;
		}
		JSONObject jsonObject = JSONObject.parseObject(data);
		phone = jsonObject.getString("phone");// 联系电话
		feedback = jsonObject.getString("feedback");// 反馈意见
		// 合法性检查
		if (phone == null || feedback == null) {
			return;
		}
		// An empty phone is accepted; a non-empty phone must pass isPhoneNumber. Feedback must be
		// non-empty and at most 1600 by chineseLength.
		if (!phone.equals("") && (!NameUtils.getInstance().isPhoneNumber(phone))) {
			MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
			return;
		}
		else if (feedback.equals("")) {
			MyToast.makeText(getString(R.string.input_question), true, true).show();
			return;
		} else if (NameUtils.getInstance().chineseLength(feedback) > 1600) {
			MyToast.makeText(getString(R.string.feedback_limit), true, true).show();
			return;
		}
		// getInstance(null) returns the existing HelpControl, or creates one with a null context
		// if none exists yet. The result comes back through the onHttpRequest callbacks below,
		// keyed by SUBMIT_FEEDBACK.
		HelpControl.getInstance(null).submitFeedBack(SystemConfig.HelpEvent.SUBMIT_FEEDBACK,
				AccountUtils.getInstance().getUserID(this), phone, feedback);
		// The analytics record (user id, time, text) is sent right after the request is queued,
		// before its result is known.
		HashMap<String, Object> map = new HashMap<String, Object>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		map.put("userid", AccountUtils.getInstance().getUserID(this));
		map.put("time", dateFormat.format(new Date()));
		map.put("info", feedback);
		MobileAgent.appScenario(this, "反馈信息", "提交反馈信息", new Gson().toJson(map));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs the page's storeFeedBack script on every stop, so a half-written form is saved
		// through the native storeFeedBack method.
		webView.loadUrl("javascript:storeFeedBack()");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	@JavascriptInterface
	public void webViewBack() {
		finish();
	}

	@JavascriptInterface
	public void showLimitAdviceToast() {
		MyToast.makeText(getString(R.string.feedback_max), true, true).show();
		return;
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		super.onHttpRequestFailed(task);
		// Only the feedback submission shows a failure toast here; other events are left to the
		// superclass.
		if (task.getEvent() == SystemConfig.HelpEvent.SUBMIT_FEEDBACK) {
			MyToast.makeText(getString(R.string.submit_failed), true, true).show();
			return;
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		super.onHttpRequestError(task);
		if (task.getEvent() == SystemConfig.HelpEvent.SUBMIT_FEEDBACK) {
			MyToast.makeText(getString(R.string.submit_failed), true, true).show();
			return;
		}
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		if (task.getEvent() == SystemConfig.HelpEvent.SUBMIT_FEEDBACK) {
			// 清除反馈建议
			SharedPreferences sharePre = getSharedPreferences(PREFERENCE_NAME, SHAREPRE_MODE);
			// clear() removes the whole draft, including the stored user id.
			sharePre.edit().clear().commit();
			if (phone != null) {
				phone = "";
			}
			if (feedback != null) {
				feedback = "";
			}
			// phone and feedback are "" at this point, so the script is loadFreedBack('',''),
			// which empties the form.
			webView.loadUrl("javascript:loadFreedBack(" + "'" + phone + "','" + feedback + "'" + ")");
			// Returns to MyHelpActivity by popping the activities above it.
			ActivityStack.getInstance().popupToActivity(MyHelpActivity.class.getName());
			MyToast.makeText(getString(R.string.ths_for_feedback), true, true).show();
			return;
		}
	}

	@JavascriptInterface
	public void storeFeedBack(String data) {
		JSONObject jsonObject = JSONObject.parseObject(data);
		// The stored user id always comes from the current account, not from the page data.
		userId = AccountUtils.getInstance().getUserID(this);// 用户id
		phone = jsonObject.getString("phone");// 联系电话
		feedback = jsonObject.getString("feedback");// 反馈意见
		SharedPreferences sharePre = getSharedPreferences(PREFERENCE_NAME, SHAREPRE_MODE);
		if (sharePre != null) {
			SharedPreferences.Editor editor = sharePre.edit();
			editor.putString(USER_ID, userId);
			editor.putString(PHONE, phone);
			editor.putString(ADVICE, feedback);
			// commit() writes synchronously, so the draft is on disk before the stop completes.
			editor.commit();
		}
	}

	@Override
	@JavascriptInterface
	public String getUiJson(int element, String bundle) {
		return null;
	}

}
