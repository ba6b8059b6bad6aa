/*
 * Hosts a bundled HTML settings page for a linker device and bridges it to native code. After the
 * page loads, it sends the device from the "data" extra and then fetches linker info. That
 * response is pushed to the page and, for a binder, triggers an update-info query whose callback
 * sets the update flag. Page clicks arrive as JSON in onClikEvent and start an update command, a
 * rename, a Wi-Fi change, an unbind or an unshare. Replies come back through onHttpRequestSuccess
 * and handFailed, and the unbind and unshare chains end by reloading devices and popping back to
 * the main activity.
 */
package com.syvovio.ipp.activity.suit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.chmobile.intf.CHNative;
import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.utils.IPCNetUtils;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.connect.WifiChooseActivity;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.DeviceListUpdateNameActivity;
import com.syvovio.ipp.activity.device.share.ShareControl;
import com.syvovio.ipp.activity.device.share.ShareDeviceRequestInfo;
import com.syvovio.ipp.activity.device.share.ShareUtil;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.suit.bean.LinkerUpdateResult;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.view.SlideUpdatePopupWindow;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class LinkerSettingActivity extends MyBaseActivity {
    private final String TAG = LinkerSettingActivity.class.getSimpleName();
    private CHNative chNative;
    private ComDevice deviceItem;
    /**
     * Raw data of the last linker-info reply. It is serialized with Gson and reparsed wherever the
     * first "linkerInfo" entry is needed, and it stays null until that reply arrives.
     */
    private Object linkerinfo = null;
    /**
     * Gson JSON of the last update-info result, passed to the page through initialupdate.
     */
    private String devupdateinfostr = "";
    /**
     * True when the last update-info result code differs from the literal checked in the callback.
     * Only binders request update info, so for other devices this stays false and an update click
     * only shows a toast.
     */
    private boolean updatesign = false;
    /**
     * Marks that this screen started a device-list reload after an unbind or unshare. The
     * GetAllIPPDevice reply then pops to the main activity for that reload only and clears the
     * flag.
     */
    private boolean isCurrentEvent = false;
    /**
     * Working copy of the controller's device list, refilled on each REFRESH_ALL_DEVICE notice and
     * searched by setBindDevice.
     */
    private List<ComDevice> bindDev = new ArrayList<ComDevice>();
    /**
     * Request code matched in onActivityResult for the rename screen.
     */
    private int MODIFIY_NAME = 231;
    /**
     * True from the update popup's confirm until a cancel, a failed send or the next
     * UPDATE_RESULT_RECEIVED notice. While it is set, that notice is consumed instead of reloading
     * linker info.
     */
    boolean isUpdateLinker = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        webView.loadUrl("file:///android_asset/html/suit/linker_setting.html");
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chNative = new CHNative(this, webView);
        // The page reaches the shared CHNative helper as Native and this activity as myNative,
        // whose @JavascriptInterface methods onClikEvent and webViewBack it calls.
        webView.addJavascriptInterface(chNative, "Native");
        webView.addJavascriptInterface(this, "myNative");
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // deviceItem is first set here, once the page can accept initial. onResume's null
                // check therefore skips its request on the first resume, and this callback makes
                // the first linker-info request instead.
                deviceItem = (ComDevice) LinkerSettingActivity.this.getIntent()
                        .getSerializableExtra("data");
                Gson gson = new GsonBuilder().create();
                String deviceJsonStr = gson.toJson(deviceItem);
                // The device JSON goes into a single-quoted JS string, so it is escaped first; the
                // second argument is the bare boolean true or false.
                webView.loadUrl("javascript:initial('" + escapeJsString(deviceJsonStr) + "',"
                        + deviceItem.isBinder() + ")");
                AFController.getInstance().getLinkerInfo(AlarmEvent.GET_LINKER_INFO,
                        AccountUtils.getInstance().getUserID(LinkerSettingActivity.this), deviceItem.getComDeviceId());
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the page before the refresh below. deviceItem is still null on the first resume,
        // so only later resumes, such as returning from rename or Wi-Fi change, re-request linker
        // info.
        webView.loadUrl("javascript:clearinfo()");
        LogUtil.d(TAG, "onResume");
        DeviceController.getInstance().refreshDeviceList();
        if (deviceItem != null) {
            AFController.getInstance().getLinkerInfo(AlarmEvent.GET_LINKER_INFO,
                    AccountUtils.getInstance().getUserID(LinkerSettingActivity.this), deviceItem.getComDeviceId());
        }
    }


    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        final Gson gson = new GsonBuilder().create();

        switch (task.getEvent()) {

            case AlarmEvent.GET_LINKER_INFO:
                // Kept for the update and rename clicks, which reparse it on demand.
                linkerinfo = task.getData();
                String linkerInfoJsonStr = gson.toJson(linkerinfo);
                webView.loadUrl("javascript:initiallinker('" + escapeJsString(linkerInfoJsonStr) + "',"
                        + deviceItem.isBinder() + ")");


                //现在要把linkerinfo里的devid拿出来
                JSONObject jsonObject = JSONObject.parseObject(linkerInfoJsonStr);
                // Only the first entry of the "linkerInfo" array is used. With a missing or empty
                // array, devid and swver stay empty strings and are still passed to the update
                // query.
                JSONArray jsonArray = jsonObject.getJSONArray("linkerInfo");
                String linkerwifimac = "";
                String swver = "";
                if (jsonArray != null && jsonArray.size() > 0) {
                    JSONObject jsonObject0 = jsonArray.getJSONObject(0);
                    linkerwifimac = jsonObject0.getString("devid");
                    swver = jsonObject0.getString("swver");
                }

                // Only a binder asks for firmware update info. Its callback is posted to the UI
                // thread because it touches the WebView and fields that onClikEvent reads.
                if (deviceItem.isBinder()) {
                    AFController.getInstance().getFileUrl(LinkerEvent.GET_LINKER_UPDATE_INFO,
                            new GetUpdateCallBack() {
                                @Override
                                public void getUpdateData(final LinkerUpdateResult d) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            devupdateinfostr = gson.toJson(d);

                                            // Any code other than this literal marks an update as
                                            // available.
                                            if (d.getCode().equals("0x00010")) {
                                                updatesign = false;
                                            } else {
                                                updatesign = true;
                                            }
                                            webView.loadUrl("javascript:initialupdate('" + escapeJsString(devupdateinfostr) + "')");
                                        }
                                    });
                                }
                            }, "IPP_Firmware_Update", swver, "1.1", linkerwifimac, 0x7F,
                            "1", "ipplinker", "0");

                }
                break;


            // isUpdateLinker stays true here, so the later UPDATE_RESULT_RECEIVED notice is
            // consumed rather than reloading linker info.
            case LinkerEvent.SEND_LINKER_UPDATE_COMMAND:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.send_update_success),
                        true, true).show();
                break;
            // Unshare succeeded: this pops to the main activity directly and also sets the flag,
            // so the coming GetAllIPPDevice reply pops again after the device, share-list and
            // cloud refreshes.
            case ShareEvent.DELETE_SHARE_DEV:
                dismissProgressDialog();

                MyToast.makeText(getString(R.string.unbind_success),
                        true, true).show();

                isCurrentEvent = true;
                DeviceController.getInstance().getAllDevice(
                        DeviceEvent.GetAllIPPDevice,
                        AccountUtils.getInstance().getUserID(this),
                        AccountUtils.getInstance().getUserToken(this));
                ShareUtil.getInstance().refreshNativaShareList(this);
                DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);

                ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
                break;
            // Reply to unbindLinker(7019, ...) from delSceneDev or the 5007/7045 paths. It reports
            // success and reloads devices; navigation waits for the GetAllIPPDevice reply, guarded
            // by isCurrentEvent.
            case 7019:
                MyToast.makeText(getString(R.string.unbind_success),
                        true, true).show();

                isCurrentEvent = true;
                ConnectController.getInstance().report("SLIFE_GW0001-7406593c56", null, deviceItem.getComDeviceId(), "0", true);
                DeviceController.getInstance().getAllDevice(
                        DeviceEvent.GetAllIPPDevice,
                        AccountUtils.getInstance().getUserID(this),
                        AccountUtils.getInstance().getUserToken(this));
                break;

            // Reached for any device reload, but only one started here after an unbind or unshare
            // leaves this screen.
            case DeviceEvent.GetAllIPPDevice:
                dismissProgressDialog();
                if (isCurrentEvent) {
                    isCurrentEvent = false;
                    ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
                }
                break;

            // Both events continue into the same unbind call as the unbind button, whose 7019
            // reply is handled above.
            case 5007:
            case 7045:
                ConnectController.getInstance().unbindLinker(7019, deviceItem.getComDeviceId(), deviceItem.getComDeviceId(), "");

                break;

        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // Failures and errors go through the same handler before the base class sees the task.
        handFailed(task);
        super.onHttpRequestFailed(task);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        handFailed(task);
        super.onHttpRequestError(task);
    }

    private void handFailed(HttpRequestTask task) {
        // Nothing here runs while the activity is not showing, including the 7045 unbind call.
        if (mActivityShowing) {

            switch (task.getEvent()) {
                case AlarmEvent.GET_LINKER_INFO:
                case LinkerEvent.GET_LINKER_UPDATE_INFO:
                    // Linker-info and update-info failures show the same message through the page
                    // script.
                    webView.loadUrl("javascript:showcheckuipdateinfo('" + getString(R.string.check_update_failed) + "');");

                    break;
                case LinkerEvent.SEND_LINKER_UPDATE_COMMAND:
                    dismissProgressDialog();
                    // Resetting the flag lets the next UPDATE_RESULT_RECEIVED notice reload linker
                    // info again.
                    isUpdateLinker = false;
                    MyToast.makeText(getString(R.string.send_update_failed),
                            true, true).show();
                    AFController.getInstance().startTimerToClearTag(LinkerEvent.CLEAR_UPDATE_TAG, getApplicationContext());
                    break;
                case 5007:
                case 7019:
                    dismissProgressDialog();
                    MyToast.makeText(getString(R.string.device_delete_failed),
                            true, true).show();
                    // Same report call as the 7019 success path, with false as its last argument.
                    ConnectController.getInstance().report("SLIFE_GW0001-7406593c56", null, deviceItem.getComDeviceId(), "0", false);
                    break;

                case 7045:
                    // 7045 leads to the same unbind call whether its request succeeded or failed.
                    ConnectController.getInstance().unbindLinker(7019, deviceItem.getComDeviceId(), deviceItem.getComDeviceId(), "");
                    break;

                case ShareEvent.DELETE_SHARE_DEV:
                    dismissProgressDialog();
                    MyToast.makeText(
                            getString(R.string.unshare_failed), true,
                            true).show();
                    break;
                case AlarmEvent.GET_NEWEST_ALARM_RECORD:
                    MyToast.makeText(
                            getString(R.string.get_newest_record_error), true,
                            true).show();
                    break;
            }
        }
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String jsonStr) {
        // Clicks are dropped silently while isNetworkOn is false. Past that check, a network state
        // below -1 also stops the click, this time with a toast.
        if (!isNetworkOn()) {
            return;
        }
        JSONObject parseObject = JSONObject.parseObject(jsonStr);
        String activity = parseObject.getString("activity");
        String oriname = parseObject.getString("oriname");

        Gson gson = new GsonBuilder().create();
        Intent intent;
        int num = -1;
        int newnetworktype = IPCNetUtils.getNetworkState(this);
        if (newnetworktype < -1) {
            MyToast.makeText(getString(R.string.check_network_pls),
                    true, true).show();
            return;
        }
        // The page's activity name is first mapped to a number; any other name leaves num at -1
        // and no branch below runs.
        switch (activity) {
            case "update":
                num = 0;
                break;
            case "SuitChangeGatewayName":
                num = 1;
                break;
            case "SuitChangeName":
                num = 2;
                break;
            case "unbind":
                num = 3;
                break;
            case "unshare":
                num = 4;
                break;
            case "ChangeWifi":
                num = 5;
                break;
            default:
                break;
        }
        switch (num) {

            case 0:
                // updatesign is only set by the update-info callback, so a click before that
                // reply, or for a non-binder, just shows the centered short toast.
                if (!updatesign) {
                    Toast t = Toast.makeText(getApplicationContext(), "无更新",
                            Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();

                } else {
                    //现在要把linkerinfo里的devid拿出来
                    JSONObject jsonObject = JSONObject.parseObject(gson.toJson(linkerinfo));
                    // Returns before the popup when linkerinfo does not parse to an object. An
                    // absent or empty array instead leaves devid empty, and the popup still opens.
                    if (jsonObject == null) return;
                    JSONArray jsonArray = jsonObject.getJSONArray("linkerInfo");
                    String devid = "";
                    String linkerswver = "";
                    String linkerhwver = "";
                    if (jsonArray != null && jsonArray.size() > 0) {
                        JSONObject jsonObject0 = jsonArray.getJSONObject(0);
                        devid = jsonObject0.getString("devid");
                        linkerswver = jsonObject0.getString("swver");
                        linkerhwver = jsonObject0.getString("hwver");
                    }
                    SlideUpdatePopupWindow slidePopupWindow = new SlideUpdatePopupWindow(this);
                    slidePopupWindow.showPopupWindow();
                    // Copied to a final local so the anonymous listener can read it.
                    final String finalDevid = devid;
                    slidePopupWindow.setPopupWindowBtnClickListener(new SlideUpdatePopupWindow.onBtnClickCallBack() {
                        @Override
                        public void onSureClick() {

                            // Set before sending so the result notice for this command is
                            // consumed; it is cleared again on cancel or on a failed send.
                            isUpdateLinker = true;
                            showProgressDialog(LinkerSettingActivity.this.getString(R.string.sending_update_command), true);
                            AFController.getInstance().sendLinkerUpdateCommand(LinkerEvent.SEND_LINKER_UPDATE_COMMAND,
                                    finalDevid, "SLIFE_GW0001-7406593c56", 0x3000002);
                        }

                        @Override
                        public void onCancleClick() {
                            isUpdateLinker = false;
                        }
                    });


                }
                break;
            case 1:

                // Only binders may rename; the new name comes back through onActivityResult under
                // MODIFIY_NAME.
                if (deviceItem.isBinder()) {
                    Intent i = new Intent(this, DeviceListUpdateNameActivity.class);
                    i.putExtra("comDevice", deviceItem);
                    startActivityForResult(i, MODIFIY_NAME);
                } else {
                    MyToast.makeText(
                            LinkerSettingActivity.this.getString(R.string.not_support_updatename), true,
                            true).show();

                }


                break;
            case 2:
                //需要在这一步拿到linker设备id信息，或者在下一步界面上需要一个设备json信息
                JSONObject mjsonObject = JSONObject.parseObject(gson.toJson(linkerinfo));
                JSONArray mjsonArray = mjsonObject == null ? null : mjsonObject.getJSONArray("linkerInfo");
                if (mjsonArray != null && mjsonArray.size() > 0) {
                    JSONObject jsonObject1 = mjsonArray.getJSONObject(0);
                    intent = new Intent();
                    startActivity(intent.setClass(this, SuitChangeGatewayNameActivity.class).putExtra("suitName", oriname).
                            putExtra("devid", jsonObject1.getString("devid")));
                } else {

                    MyToast.makeText(getString(R.string.get_data_error),
                            true, true).show();

                }
                break;
            case 3:
                // Unbind chain: delSceneDev, then the 7019 reply, then the device reload, then the
                // pop to the main activity.
                if (deviceItem == null) return;
                showProgressDialog(getString(R.string.unbinding), false);
                delSceneDev();

                break;
            case 4:
                if (deviceItem == null) return;
                showProgressDialog(getString(R.string.unsharing), false);
                ShareDeviceRequestInfo shareDeviceRequestInfo = new ShareDeviceRequestInfo();
                // Camera devices, matched by the type text or by type "0", are unshared by camera
                // id with devtype "0"; all others by device id with devtype "1". The request
                // carries this single device with the binder's id and the current user's id.
                if (deviceItem.getComDeviceType().contains("摄像头") || deviceItem.getComDeviceType().equals("0")) {
                    shareDeviceRequestInfo.devtype = "0";
                    shareDeviceRequestInfo.devid = deviceItem.getCameraId();
                } else {
                    shareDeviceRequestInfo.devtype = "1";
                    shareDeviceRequestInfo.devid = deviceItem.getComDeviceId();
                }
                ArrayList<ShareDeviceRequestInfo> shareDeviceRequestInfoList = new ArrayList<>();
                shareDeviceRequestInfoList.add(shareDeviceRequestInfo);
                String myuserid = AccountUtils.getInstance().getUserID(this);
                ShareControl.getInstance(this).delDevShare(ShareEvent.DELETE_SHARE_DEV
                        , deviceItem.getBinderId(), myuserid, 2, shareDeviceRequestInfoList);
                break;
            case 5:
                // Starts Wi-Fi selection for this linker's serial with binding off and
                // change-Wi-Fi mode on.
                intent = new Intent(LinkerSettingActivity.this, WifiChooseActivity.class);
                intent.putExtra("sn", deviceItem.getComDeviceId());
                intent.putExtra("needBind", false);
                intent.putExtra("AddType", "Type_Linker");
                intent.putExtra("changewifi", true);
                startActivity(intent);
                break;
        }

    }

    /**
     * Shared entry for the unbind button. The 7019 event code routes the reply to the 7019 cases
     * in both handlers.
     */
    private void delSceneDev() {
        //开始删除绑定设备
        ConnectController.getInstance().unbindLinker(7019, deviceItem.getComDeviceId(), deviceItem.getComDeviceId(), "");
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        // Returns deviceItem, which may carry a new name or share list, to the caller before
        // closing; onKeyDown does the same for the back key.
        Intent intent = new Intent();
        intent.putExtra("item", deviceItem);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so it is in place when the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("item", deviceItem);
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }


    //监听服务器返回的Af数据变化
    @Override
    protected void onMessageNotify(int event, HttpRequestTask task) {
        super.onMessageNotify(event, task);
        switch (event) {
            case MsgWhat.REFRESH_ALL_DEVICE:
                // Refills the working list, then copies the matching device's share list and name
                // into deviceItem so the result returned on exit is current.
                if (bindDev != null && deviceItem != null) {
                    //获取一遍绑定设备，再将该设备是否分享的信息获取传给设备列表
                    bindDev.clear();
                    bindDev.addAll(DeviceController.getInstance().getAllDevice());
                    ComDevice bound = setBindDevice(deviceItem.getComDeviceId());
                    if (bound != null) {
                        deviceItem.setShareList(bound.getShareList());
                        deviceItem.setComDeviceName(bound.getComDeviceName());
                    }
                }
                break;
            case MsgWhat.UPDATE_RESULT_RECEIVED:
                // Consumes the first notice after a confirmed update command without reloading.
                if (isUpdateLinker) {
                    isUpdateLinker = false;
                    dismissProgressDialog();
                    return;
                }
                if (deviceItem == null) {
                    break;
                }
                // Otherwise the page is cleared and linker info is fetched again, which for a
                // binder also re-runs the update-info query.
                webView.loadUrl("javascript:clearinfo()");
                AFController.getInstance().getLinkerInfo(AlarmEvent.GET_LINKER_INFO,
                        AccountUtils.getInstance().getUserID(LinkerSettingActivity.this), deviceItem.getComDeviceId());

                break;
        }
    }

    /**
     * Returns the first device in bindDev whose id equals deviceId and marks that list entry as a
     * binder; it returns null when nothing matches or the list is null, and deviceItem itself is
     * not changed.
     */
    private ComDevice setBindDevice(String deviceId) {
        if (bindDev == null) {
            return null;
        }

        ComDevice mComDevice = null;
        for (int i = 0; i < bindDev.size(); i++) {
            if (bindDev.get(i).getComDeviceId().equals(deviceId)) {
                bindDev.get(i).setBinder(true);
                mComDevice = bindDev.get(i);
                break;
            }
        }
        return mComDevice;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A binder's new name is set as the device name, anyone else's as the shared name; the
        // page is then re-initialised with the updated device JSON.
        if (requestCode == MODIFIY_NAME && resultCode == RESULT_OK) {
            String modifieddeviceName = data.getStringExtra("modifieddeviceName");
            if (deviceItem.isBinder()) {
                deviceItem.setComDeviceName(modifieddeviceName);
            } else {
                deviceItem.setComDeviceSharedName(modifieddeviceName);
            }
            Gson gson = new GsonBuilder().create();
            String deviceJsonStr = gson.toJson(deviceItem);
            webView.loadUrl("javascript:initial('" + escapeJsString(deviceJsonStr) + "',"
                    + deviceItem.isBinder() + ")");
        }
    }

}
