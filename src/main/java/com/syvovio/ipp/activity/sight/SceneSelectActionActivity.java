/*
 * Shows a bundled HTML page of one scene item's conditions or operations and turns the picks,
 * received through the JavaScript bridge, into scene beans. Picked conditions are refused when
 * they would bring the scene past five, counting a set clock as one. Picked operations are refused
 * when ConstantsSb.MN_NUM plus the picks exceeds thirty. After reporting, the stack pops to
 * SightDetailActivity or SmartSightDetailActivity, chosen by the isComeFromH5 extra. In type 3 a
 * single new device is checked for duplicates and sent alone to a linker. Only after that succeeds
 * is the whole device list reported in a second request, whose success closes the dialog and pops
 * to SightPanelDetailActivity.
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
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneSelectActionActivity extends MyBaseActivity {
	private final String TAG = SceneSelectActionActivity.class.getSimpleName();
	/**
	 * Mode from the "type" extra, default 1: 1 for conditions, 3 for one panel operation, and any
	 * other value for several operations.
	 */
	private int type;
	private SceneExeList item;
	private Sight.OperationBean operation;
	/**
	 * Scene from the "data" extra in every mode but 3, where that extra holds a SightPanel. Here
	 * it is used only to count existing conditions. If the extra is missing it stays null, and the
	 * count is then zero.
	 */
	Sight mSight;
	/**
	 * 记录条件添加来源，默认来自于h5
	 */
	boolean isComeFromH5 = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/sight/scene_select_action.html");
		webView.addJavascriptInterface(this, "myNative");
		
		// 页面加载完成后再读取参数并初始化
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtils.d(TAG, "onPageFinished");

				item = getIntent().getParcelableExtra("item");
				type = getIntent().getIntExtra("type", 1);
				// In type 3 the "data" extra is read later as a SightPanel, so it is not read as a
				// Sight here.
				if(type!=3){
					mSight=getIntent().getParcelableExtra("data");
				}
				if (type == 1) {
					initCondition();
				} else {
					initOperation();
				}

			}
		});
		// Read in onCreate rather than after the page loads, so it is already set when clicks
		// arrive. A missing extra keeps the default true.
		if(getIntent().hasExtra("isComeFromH5")){
			isComeFromH5 = getIntent().getBooleanExtra("isComeFromH5", true);
		}
		
	}

	private void initCondition() {
		LogUtils.d(TAG, "item:" + item);
		String condition = JsonUtil.toJson(item.getConditionlist());
		// 转义后嵌入单引号JS字符串
		condition = condition.replace("\\", "\\\\").replace("'", "\\'");

		webView.loadUrl("javascript:init('"
				+ getString(R.string.select_trigger_condition) + "'," + type + ",'" + condition + "')");
	}

	private void initOperation() {
		LogUtils.d(TAG, "item:" + item);
		String operation = JsonUtil.toJson(item.getOperationlist());
		// 转义后嵌入单引号JS字符串
		operation = operation.replace("\\", "\\\\").replace("'", "\\'");

		webView.loadUrl("javascript:init('"
				+ getString(R.string.select_execution_condition) + "'," + type + ",'" + operation + "')");
	}

	@Override
	@JavascriptInterface
	public void onClikEvent(final String jsonStr) {
		if (!isNetworkOn()) {
			return;
		}

		try {
			LogUtils.d(TAG, "jsonStr:" + jsonStr);
			// An empty payload is ignored without any message.
			if (TextUtils.isEmpty(jsonStr)) {
				return;
			}
			JSONObject object = new JSONObject(jsonStr);
			if (null != item) {
				if (type == 3) {// 表示只能选择一个选项
					int index = object.getInt("index");
					String content = object.getString("action");
					dealOperation(index, content);
				} else {
					if (type == 1) {// 点击条件
						JSONArray index = object.getJSONArray("index");
						// Example: the scene has 3 conditions and a clock, and the user picks 2,
						// so 2+3+1=6 > 5: a toast is shown and nothing is reported. A total of
						// exactly 5 is allowed.
						int conditionNum=checkConditionOrOrderTotal(index.length());
						if(conditionNum>5){//条件总计不能大于五个
							MyToast.makeText(getResources().getString(R.string.toastNotMoreThanFiveConditions), true, true).show();
							return;
						}
						dealCondition(index);
					} else {// 其他可以同时选择多个选项
						JSONArray index = object.getJSONArray("index");
						// This total uses ConstantsSb.MN_NUM, not mSight. MN_NUM 28 with 3 picks
						// gives 31 and is refused; exactly 30 passes.
						if(ConstantsSb.MN_NUM + index.length() > 30){//指令总计不能大于30个
							MyToast.makeText(getResources().getString(R.string.toastNotMoreThanThirtyOrders), true, true).show();
							return;
						}
						JSONArray action = object.getJSONArray("action");
						dealOperation(index, action);

					}
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
		}
	}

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
			// The screen to return to depends on where adding the condition started, so the same
			// picker serves both detail screens.
			if(isComeFromH5){
				boolean isPopup = ActivityStack.getInstance().popupToActivity(SightDetailActivity.class.getName());
				Log.e("---------isPopup-------", isPopup + "");
			}else{
				boolean isPopup = ActivityStack.getInstance().popupToActivity(SmartSightDetailActivity.class.getName());
				Log.e("---------isPopup-------", isPopup + "");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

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
				// Each operation keeps the point of the item's operation at the same index.
				ob.setPoint(item.getOperationlist().get(filterIndex).getPoint());

				// The level is the two characters just before the last one: "Set 26C" gives
				// indices 4 to 5, "26". Shorter text throws, and onClikEvent catches it.
				if (ob.getMethod().equals("airconditionTemp")) {
					String val = content.substring(content.length() - 3, content.length() - 1);
					LogUtils.d(TAG, "temp:" + val);
					ob.setLevel(val);
				}
				ob.setDelay("0");
				oplist.add(ob);
			}

			SightController.getInstance().reportData(MsgWhat.REPORT_SIGHT_OPERATION_MULTI, oplist);
			if(isComeFromH5){
				ActivityStack.getInstance().popupToActivity(SightDetailActivity.class.getName());
			}else{
				ActivityStack.getInstance().popupToActivity(SmartSightDetailActivity.class.getName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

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
			// Same two-character rule as the multi-select path.
			String val = content.substring(content.length() - 3, content.length() - 1);
			LogUtils.d(TAG, "temp:" + val);
			operation.setLevel(val);
		}

		operation.setDelay("0");
		dealOperationForSightPanel();
	}

	/**
	 * sightPanel is the panel from the "data" extra, later cut down to the new device for the
	 * linker. reportPanel carries the panel's id, method, point and full device list, and is sent
	 * once the linker request succeeds.
	 */
	private SightPanel sightPanel, reportPanel;

	private void dealOperationForSightPanel() {
		SightPanel.Device device = new SightPanel.Device();

		device.setDeviceId(operation.getDevid());
		// The point string must parse as an integer; otherwise the exception reaches the catch in
		// onClikEvent.
		device.setPoint(Integer.parseInt(operation.getPoint()));
		// A name containing "打开" gives 100 for the two listed product ids and 1 for others; "关闭"
		// gives 0. Any other name leaves the value unset. The name is stored as mename for the
		// duplicate check.
		if (operation.getMethodName().contains("打开")) {
			if (item.getProductid().equals("SMH01_BLIND1-TErDuvErJh") || item.getProductid().equals("SMH01_BLIND1-r2AZ6Qptt8")) {
				device.setValue(100);
			} else {
				device.setValue(1);
			}
		} else if (operation.getMethodName().contains("关闭")) {
			device.setValue(0);
		}
		device.setMename(operation.getMethodName());
		List<SightPanel.Device> deviceList = new ArrayList<>();
		deviceList.add(device);

		sightPanel = new SightPanel();
		sightPanel = getIntent().getParcelableExtra("data");

		// A device whose mename and device id both match an existing entry is refused with a
		// message, before any dialog or request.
		if (sightPanel.getDeviceList() != null) {
			for (int i = 0; i < sightPanel.getDeviceList().size(); i++) {
				if (device.getMename().equals(sightPanel.getDeviceList().get(i).getMename()) && device.getDeviceId().equals(sightPanel.getDeviceList().get(i).getDeviceId())) {
					showMsg("已有此命令，不能重复添加");
					return;
				}
			}
		}
		if (sightPanel.getDeviceList() == null) {
			sightPanel.setDeviceList(new ArrayList<SightPanel.Device>());
		}
		// The new device is added to the panel's own list, which is created if absent. reportPanel
		// then receives the earlier devices plus this one.
		sightPanel.getDeviceList().add(device);

		reportPanel = new SightPanel();
		reportPanel.setDeviceId(sightPanel.getDeviceId());
		reportPanel.setDeviceList(sightPanel.getDeviceList());
		reportPanel.setMethod(sightPanel.getMethod());
		reportPanel.setPoint(sightPanel.getPoint());

		// The linker payload gets a fixed product id and only the new device. reportPanel was
		// handed the full list before this replacement.
		sightPanel.setProductId("SLIFE_TCTL01-1yAKUqaITM");
		sightPanel.setDeviceList(deviceList);
		String sightPanelStr = JsonUtil.toJson(sightPanel);
		LogUtils.i(TAG, "save:" + sightPanelStr);

		// The dialog stays open through both requests. It closes on ReportSightPanelInfo success,
		// on any SetSightToLinker error or failure, or on any ReportSightPanelInfo error or
		// failure.
		showProgressDialog(getString(R.string.wait), true);
		String linkerId = getIntent().getStringExtra("linkerId");
		SightPanelController.getInstance().setSightPanelToLinker(DeviceEvent.SetSightToLinker, linkerId, CMMServiceEvent.SET_SIGHT_TO_LINKER, sightPanelStr);
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);

		if (!mActivityShowing) {
			return;
		}

		int event = task.getEvent();

		if (event == DeviceEvent.SetSightToLinker) {
			// First stage done: the single operation is reported, then the full panel is sent as a
			// second request. The dialog is not closed here.
			SightController.getInstance().reportData(MsgWhat.REPORT_SIGHT_OPERATION_SINGLE, operation);
			String reportPanelStr = JsonUtil.toJson(reportPanel);
			SightPanelController.getInstance().reportSightPanelInfo(DeviceEvent.ReportSightPanelInfo, reportPanelStr);
		}

		// Second stage done: only now does the screen close back to the panel detail.
		if (event == DeviceEvent.ReportSightPanelInfo) {
			dismissProgressDialog();
			ActivityStack.getInstance().popupToActivity(SightPanelDetailActivity.class.getName());
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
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

		// An error in the second stage only closes the dialog; the operation was already reported
		// and this screen stays open.
		if (event == DeviceEvent.ReportSightPanelInfo) {
			dismissProgressDialog();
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

			// The failure payload is read as an Integer code, which is only logged before the
			// generic toast.
			int ret = (Integer) task.getData();

			LogUtils.d(TAG, "设备返回控制失败:" + "ret = " + ret);
			MyToast.makeText(getString(R.string.control_failed), true, true).show();
		}

		if (event == DeviceEvent.ReportSightPanelInfo) {
			dismissProgressDialog();
		}

	}
	/**
	 * check有多少条件总计
	 */
	private int checkConditionOrOrderTotal(int conditionNums){
		// For type 1 the total adds the scene's condition count, plus one when a clock is set;
		// other modes add its operation count. A null mSight adds nothing, so the new picks alone
		// are returned.
		int conditionOfSight=0;
		if(null!=mSight){
			if(type==1){
				if(null!=mSight.getConditionList()){
					conditionOfSight=mSight.getConditionList().size();
				}
				if(!StringUtils.isEmpty(mSight.getClock())){
					conditionOfSight=conditionOfSight+1;
				}
			}else{
				if(null!=mSight.getOperationList()){
					conditionOfSight=mSight.getOperationList().size();
				}
			}
		}
		return conditionNums+conditionOfSight;
	}
}
