/*
 * Shows a bundled HTML page that lists the conditions or operations of one scene item, and turns
 * the user's picks, sent back through the JavaScript bridge, into scene beans. Once the page has
 * loaded, the item and a mode are read from the intent and passed to the page's init function. In
 * type 1, picked conditions are reported through SightController and the stack pops to
 * SightDetailActivity. In modes other than 1 and 3, picked operations are handled the same way. In
 * type 3, one operation is written to a linker as a sight panel, and it is reported only when that
 * request succeeds.
 */
package com.syvovio.ipp.activity.sight;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.bean.SightPanel;
import com.syvovio.ipp.activity.device.panel.SightPanelController;
import com.syvovio.ipp.activity.device.panel.SightPanelDetailActivity;
import com.syvovio.ipp.activity.sight.bean.SceneExeList;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSceneSelectActionActivity extends MyBaseActivity {
	private final String TAG = SceneSelectActionActivity.class.getSimpleName();
	/**
	 * Mode from the "type" extra, default 1. Type 1 picks conditions, type 3 picks exactly one
	 * operation for the linker, and any other value picks several operations.
	 */
	private int type;
	/**
	 * Scene item from the "item" extra. It stays null until the page has loaded, and clicks are
	 * ignored while it is null.
	 */
	private SceneExeList item;
	/**
	 * The single operation built in type 3, kept so the success callback can report it after the
	 * linker request returns.
	 */
	private Sight.OperationBean operation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/sight/scene_select_action.html");
		// Registered as myNative, so the page's clicks reach onClikEvent through this object.
		webView.addJavascriptInterface(this, "myNative");
		
		// 页面加载完成后再读取参数并初始化
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtils.d(TAG, "onPageFinished");

				// Extras are read only once the page can receive init. A click that arrives before
				// this finds item null and is dropped.
				item = getIntent().getParcelableExtra("item");
				type = getIntent().getIntExtra("type", 1);

				// Type 1 shows the condition list; every other type, including 3, shows the
				// operation list.
				if (type == 1) {
					initCondition();
				} else {
					initOperation();
				}

			}
		});
	}

	private void initCondition() {
		LogUtils.d(TAG, "item:" + item);
		String condition = JsonUtil.toJson(item.getConditionlist());
		// 转义后嵌入单引号JS字符串
		condition = condition.replace("\\", "\\\\").replace("'", "\\'");

		// Backslashes are doubled before quotes are escaped, so the backslash added in front of a
		// quote is not doubled again: it's becomes it\'s, not it\\'s. The call looks like
		// init('title',1,'[...]').
		webView.loadUrl("javascript:init('"
				+ getString(R.string.select_trigger_condition) + "'," + type + ",'" + condition + "')");
	}

	private void initOperation() {
		LogUtils.d(TAG, "item:" + item);
		String operation = JsonUtil.toJson(item.getOperationlist());
		// 转义后嵌入单引号JS字符串
		operation = operation.replace("\\", "\\\\").replace("'", "\\'");

		// Same escaping and call shape as initCondition, with a different title and the item's
		// operation list as payload.
		webView.loadUrl("javascript:init('"
				+ getString(R.string.select_execution_condition) + "'," + type + ",'" + operation + "')");
	}

	@Override
	@JavascriptInterface
	public void onClikEvent(final String jsonStr) {
		// Nothing is processed when isNetworkOn returns false.
		if (!isNetworkOn()) {
			return;
		}

		// Any exception from parsing or from the deal methods, such as a missing "index" key or an
		// index past the end of the item's lists, is caught below and only logged.
		try {
			LogUtils.d(TAG, "jsonStr:" + jsonStr);
			if (TextUtils.isEmpty(jsonStr)) {
				return;
			}
			JSONObject object = new JSONObject(jsonStr);
			if (null != item) {
				// In type 3 the page sends one number under "index" and one string under "action";
				// in the other modes both are JSON arrays.
				if (type == 3) {// 表示只能选择一个选项
					int index = object.getInt("index");
					String content = object.getString("action");
					dealOperation(index, content);
				} else {
					if (type == 1) {// 点击条件
						JSONArray index = object.getJSONArray("index");
						dealCondition(index);
					} else {// 其他可以同时选择多个选项
						JSONArray index = object.getJSONArray("index");
						JSONArray action = object.getJSONArray("action");
						dealOperation(index, action);

					}
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
		}
	}

	/**
	 * Builds one ConditionBean per picked index. Device id and name come from the item;
	 * executable, exe name and point come from the item's condition at that index, so index [0,2]
	 * yields beans from conditions 0 and 2. An empty array still reports an empty list and pops.
	 */
	private void dealCondition(JSONArray index) {
		try {
			List<Sight.ConditionBean> conditionlist = new ArrayList<Sight.ConditionBean>();
			for (int i = 0; i < index.length(); i++) {
				int filterIndex = index.getInt(i);
				Sight.ConditionBean cb = new Sight.ConditionBean();
				cb.setDevid(item.getDevid());
				cb.setExecutable(item.getConditionlist().get(filterIndex).getExecutable());
				cb.setExeName(item.getConditionlist().get(filterIndex).getExeName());
				cb.setName(item.getName());
				cb.setPoint(item.getConditionlist().get(filterIndex).getPoint());
				conditionlist.add(cb);
			}
			SightController.getInstance().reportData(MsgWhat.REPORT_SIGHT_CONDITION, conditionlist);
			boolean isPopup = ActivityStack.getInstance().popupToActivity(SightDetailActivity.class.getName());
			Log.e("---------isPopup-------", isPopup + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each value in index selects both the item's operation and the object at the same position in
	 * action, so the two arrays must line up. The shown text comes from that object's "mename".
	 */
	private void dealOperation(JSONArray index, JSONArray action) {
		try {
			List<Sight.OperationBean> oplist = new ArrayList<Sight.OperationBean>();
			for (int i = 0; i < index.length(); i++) {
				int filterIndex = index.getInt(i);
				String content = action.getJSONObject(filterIndex).getString("mename");
				Sight.OperationBean ob = new Sight.OperationBean();
				ob.setDevid(item.getDevid());
				ob.setMethod(item.getOperationlist().get(filterIndex).getMethod());
				ob.setMethodName(content);
				ob.setName(item.getName());
				ob.setLinkerid(item.getLinkerid());
				// The point is cleared on this multi-select path, while the single-select path
				// copies it from the item.
				ob.setPoint(null);

				// The level is the two characters just before the last one: "Set 26C" (7 chars)
				// gives indices 4 to 5, "26". Text shorter than three characters throws, and
				// onClikEvent catches it.
				if (ob.getMethod().equals("airconditionTemp")) {
					String val = content.substring(content.length() - 3, content.length() - 1);
					LogUtils.d(TAG, "temp:" + val);
					ob.setLevel(val);
				}
				// Every built operation gets a delay of "0".
				ob.setDelay("0");
				oplist.add(ob);
			}

			SightController.getInstance().reportData(MsgWhat.REPORT_SIGHT_OPERATION_MULTI, oplist);
			ActivityStack.getInstance().popupToActivity(SightDetailActivity.class.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the single operation from the item's operation at index, keeping its point, then
	 * passes it to the linker step. Nothing is reported until that request succeeds.
	 */
	private void dealOperation(int index, String content) {
		operation = new Sight.OperationBean();
		operation.setDevid(item.getDevid());
		operation.setMethod(item.getOperationlist().get(index).getMethod());
		operation.setMethodName(content);
		operation.setName(item.getName());
		operation.setLinkerid(item.getLinkerid());
		operation.setPoint(item.getOperationlist().get(index).getPoint());

		// 注意：根据mename的内容设置level
		if (operation.getMethod().equals("airconditionTemp")) {
			String val = content.substring(content.length() - 3, content.length() - 1);
			LogUtils.d(TAG, "temp:" + val);
			operation.setLevel(val);
		}

		operation.setDelay("0");
		dealOperationForSightPanel();
	}

	/**
	 * Wraps the operation as one device in the SightPanel from the "data" extra, overwriting its
	 * product id and device list. The JSON is sent to the linker named by the "linkerId" extra,
	 * and the result arrives in the callbacks below under DeviceEvent.SetSightToLinker.
	 */
	private void dealOperationForSightPanel() {
		SightPanel.Device device = new SightPanel.Device();
		
		device.setDeviceId(operation.getDevid());
		// The point string must parse as an integer; a NumberFormatException travels up to the
		// catch in onClikEvent.
		device.setPoint(Integer.parseInt(operation.getPoint()));
		// A name containing "打开" gives value 100 for the two listed product ids and 1 for any
		// other. A name containing "关闭" gives 0. Any other name leaves the value unset.
		if (operation.getMethodName().contains("打开")) {
			if (item.getProductid().equals("SMH01_BLIND1-TErDuvErJh") || item.getProductid().equals("SMH01_BLIND1-r2AZ6Qptt8")) {
				device.setValue(100);
			} else {
				device.setValue(1);
			}
		} else if (operation.getMethodName().contains("关闭")) {
			device.setValue(0);
		}
		List<SightPanel.Device> deviceList = new ArrayList<>();
		deviceList.add(device);

		SightPanel sightPanel = (SightPanel) getIntent().getParcelableExtra("data");

		sightPanel.setProductId("SLIFE_TCTL01-1yAKUqaITM");
		sightPanel.setDeviceList(deviceList);
		String sightPanelStr = JsonUtil.toJson(sightPanel);
		LogUtils.i(TAG, "save:" + sightPanelStr);

		// Each of the three callbacks below dismisses this dialog when it sees SetSightToLinker.
		showProgressDialog(getString(R.string.wait), false);
		String linkerId = getIntent().getStringExtra("linkerId");
		SightPanelController.getInstance().setSightPanelToLinker(DeviceEvent.SetSightToLinker, linkerId, CMMServiceEvent.SET_SIGHT_TO_LINKER, sightPanelStr);
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);

		// The base handler still runs, but nothing here happens once the activity is no longer
		// showing.
		if (!mActivityShowing) {
			return;
		}

		int event = task.getEvent();

		if (event == DeviceEvent.SetSightToLinker) {
			dismissProgressDialog();
			// dealOperation(int, String) set operation before the request was sent, so this
			// reports the operation that was just saved.
			SightController.getInstance().reportData(MsgWhat.REPORT_SIGHT_OPERATION_SINGLE, operation);
			ActivityStack.getInstance().popupToActivity(SightPanelDetailActivity.class.getName());
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		// Unlike the success path, the base handler is also skipped while the activity is not
		// showing.
		if (!mActivityShowing) {
			return;
		}

		super.onHttpRequestError(task);

		int event = task.getEvent();

		if (event == DeviceEvent.SetSightToLinker) {
			dismissProgressDialog();

			// Only these four codes show a toast. Any other code, or none, just closes the dialog.
			IPPService.Errcode errCode = (IPPService.Errcode) task.getData();
			if (IPPService.Errcode.NOT_EXIST.equals(errCode)) {
				MyToast.makeText(getString(R.string.device_not_exist), true, true).show();
				return;
			}
			if (IPPService.Errcode.SEND_FAIL.equals(errCode)) {
				MyToast.makeText(getString(R.string.send_command_failed), true, true).show();
				return;
			}
			if (IPPService.Errcode.TIMEOUT.equals(errCode)) {
				MyToast.makeText(getString(R.string.device_no_response), true, true).show();
				return;
			}

			if (IPPService.Errcode.DISCONNECTED.equals(errCode)) {
				MyToast.makeText(getString(R.string.app_disconnect), true, true).show();
				return;
			}
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		if (!mActivityShowing) {
			return;
		}

		super.onHttpRequestFailed(task);

		int event = task.getEvent();

		if (event == DeviceEvent.SetSightToLinker) {
			dismissProgressDialog();

			// The failure payload is read as an Integer code. It is only logged; the user sees a
			// generic control-failed toast.
			int ret = (Integer) task.getData();

			LogUtils.d(TAG, "设备返回控制失败:" + "ret = " + ret);
			MyToast.makeText(getString(R.string.control_failed), true, true).show();
		}

	}
}
