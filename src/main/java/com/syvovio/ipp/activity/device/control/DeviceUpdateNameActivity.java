/*
 * Lets the user rename a device from an HTML page shown in a WebView. The page calls onClikEvent
 * through the "myNative" bridge, and the activity checks the name against the other bound and
 * shared devices before sending a rename request chosen by device type. Bound devices change their
 * own name. Shared devices change only their shared name, through request 7011. Results come back
 * through HTTP callbacks keyed by event number, the SDK callback for "htl_door" devices, or the
 * EventBus handler for a successful DeviceManager.UpdateNif reply; on success each path dismisses
 * the progress dialog, refreshes the device list and pops back to an info activity.
 */
package com.syvovio.ipp.activity.device.control;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.fzlock.FzLockController;
import com.syvovio.ipp.activity.fzlock.bean.FzMqttRequestResult;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.activity.yshub.YSHubController;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.ixnezo.wukit.kits.WukitEventHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DeviceUpdateNameActivity extends MyBaseActivity implements WukitEventHandler {
    /**
     * Device being renamed, read from the "comDev" intent extra. It receives the new name before
     * any request is sent, and the request calls and callbacks read its fields back.
     */
    private ComDevice comDev;
    /**
     * Both lists are rebuilt by initData on every submit and are used only for the duplicate-name
     * checks.
     */
    private List<ComDevice> bindDev = new ArrayList<>();
    private List<ComDevice> shareDev = new ArrayList<>();
    /**
     * Initial name sent to the page: the device name for the binder, otherwise the shared name.
     */
    private String updateName;
    /**
     * Last submitted raw name, stored into CMMDatas once request 25004 succeeds.
     */
    private String whiteName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/device/device_manage_update_name.html");
        webView.addJavascriptInterface(this, "myNative");
        this.comDev = (ComDevice) this.getIntent().getSerializableExtra("comDev");
        // Registration lets onEventMainThread receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (comDev.isBinder()) {
            updateName = comDev.getComDeviceName();
        } else {
            updateName = comDev.getComDeviceSharedName();
        }
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // Cameras are identified to the page by serial number; all other devices by device
                // id.
                String devId = "CAMERA".equals(comDev.getComDeviceTypeId()) ? comDev.getDeviceSerial() : comDev.getComDeviceId();
                // Escaping keeps quotes or line breaks in a name from ending the JS literal early.
                // A null name arrives in the page as an empty string.
                webView.loadUrl("javascript:setInfo('" + escapeJs(devId) + "','" + escapeJs(updateName) + "')");
            }
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String s) {
        if (s == null) {
            return "";
        }
        // Backslashes are escaped first so the backslashes added for quotes are not doubled again,
        // e.g. a'b becomes a\'b, and a\b becomes a\\b.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    @JavascriptInterface
    public void show() {
        super.show();
        MyToast.makeText(getResources().getString(R.string.nickname_most), true, true).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String value) {
        // Nothing is parsed when isNetworkOn reports no network.
        if (!isNetworkOn()) {
            return;
        }
        LogUtils.d("", value);
        JSONObject jsonObject = JSONObject.parseObject(value);
        if (jsonObject.getString("type").equals("btnClick")) {
            String userId = AccountUtils.getInstance().getUserID(this);
            String uiValue = jsonObject.getJSONObject("value").getString("deviceName");
            whiteName = uiValue;

            // Name without the trailing "#..." suffix
            String baseName;
            // Strips everything from the last "#": "Kitchen#2" gives "Kitchen", "Lamp" stays
            // "Lamp", and "#2" gives an empty base, which is rejected just below.
            if (TextUtils.isEmpty(uiValue) || uiValue.lastIndexOf("#") < 0) {
                baseName = uiValue;
            } else {
                baseName = uiValue.substring(0, uiValue.lastIndexOf("#"));
            }
            if (TextUtils.isEmpty(uiValue)) {
                MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                return;
            } else if (TextUtils.isEmpty(baseName)) {
                MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                return;
            }
            // Rebuilt here so the checks see the controller's current device list rather than a
            // copy from page load.
            initData();

            //若修改的名字与主人的其他设备重名，则无法修改
            for (int i = 0; i < bindDev.size(); i++) {
                // The device itself is skipped by id, so resubmitting its current name passes.
                // Matching is exact and uses the full name including any "#" suffix.
                if (!bindDev.get(i).getComDeviceId().equals(comDev.getComDeviceId())) {
                    if (!TextUtils.isEmpty(bindDev.get(i).getComDeviceName())) {
                        if (bindDev.get(i).getComDeviceName().equals(uiValue)) {
                            MyToast.makeText(getResources().getString(R.string.nickname_used), true, true).show();
                            return;
                        }
                    }
                }
            }
            //若修改的名字与共享的的其他设备重名，则无法修改
            for (int i = 0; i < shareDev.size(); i++) {
                if (shareDev.get(i).getComDeviceId().equals(comDev.getComDeviceId())) {
                    continue;
                }
                // A shared device is compared by its shared name when one is set, otherwise by its
                // device name.
                if (TextUtils.isEmpty(shareDev.get(i).getComDeviceSharedName())) {
                    if (!TextUtils.isEmpty(shareDev.get(i).getComDeviceName())) {
                        if (shareDev.get(i).getComDeviceName().equals(uiValue)) {
                            MyToast.makeText(getResources().getString(R.string.nickname_used), true, true).show();
                            return;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(shareDev.get(i).getComDeviceSharedName())) {
                        if (shareDev.get(i).getComDeviceSharedName().equals(uiValue)) {
                            MyToast.makeText(getResources().getString(R.string.nickname_used), true, true).show();
                            return;
                        }
                    }
                }
            }
            //设备名不能包含表情
            if (NameUtils.getInstance().containsEmoji(uiValue)) {
                MyToast.makeText(getResources().getString(R.string.name_format_error), true, true).show();
                return;
            }
            //长度控制
            if (NameUtils.getInstance().chineseLength(baseName) < 2) {
                MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                return;
            }
            if (NameUtils.getInstance().chineseLength(baseName) > 16) {
                MyToast.makeText(getResources().getString(R.string.nickname_most), true, true).show();
                return;
            }

            // The dialog stays up until a success, failure or SDK callback dismisses it.
            showProgressDialog(getString(R.string.saving), true);
            if (comDev.isBinder()) {
                // The new name is stored on comDev before the server confirms it, and the requests
                // below read it back from there.
                comDev.setComDeviceName(uiValue);
                // Routes by type id. Each event number passed here comes back in
                // onHttpRequestSuccess or onHttpRequestError. Unknown types fall to the generic
                // 7003 rename.
                switch (comDev.getComDeviceTypeId()) {
                    case "SMH01_YSCAMERA":
                    case "CAMERA":
                    case "SMH01_YSGATEWAY":
                    case "SMH01_YSCATEYE":
                        DeviceController.getInstance().modifyCameraName(7010, userId,
                                comDev.getDeviceSerial(), comDev.getComDeviceName());
                        break;
                    case "pir":
                        YSHubController.getInstance().renameDetector(7010, comDev.getLinker(),
                                comDev.getDeviceSerial(), comDev.getComDeviceName());
                        break;
                    case "FRIDGE": // 冰箱
                    case "WATERPURIFIER":
                    case "AIRCONDITION":  //空调
                    case "AIRCLEANER": //空气净化器
                    case "HEATER":
                    case "SMARTCOOKER":
                        WhiteDeviceControl.getInstance().modifyWhiteDeviceNickName(25004, comDev.getComDeviceId(), uiValue);
                        break;
                    case "JNYG01-PSTATION":
                        ListControl.getInstance(this).updateStation(7039, comDev.getComDeviceId(), uiValue);
                        break;
                    case "htl_door":
                        // This type is renamed through the SDK by handle. The result arrives in
                        // callback event 4, and isHtlRename marks that a rename is pending.
                        int i = comDev.getHandle();
                        BaseApplication.getInstance().getHtSdk().rename(i, uiValue);
                        comDev.setComDeviceName(uiValue);
                        isHtlRename = true;
                        break;
                    case "SMH01_DBELL1-kZMVHGVHaV":
                        // No event number is passed here; success is picked up by
                        // onEventMainThread.
                        FzLockController.getInstance().modifyDoorLockName(this, comDev.getLinker(), comDev.getNodeId(), comDev.getComDeviceName());
                        break;
                    default:
                        ConnectController.getInstance().renameDevice(7003, comDev.getComDeviceId(), comDev.getComDeviceName(), comDev.getComDeviceId(), "");
                        break;
                }
            } else {
                comDev.setComDeviceSharedName(uiValue);
                // Shared cameras are addressed by camera id, unlike the serial used in
                // onPageFinished.
                String devId = "CAMERA".equals(comDev.getComDeviceTypeId()) ? comDev.getCameraId() : comDev.getComDeviceId();
                DeviceController.getInstance().updateShareDevName(7011, userId, devId, comDev.getComDeviceSharedName());
            }
        }
    }

    /**
     * Splits every device the controller holds into bound and shared lists by isBinder.
     */
    private void initData() {
        if (bindDev != null) {
            bindDev.clear();
        }
        if (shareDev != null) {
            shareDev.clear();
        }
        if (DeviceController.getInstance().getAllDevice() != null) {
            for (ComDevice comDevice : DeviceController.getInstance().getAllDevice()) {
                if (comDevice.isBinder()) {
                    bindDev.add(comDevice);
                } else {
                    shareDev.add(comDevice);
                }
            }
        }
    }

    public void ShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(webView, InputMethodManager.SHOW_FORCED);
    }

    @JavascriptInterface
    public void showKey() {
        // JavaScript bridge calls run off the UI thread, so showing the keyboard is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowKeyboard();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // Requests are chained: 7011 fetches shared names as 7014, which returns to
        // DeviceShareInfoActivity. 7010, 7003 and 7039 reload all devices as 7021, which returns
        // to DeviceInfoActivity. 25004 records the name and then also reloads as 7021.
        switch (task.getEvent()) {
            case 7011:
                DeviceController.getInstance().getDeviceShareName(7014, this);
                break;
            case 7014:
                // When the activity is not showing, the chain stops here and the dialog is left
                // for onDestroy to dismiss.
                if (!mActivityShowing) {
                    return;
                }
                dismissProgressDialog();
                DeviceController.getInstance().refreshDeviceList();
                ActivityStack.getInstance().popupToActivity(DeviceShareInfoActivity.class.getName());
                break;
            case 7010:
            case 7003:// 修改普通设备名称
            case 7039:
                DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
                break;
            case 7042:
                // A 7042 success triggers the generic rename, whose 7003 reply then continues the
                // chain.
                ConnectController.getInstance().renameDevice(7003, comDev.getComDeviceId(), comDev.getComDeviceName(), comDev.getComDeviceId(), "");
                break;
            case 25004: // 白名单设备修改名称
                if (!mActivityShowing) {
                    return;
                }
                CMMDatas.getInstance().setWhiteModifNameMap(comDev.getComDeviceId(), whiteName);
                DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
                break;
            case 7006:
            case 7021:
                if (!mActivityShowing) {
                    return;
                }
                dismissProgressDialog();
                DeviceController.getInstance().refreshDeviceList();
                ActivityStack.getInstance().popupToActivity(DeviceInfoActivity.class.getName());
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        // Failures only close the dialog; no message is shown.
        dismissProgressDialog();
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        dismissProgressDialog();
        // Only the listed events show modify_failed; errors for 7014, 7021 and 7039 just close the
        // dialog.
        switch (task.getEvent()) {
            case 7010:
                MyToast.makeText(this.getResources().getString(R.string.modify_failed), true, true).show();
                break;
            case 7011:
                MyToast.makeText(this.getResources().getString(R.string.modify_failed), true, true).show();
                break;
            case 7003:// 修改普通设备名称
            case 7042:
            case 25004://白名单设备修改名称
                MyToast.makeText(this.getResources().getString(R.string.modify_failed), true, true).show();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void callback(int evt, int handle, int errno) {
        Log.e("", "********** sdk event *********= " + evt + " hanlde = " + handle + " errno = " + errno);
        // Only event 4 with a pending rename counts, and a nonzero errno shows a failure message.
        // The flag is cleared so a repeated event 4 is ignored.
        if (evt == 4) {
            if (isHtlRename) {
                isHtlRename = false;
                dismissProgressDialog();
                if (errno != 0) {
                    MyToast.makeText(getResources().getString(R.string.modify_failed), true, true).show();
                    return;
                }
                DeviceController.getInstance().refreshDeviceList();
                ActivityStack.getInstance().popupToActivity(DeviceInfoActivity.class.getName());
            }
        }
    }

    /**
     * Set in the "htl_door" branch of onClikEvent and cleared in callback.
     */
    private boolean isHtlRename = false;

    @Override
    @JavascriptInterface
    public String getUiJson(int clientType, String pageName) {
        // No UI JSON is supplied to the page.
        return null;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String response) {
        JSONArray dataArr = null;
        try {
            // A reply that is not a JSON object leaves dataArr null and is parsed further. Replies
            // carrying a "data" array are ignored.
            dataArr = new org.json.JSONObject(response).optJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dataArr != null) {
            return;
        }
        FzMqttRequestResult fzMqttRequestResult = JsonUtil.fromJson(response.toString(), FzMqttRequestResult.class);
        if (fzMqttRequestResult == null || fzMqttRequestResult.getData() == null) {
            return;
        }
        // Handled only when code is 0, the message is "Success" and the method is
        // DeviceManager.UpdateNif.
        if (fzMqttRequestResult.getData().getCode() == 0 && "Success".equals(fzMqttRequestResult.getData().getMessage())) {
            if ("DeviceManager.UpdateNif".equals(fzMqttRequestResult.getData().getMethod())) {
                for (int i = 0; i < DeviceController.getInstance().getFzDoorLockList().size(); i++) {
                    // The cached door lock entry gets both name fields set, so the refreshed list
                    // shows the new name without a reload.
                    if ((comDev.getComDeviceId()).equals(DeviceController.getInstance().getFzDoorLockList().get(i).getComDeviceId())) {
                        DeviceController.getInstance().getFzDoorLockList().get(i).setComDeviceName(comDev.getComDeviceName());
                        DeviceController.getInstance().getFzDoorLockList().get(i).setName(comDev.getComDeviceName());
                        break;
                    }
                }
                dismissProgressDialog();
                DeviceController.getInstance().refreshDeviceList();
                ActivityStack.getInstance().popupToActivity(DeviceInfoActivity.class.getName());
            }
        }
    }


}
