/*
 * Shows a scene panel's device actions in a local web page and saves or resets them through a
 * gateway. onCreate reads the panel and gateway id from the intent; once the page has loaded,
 * initUI fills in device nicknames and passes the list to nativeInit. The page calls back through
 * onClikEvent, and operations reported through onMessageNotify are appended after any entry for
 * the same device and point is removed. A save sends the panel to the gateway, then reports it,
 * then caches it and closes the screen; a reset takes the same path after emptying the list.
 * mSight's device list is the state shared by the page, these callbacks and the network results.
 */
package com.syvovio.ipp.activity.device.panel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.bean.SightPanel;
import com.syvovio.ipp.activity.sight.SceneSelectDeviceActivity;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SightPanelDetailActivity extends MyBaseActivity {
    private static final String TAG = SightPanelDetailActivity.class.getSimpleName();

    /**
     * Holds the activity only weakly, and its pending messages are dropped in onDestroy, so queued
     * work does not keep the screen alive.
     */
    private final Handler handler = new MyHandler(this);
    /**
     * Message codes for MyHandler: SHOW_TOAST carries the toast text, and JS_LOAD carries a
     * javascript: URL to load.
     */
    private static final int SHOW_TOAST = 67;
    private static final int JS_LOAD = 151;
    /**
     * Intent key that go writes and onCreate reads for the SightPanel parcel.
     */
    private static final String EXTRA_DEVICE = "extra_device";

    /**
     * Panel being edited. initUI sets nicknames on its devices, and its device list is changed in
     * place by delContent, detectConflict, onMessageNotify and a successful reset.
     */
    private SightPanel mSight;
    private String linkerId;
    private List<Sight.OperationBean> operationList = new ArrayList<>();

    /**
     * Last operation received in onMessageNotify; it stays null until one arrives.
     */
    private Sight.OperationBean operationBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/device/panel_detail.html");
        // Exposes onClikEvent and webViewBack to the page's script as myNative.
        webView.addJavascriptInterface(this, "myNative");
        mSight = getIntent().getParcelableExtra(EXTRA_DEVICE);
        // Gateway id that every save and reset request is sent to.
        linkerId = getIntent().getStringExtra("linkerId");
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page's script has to exist before nativeInit is called, so the list is
                // pushed only after loading finishes.
                initUI();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        List<ComDevice> allDevice = new ArrayList<>();
        allDevice.addAll(DeviceController.getInstance().getAllDevice());
        // For each panel device, the first ComDevice with the same id supplies the nickname: the
        // shared name when it is non-empty, otherwise the device name. Devices with no match keep
        // their current nickname. For example, a device named Lamp with an empty shared name gives
        // Lamp, and with shared name Hall gives Hall.
        for (SightPanel.Device device : mSight.getDeviceList()) {
            for (ComDevice comDevice : allDevice) {
                if (device.getDeviceId().equals(comDevice.getComDeviceId())) {
                    device.setNickName(comDevice.getComDeviceName());
                    if (TextUtils.isEmpty(comDevice.getComDeviceSharedName())) {
                        device.setNickName(comDevice.getComDeviceName());
                    } else {
                        device.setNickName(comDevice.getComDeviceSharedName());
                    }
                    break;
                }
            }
        }
        String sightStr = JsonUtil.toJson(mSight.getDeviceList());
        LogUtils.i(TAG, "init:" + sightStr);
        // The JSON is placed straight into the call as a JavaScript literal.
        webView.loadUrl("javascript:nativeInit(" + sightStr + ")");
    }

    @JavascriptInterface
    @Override
    public void onClikEvent(String data) {
        // Nothing happens while the network check fails, and types not listed below are ignored.
        if(!isNetworkOn()) {
            return;
        }
        LogUtils.i(TAG, data);
        JSONObject event = JSONObject.parseObject(data);
        switch (event.getString("type")) {
            case "save":
                // Save sets the product id, sends the whole panel as JSON to the gateway under
                // SetSightToLinker, and keeps the progress dialog up until the report step
                // finishes or the save fails.
                String productId = "SLIFE_TCTL01-1yAKUqaITM";
                mSight.setProductId(productId);
                String sightStr = JsonUtil.toJson(mSight);
                LogUtils.i(TAG, "save:" + sightStr);
                showProgressDialog(getString(R.string.wait), false);
                SightPanelController.getInstance().setSightPanelToLinker(DeviceEvent.SetSightToLinker, linkerId, 13043, sightStr);
                break;
            case "toast":
                String str = event.getString("content");
                sendToastMessage(str);
                break;
            case "newContent":
                // Opens device selection with this panel, the gateway id and type 3.
                Intent seceneInter = new Intent(this, SceneSelectDeviceActivity.class).putExtra("data", mSight).putExtra("linkerId", linkerId).putExtra("type", 3);
                startActivity(seceneInter);
                break;
            case "delContent":
                // index is a position in mSight's device list, so the page's order must match that
                // list.
                int index = event.getInteger("index");
                delContent(index);
                break;
            case "reset":
                MyToast.makeText(getResources().getString(R.string.reset_sight), true, true).show();
                String productid = "SLIFE_TCTL01-1yAKUqaITM";
                // Reset asks the gateway to clear this panel's point; the local device list is
                // emptied only once that request succeeds.
                SightPanelController.getInstance().delSight(DeviceEvent.DelSightInPanel, linkerId, mSight.getDeviceId(), productid, mSight.getPoint(), 13045);
                break;
        }
    }

    @JavascriptInterface
    @Override
    public void webViewBack() {
        // Leaving through the page and leaving with the back key both store the last operation
        // before finishing.
        operationList.add(operationBean);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly instead of passing the key to super; every other key
        // goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            operationList.add(operationBean);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // Results that arrive while the activity is not showing are dropped, which also stops a
        // save or reset chain at that step.
        if (!mActivityShowing) {
            return;
        }
        switch (task.getEvent()) {
            case DeviceEvent.SetSightToLinker:
                // The gateway took the saved scene: it is filed with the cloud (7027), as a reset's is.
                SightPanelController.getInstance().reportSightPanelInfo(DeviceEvent.ReportSightPanelInfo, JsonUtil.toJson(mSight));
                break;
            case DeviceEvent.DelSightInPanel:
                // After a successful reset, the panel is reported with no devices, reusing the
                // report step below.
                mSight.setDeviceList(new ArrayList<SightPanel.Device>());
                String json = JsonUtil.toJson(mSight);
                SightPanelController.getInstance().reportSightPanelInfo(DeviceEvent.ReportSightPanelInfo, json);
                break;
            case DeviceEvent.ReportSightPanelInfo:
                // Final step of both save and reset: cache the panel under its point, close the
                // dialog and leave the screen.
                SightPanelController.getInstance().setSightPanel(mSight.getPoint(), mSight);
                dismissProgressDialog();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        if (!mActivityShowing) {
            return;
        }
        switch (task.getEvent()) {
            case DeviceEvent.DelSightInPanel:
                // For a failed reset, the task data is the device's integer return code, which is
                // only logged.
                int ret = (int) task.getData();
                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                MyToast.makeText(getResources().getString(R.string.reset_error), true, true).show();
                break;
            case DeviceEvent.SetSightToLinker:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.save_error), true, true).show();
                break;
            case 5202:
                MyToast.makeText(getResources().getString(R.string.del_scene_fail), true, true).show();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        // Unlike the other two handlers, this one checks for showing before calling super, so
        // super is skipped while the screen is hidden.
        if (!mActivityShowing) {
            return;
        }
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            case DeviceEvent.DelSightInPanel:
                // For 7028 errors the data is an Errcode, or null when the request itself failed.
                // Codes other than the four below, and null, show no message.
                IPPService.Errcode errcode = (IPPService.Errcode) task.getData();
                if (IPPService.Errcode.NOT_EXIST.equals(errcode)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                } else if (IPPService.Errcode.SEND_FAIL.equals(errcode)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                } else if (IPPService.Errcode.TIMEOUT.equals(errcode)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                } else if (IPPService.Errcode.DISCONNECTED.equals(errcode)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                }
                break;
            case DeviceEvent.SetSightToLinker:
            // A failed save or report ends the chain by closing the dialog and showing the
            // save-error toast.
            case DeviceEvent.ReportSightPanelInfo:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.save_error), true, true).show();
                break;
            case 5201:
                MyToast.makeText(getResources().getString(R.string.get_sight_fail), true, true).show();
                break;
        }

    }

    @Override
    protected void onMessageNotify(int what, HttpRequestTask task) {
        super.onMessageNotify(what, task);
        switch (task.getEvent()) {
            case 20025:
                LogUtils.d(TAG, "REPORT_SIGHT_OPERATION_SINGLE");
                // Only OperationBean data is handled; detectConflict first removes an existing
                // entry for the same device and point, so the new entry takes its place.
                if (task.getData() != null && task.getData() instanceof Sight.OperationBean) {
                    Sight.OperationBean operation = (Sight.OperationBean) task.getData();
                    detectConflict(operation);
                    SightPanel.Device device = new SightPanel.Device();
                    device.setDeviceId(operation.getDevid());
                    // point arrives as a string and is parsed here; a non-numeric value throws
                    // NumberFormatException.
                    device.setPoint(Integer.parseInt(operation.getPoint()));
                    device.setMename(operation.getMethodName());
                    // value becomes 1 when the method name contains 打开 and 0 when it contains 关闭;
                    // in any other case setValue is not called.
                    if (operation.getMethodName().contains("打开")) {
                        device.setValue(1);
                    } else if (operation.getMethodName().contains("关闭")) {
                        device.setValue(0);
                    }
                    mSight.getDeviceList().add(device);
                    operationBean = operation;
                    // The page receives only the new operation, wrapped in a one-element JSON
                    // array.
                    List<Sight.OperationBean> list = new ArrayList<>();
                    list.add(operation);
                    String json = JsonUtil.toJson(list);
                    LogUtils.d(TAG, "REPORT_SIGHT_OPERATION-->" + json);
                    webView.loadUrl("javascript:setContent("+json+")");
                }
                break;
            default:
                break;
        }

    }

    private void delContent(int index) {
        LogUtils.i(TAG, "delContent:" + index);
        // List.remove(int) throws IndexOutOfBoundsException for an index outside the list.
        mSight.getDeviceList().remove(index);
    }

    /**
     * Removes the first device that matches the operation's device id and point, both from the
     * page (through dele2 with its index) and from the list. Both loops stop at the first match,
     * so the index sent to the page and the element removed are the same entry. For example, with
     * list [(A,1),(B,2)] and an operation for B at point 2, dele2(1) is sent and [(A,1)] is left.
     */
    private void detectConflict(Sight.OperationBean operation) {
        List<SightPanel.Device> deviceList = mSight.getDeviceList();
        boolean flag = false;
        for (int i = 0; i < deviceList.size(); i++) {
            SightPanel.Device device = deviceList.get(i);
            if (device.getDeviceId().equals(operation.getDevid()) && device.getPoint() == Integer.parseInt(operation.getPoint())) {
                LogUtils.d(TAG, "delete i:" + i);
                webView.loadUrl("javascript:dele2("+i+")");
                flag = true;
                break;
            }
        }
        if (flag) {
            for (Iterator<SightPanel.Device> iterator = mSight.getDeviceList().iterator(); iterator.hasNext(); ) {
                SightPanel.Device device = iterator.next();
                if (device.getDeviceId().equals(operation.getDevid()) && device.getPoint() == Integer.parseInt(operation.getPoint())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Runs the toasts and script loads posted by sendToastMessage and loadJs, and ignores any
     * message once the weakly held activity is gone.
     */
    static class MyHandler extends Handler {

        private final WeakReference<SightPanelDetailActivity> mActivity;

        public MyHandler(SightPanelDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            if (msg.what == SHOW_TOAST) {
                MyToast.makeText((String) msg.obj, true, true).show();
            } else if (msg.what == JS_LOAD) {
                String js = (String) msg.obj;
                mActivity.get().webView.loadUrl(js);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending toast and script messages so none run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Page toasts are posted through the handler rather than shown from the script-bridge thread
     * that calls onClikEvent.
     */
    private void sendToastMessage(String content) {
        Message msg = Message.obtain();
        msg.what = SHOW_TOAST;
        msg.obj = content;
        handler.sendMessage(msg);
    }

    private void loadJs(String js) {
        // Posts a script URL for MyHandler to load in the WebView.
        Message msg = Message.obtain(handler, JS_LOAD, js);
        msg.sendToTarget();
    }

    /**
     * Starts this screen, putting the SightPanel and gateway id under the keys that onCreate
     * reads.
     */
    public static void go(Context context, SightPanel sight, String linkerId) {
        Intent intent = new Intent(context, SightPanelDetailActivity.class).putExtra(EXTRA_DEVICE, sight).putExtra("linkerId", linkerId);
        context.startActivity(intent);
    }
}
