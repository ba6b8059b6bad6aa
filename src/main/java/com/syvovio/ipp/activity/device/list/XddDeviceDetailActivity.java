/*
 * Shows one device's details in a local WebView page and handles the page's actions: rename,
 * share, unbind, unshare, factory reset and choosing a wake word. The page calls onClikEvent
 * through the "myNative" bridge, and most actions are handed to controller singletons. Their
 * results come back through onHttpRequestSuccess, onHttpRequestFailed and onHttpRequestError,
 * keyed by event code. A successful unbind or unshare starts a device-list refresh (7021), and
 * isCurrentEvent marks that refresh. The wake-word index is shared by the page text and the
 * selection dialog, and it changes only after a 22002 success.
 */
package com.syvovio.ipp.activity.device.list;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.VoiceBoxDialogFactory;
import com.syvovio.ipp.activity.chvoicebox.adapter.ttsAdapter;
import com.syvovio.ipp.activity.chvoicebox.data.SoundPositionBean;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.panel.SightPanelController;
import com.syvovio.ipp.activity.device.share.ShareControl;
import com.syvovio.ipp.activity.device.share.ShareDeviceRequestInfo;
import com.syvovio.ipp.activity.device.share.SharePersonInfo;
import com.syvovio.ipp.activity.device.share.ShareUtil;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.suit.AFController;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备详情页面：修改名称、共享、解绑、恢复出厂设置及选择唤醒词
 */
public class XddDeviceDetailActivity extends MyBaseActivity  implements View.OnClickListener, AdapterView.OnItemClickListener {

	//Log标签
	private final String TAG = XddDeviceDetailActivity.class.getSimpleName();
	private final int reCoderRequestCount = 50;
	private List<SharePersonInfo> shareList = new ArrayList<SharePersonInfo>();
	/**
	 * Passed as-is to the share screen. Nothing in this class adds to it, so it is sent with
	 * whatever it holds.
	 */
	private List<SharePersonInfo> sharepersonList = new ArrayList<SharePersonInfo>();
	/**
	 * Cleared and refilled with exactly one entry before each unshare request.
	 */
	private List<ShareDeviceRequestInfo> delShareDevList = new ArrayList<ShareDeviceRequestInfo>();
	private String deviceSn = null;
	List<ComDevice> bindDev = new ArrayList<ComDevice>();
	private ComDevice comdevice; //当前操作的设备
	/**
	 * Set true after a 7019 or DELETE_SHARE_DEV success and cleared on the next 7021 success. A
	 * failed 7021 while it is set finishes the activity.
	 */
	private boolean isCurrentEvent = false;		//是否需要进行当前操作：第一个绑定解绑、共享或取消共享操作会重新获取设备列表，收到第一个获取设备列表消息后跳过后续的获取设备列表
	private int deviceType;
	private boolean onOff = false;
	/**
	 * Derived from the intent extra minus one, so a missing extra gives -1 and no list entry
	 * starts checked.
	 */
	private int hxcNum;		// 唤醒词下标 0 ~ 3
	/**
	 * Copied into hxcNum only on a 22002 success, so a failed request leaves the shown word
	 * unchanged.
	 */
	private int pendingHxcNum;	// 已发送、等待设备确认的唤醒词下标
	private boolean shouldGetSwitch = true;
	/**
	 * Position i is the list index and is sent to the device as i + 1.
	 */
	private String[] hxcString = new String[] {"叮当叮当", "太阳太阳", "如意如意", "旺财旺财"};	// 唤醒词
	private String modifieddevName;	//修改name

	// list adapter
	private ttsAdapter myttsAdapter;
	/**
	 * One bean per entry of hxcString, in the same order, shared with myttsAdapter. onClick reads
	 * back the checked state that the dialog leaves in these beans.
	 */
	private List<SoundPositionBean> ttsBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading is asynchronous, so the addInfo JS calls wait for onPageFinished instead of
		// running here.
		webView.loadUrl("file:///android_asset/html/device/xdd_device_details2.html");
		webView.addJavascriptInterface(this, "myNative");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// A missing extra leaves this null, and the null check below then finishes the activity.
		comdevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");

		hxcNum = getIntent().getIntExtra("HuanXingCi", 0);
		// 传入的唤醒词从1开始，转换为数组下标
		hxcNum = hxcNum - 1;

		// The beans and adapter are built before the null and network checks, so they exist even
		// on the early returns.
		ttsBeans = new ArrayList<SoundPositionBean>();
		for (int i = 0; i < hxcString.length; i++) {
			SoundPositionBean bean = new SoundPositionBean();
			bean.setPositionName(hxcString[i]);
			if (hxcNum == i) {
				bean.setChecked(true);
			} else {
				bean.setChecked(false);
			}
			ttsBeans.add(bean);
		}

		myttsAdapter = new ttsAdapter(this);
		myttsAdapter.setmList(ttsBeans);

		if(comdevice ==null){
			finish();
			return;
		}

		// Offline, this returns before the WebViewClient below is set, so loadWeb is not tied to
		// the page finishing.
		if (!isNetworkOn()){
			return;
		}


		//-------------------------加载完成Web-------------------------//
		webView.setWebViewClient(new CHWebViewClient() {
			// The page's addInfo functions are only available once the page has loaded, so the
			// first fill happens here.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadWeb();
			}
		});

	}

	/**
	 * OnResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Offline, this only dismisses any progress dialog. It does not reload or retry.
		if (!isNetworkOn()) {
			dismissProgressDialog();
			return;
		}
	}

	/**
	 * 转义字符串，使其可安全放入JS单引号字符串中
	 */
	private String escapeJs(String value) {
		// Null stays null, and string concatenation then writes it into the script as the text
		// null.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again. For example, Bob's becomes Bob\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Runs after the rename screen returns. It clears the page, then re-adds the name and wake
	 * word. A non-empty modifieddevName wins over the stored names and is written back into
	 * comdevice, so later loadWeb calls show it too.
	 */
	private void updatePage(){
		dismissProgressDialog();
		webView.loadUrl("javascript:clearOldInfo()");

		if(modifieddevName!=null&&!modifieddevName.isEmpty()){
			if (comdevice.isBinder()) {
				// Binders use addInfo1 and the device name. Sharees use addInfo2 and the shared
				// name, falling back to the device name and then the type. The wake-word text
				// comes from the fixed array and is not escaped.
				webView.loadUrl("javascript:addInfo1('" + escapeJs(modifieddevName)+ "','"+ hxcString[hxcNum]+"')");
				comdevice.setComDeviceName(modifieddevName);
			}else{
				webView.loadUrl("javascript:addInfo2('" + escapeJs(modifieddevName)+ "','"+ hxcString[hxcNum]+"')");
				comdevice.setComDeviceSharedName(modifieddevName);
			}
		}else {
			if (comdevice.isBinder()) {
				if (comdevice.getComDeviceName() != null && !comdevice.getComDeviceName().isEmpty()) {
					webView.loadUrl("javascript:addInfo1('" + escapeJs(comdevice.getComDeviceName()) + "','" + hxcString[hxcNum] + "')");
				} else {
					webView.loadUrl("javascript:addInfo1('" + escapeJs(comdevice.getComDeviceType()) + "','" + hxcString[hxcNum] + "')");
				}
			} else {
				if (comdevice.getComDeviceSharedName() != null && !comdevice.getComDeviceSharedName().isEmpty()) {
					webView.loadUrl("javascript:addInfo2('" + escapeJs(comdevice.getComDeviceSharedName())+ "','" + hxcString[hxcNum] + "')");
				} else {
					if(comdevice.getComDeviceName() != null && !comdevice.getComDeviceName().isEmpty()){
						webView.loadUrl("javascript:addInfo2('" + escapeJs(comdevice.getComDeviceName())+ "','" + hxcString[hxcNum] + "')");
					}else {
						webView.loadUrl("javascript:addInfo2('" + escapeJs(comdevice.getComDeviceType()) + "','" + hxcString[hxcNum] + "')");
					}
				}
			}
		}
	}


	/**
	 * 点击事件
	 *
	 * @param tempTag 事件内容
	 */
	@Override
	@JavascriptInterface
	public void onClikEvent(String tempTag) {
		// tempTag is a JSON object whose "id" field picks the action.
		System.out.println("DeviceDetailActivity" + tempTag);
		JSONObject jobj = JSONObject.parseObject(tempTag);
		System.out.println(tempTag);
		switch (jobj.getString("id")) {
			case "device_update_name":    //修改设备名称
				// Request code 1000 is matched in onActivityResult, which reads the new name back.
				startActivityForResult(new Intent(this, DeviceListUpdateNameActivity.class).putExtra("comDevice", comdevice), 1000);
				break;
			case "device_share":    //共享操作
				startActivity(new Intent(this, DeviceShareActivity.class).putExtra("comDev", comdevice).putExtra("flag",false).putExtra("sharepersonList", (Serializable) sharepersonList));
				break;
			case "unbind":    //解绑操作
				if (comdevice == null) {
					return;
				}
				// deviceSn is set to the device id each time an unbind starts.
				deviceSn = comdevice.getComDeviceId();
				showProgressDialog(getString(R.string.device_deleting), true);
				// There are three unbind routes. The sight panel is deleted first, and its
				// DELETE_SIGHT_PANEL success then calls deleteSlave. The bulb type calls
				// unbindLinker with the device id in both id arguments. All others call
				// deleteSlave through the linker. Each final call uses event 7019.
				if(comdevice.getComDeviceTypeId().equals("SLIFE_TCTL01-1yAKUqaITM")){
					SightPanelController.getInstance().deleteSightPanel(DeviceEvent.DELETE_SIGHT_PANEL,comdevice.getComDeviceId());
				}else if(comdevice.getComDeviceTypeId().equals("SMH01_BULB01-S74qTNt3SM")){
					ConnectController.getInstance().unbindLinker(7019, comdevice.getComDeviceId(), comdevice.getComDeviceId(), "");

				}else{
					ConnectController.getInstance().deleteSlave(7019,comdevice.getLinker(),comdevice.getComDeviceId());
				}
				break;
			case "unshare"://取消共享
			{
				if (comdevice == null) {
					return;
				}
				showProgressDialog(getString(R.string.unsharing), false);
				// Clearing first makes each request carry only this device.
				delShareDevList.clear();
				ShareDeviceRequestInfo deviceRequestInfo = new ShareDeviceRequestInfo();
				// A type that contains the camera word, or equals "0", is sent as devtype "0" with
				// the camera id. Everything else is sent as "1" with the device id.
				if (comdevice.getComDeviceType().contains("摄像头") || comdevice.getComDeviceType().equals("0")) {
					deviceRequestInfo.devtype = "0";
					deviceRequestInfo.devid = comdevice.getCameraId();
				} else {
					deviceRequestInfo.devtype = "1";
					deviceRequestInfo.devid = comdevice.getComDeviceId();
				}
				delShareDevList.add(deviceRequestInfo);
				String useridString = AccountUtils.getInstance().getUserID(XddDeviceDetailActivity.this);
				// The share is removed under the binder's id for the current user. The result
				// arrives as ShareEvent.DELETE_SHARE_DEV.
				ShareControl.getInstance(this).delDevShare(ShareEvent.DELETE_SHARE_DEV, comdevice.getBinderId(), useridString, 2, delShareDevList);
				break;
			}
			case "choice_of_arousal_words":
				// 弹出对话框 选择唤醒词
				VoiceBoxDialogFactory.getInstance().showXddHxcDialog(XddDeviceDetailActivity.this, myttsAdapter, XddDeviceDetailActivity.this, XddDeviceDetailActivity.this, XddDeviceDetailActivity.this);
				break;
			case "device_hfccsz":   //恢复出厂设置
				// Confirming sends the reset with event 22008, which none of the result handlers
				// here match, so no toast or page update follows it.
				IppDialogFactory.getInstance().showCustomDialog(XddDeviceDetailActivity.this, "是否恢复出厂设置", getString(R.string.account_bind_newphone_btn),
							getString(R.string.cancel), new OnSingleClickListener() {
						@Override
						protected void onSingleClick(View view) {
							AFController.getInstance().rsetFactory(22008,comdevice.getComDeviceId(),50331667);
							IppDialogFactory.getInstance().dismissDialog();
						}
					}, new OnSingleClickListener() {
						@Override
						protected void onSingleClick(View view) {
							IppDialogFactory.getInstance().dismissDialog();
						}
					}
				);


			break;
			default:
				break;
		}
	}

	/**
	 * 构造当前设备的场景删除请求信息
	 */
	private void delSceneDev(){
		List<ShareDeviceRequestInfo> delScenedevList =new ArrayList<ShareDeviceRequestInfo>();
		ShareDeviceRequestInfo deviceRequestInfo = new ShareDeviceRequestInfo();
		deviceRequestInfo.devid = comdevice.getComDeviceId();
		deviceRequestInfo.devtype = "1";
		delScenedevList.add(deviceRequestInfo);

	}
	/**
	 * 跳转到主界面
	 */
	@Override
	@JavascriptInterface
	public void webViewBack() {
		// modifieddevName is null unless a rename returned RESULT_OK, and the caller receives it
		// with RESULT_OK either way.
		MobileAgent.appOper(this, TAG, "返回主页面", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		Intent intent = new Intent();
		intent.putExtra("DevName",modifieddevName);
		XddDeviceDetailActivity.this.setResult(RESULT_OK,intent);
		XddDeviceDetailActivity.this.finish();

	}

	/**
	 * 物理返回键
	 *
	 * @param keyCode 按下的键
	 * @param event   事件
	 * @return true拦截 false非拦截，继续分发
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Sets the same result as webViewBack, then still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MobileAgent.appOper(this, TAG, "返回主页面", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			Intent intent = new Intent();
			intent.putExtra("DevName",modifieddevName);
			XddDeviceDetailActivity.this.setResult(RESULT_OK,intent);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
		super.onHttpRequestSuccess(httpRequestTask);
		switch (httpRequestTask.getEvent()) {
			// Continues the unbind by deleting the slave under event 7019.
			case 5007:
				ConnectController.getInstance().deleteSlave(7019, comdevice.getLinker(), comdevice.getComDeviceId());
				break;
			case DeviceEvent.DELETE_SIGHT_PANEL: {
				// Runs after a sight panel was deleted. Its type id never equals the bulb id, so
				// onClikEvent's sight-panel route always reaches deleteSlave here.
				if(comdevice.getComDeviceTypeId().equals("SMH01_BULB01-S74qTNt3SM")){
					ConnectController.getInstance().unbindLinker(7019, comdevice.getComDeviceId(), comdevice.getComDeviceId(), "");
				}else {
					ConnectController.getInstance().deleteSlave(7019, comdevice.getLinker(), comdevice.getComDeviceId());
				}
				break;
			}

			// Unshare success shows the unbind-success text, starts the 7021 refresh and the local
			// share-list refresh, then finishes right away without waiting for the refresh.
			case ShareEvent.DELETE_SHARE_DEV: {
				dismissProgressDialog();
				MyToast.makeText(getString(R.string.unbind_success), true, true).show();
				isCurrentEvent = true;
				DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
				ShareUtil.getInstance().refreshNativaShareList(this);
				finish();
				break;
			}
			// Only the first 7021 after an unbind or unshare pops back to the main activity.
			// Clearing the flag makes later 7021 responses no-ops.
			case 7021: {
				if (isCurrentEvent) {
					isCurrentEvent = false;
					ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
				}
				break;
			}
			// The last step of every unbind route. It marks the refresh so the 7021 success above
			// returns to the main activity.
			case 7019: {
				dismissProgressDialog();
				MyToast.makeText(getString(R.string.unbind_success), true, true).show();
				isCurrentEvent = true;
				DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
				break;
			}

			case 22002:					//设置唤醒词
				// The device accepted the word, so the pending index becomes current, and loadWeb
				// redraws the page with hxcString[hxcNum].
				hxcNum = pendingHxcNum;
				loadWeb();
				break;
		}

	}

	/**
	 * Linear search by device id that returns the first match, or null when the list is null or
	 * nothing matches.
	 */
	private ComDevice setBindDev(String id) {
		if (bindDev == null) return null;
		for (int i = 0; i < bindDev.size(); i++) {
			if (bindDev.get(i).getComDeviceId().equals(id)) {
				return bindDev.get(i);
			}
		}
		return null;
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask httpRequestTask) {
		super.onHttpRequestFailed(httpRequestTask);
		// The three unbind steps share one failure message. Any of them failing ends the chain,
		// because the next step is only issued on success.
		switch (httpRequestTask.getEvent()) {
			case 5007:
			case 7019:
			case DeviceEvent.DELETE_SIGHT_PANEL:
				dismissProgressDialog();
				MyToast.makeText(getString(R.string.clean_relationship_failed), true, true).show();
				break;
			case 7021:
				if (isCurrentEvent) {
					MyToast.makeText(getString(R.string.refresh_failed), true, true).show();
					finish();
				}
				break;
			case ShareEvent.DELETE_SHARE_DEV:
				dismissProgressDialog();
				MyToast.makeText(getString(R.string.unshare_failed), true, true).show();
				break;
			// hxcNum keeps its old value, so the page keeps showing the previous word.
			case 22002:
				MyToast.makeText(getString(R.string.send_command_failed), true, true).show();
				break;

		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask httpRequestTask) {
		super.onHttpRequestError(httpRequestTask);
		// Mirrors onHttpRequestFailed except that 22002 has no case here, so a 22002 error shows
		// no toast.
		switch (httpRequestTask.getEvent()) {
			case 5007:
			case 7019:
			case DeviceEvent.DELETE_SIGHT_PANEL:
				dismissProgressDialog();
				MyToast.makeText(getString(R.string.clean_relationship_failed), true, true).show();

				break;
			case 7021:
				if (isCurrentEvent) {
					MyToast.makeText(getString(R.string.refresh_failed), true, true).show();
					finish();
				}
				break;
			case ShareEvent.DELETE_SHARE_DEV:
				dismissProgressDialog();
				MyToast.makeText(getString(R.string.unshare_failed), true, true).show();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// updatePage runs even when the rename was cancelled, redrawing from the current values.
		// data is only read on RESULT_OK.
		switch (requestCode) {
			case 1000:// 修改设备
				if(resultCode==RESULT_OK){
					 modifieddevName = data.getStringExtra("modifieddeviceName");
				}
				updatePage();
				break;
			default:
				break;
		}
	}
	@Override
	@JavascriptInterface
	public String getUiJson(int tag,String responseInfo){
		return null;
	}

	/**
	 * Uses the same name precedence as updatePage when no rename is pending. It does not call
	 * clearOldInfo and does not change comdevice.
	 */
	public void loadWeb(){
		//加载web 由于加载异步
		if (comdevice.isBinder()) {
			if(comdevice.getComDeviceName()!=null&&!comdevice.getComDeviceName().isEmpty()){
				webView.loadUrl(
						"javascript:addInfo1('" + escapeJs(comdevice.getComDeviceName()) + "','" + hxcString[hxcNum] + "')");
			}else{
				webView.loadUrl(
						"javascript:addInfo1('" + escapeJs(comdevice.getComDeviceType()) + "','" + hxcString[hxcNum] + "')");
			}
		} else {
			if (comdevice.getComDeviceSharedName()!=null && !comdevice.getComDeviceSharedName().isEmpty()) {
				webView.loadUrl(
						"javascript:addInfo2('" + escapeJs(comdevice.getComDeviceSharedName()) + "','" + hxcString[hxcNum] + "')");
			} else {
				if(comdevice.getComDeviceName() !=null && !comdevice.getComDeviceName().isEmpty()){
					webView.loadUrl(
							"javascript:addInfo2('" + escapeJs(comdevice.getComDeviceName()) + "','" + hxcString[hxcNum] + "')");
				}else {
					webView.loadUrl(
							"javascript:addInfo2('" + escapeJs(comdevice.getComDeviceType()) + "','" + hxcString[hxcNum] + "')");
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

	}
	@Override
	public void onClick(View view) {
		// Offline, every click is ignored, including cancel, so the dialog stays open.
		if (!isNetworkOn()){
			return;
		}
		switch (view.getId()) {
			case R.id.xdd_hxc_dialog_cancel_tv:
				VoiceBoxDialogFactory.getInstance().dismissDialog();
				break;
			case R.id.xdd_hxc_dialog_confirm_tv:
				VoiceBoxDialogFactory.getInstance().dismissDialog();

				// Only the first checked entry is considered, and the loop stops there whether or
				// not a request is sent. For example, with hxcNum 1 and index 3 checked,
				// pendingHxcNum becomes 3 and 4 is sent.
				for (int i = 0; i < ttsBeans.size(); i++) {
					if (ttsBeans.get(i).isChecked()) {
						if (hxcNum != i) {
							pendingHxcNum = i;
							// The device numbers wake words from 1, so the index is sent back as
							// index + 1. A request is sent only when the checked entry differs
							// from the current one.
							AFController.getInstance().setVoiceWakeup(22002,comdevice.getComDeviceId(),pendingHxcNum +1 ,50331655);
						}
						break;
					}
				}
				break;
		}
	}
}
