/*
 * Drives an air-conditioner control page. onCreate matches the online device by serial number,
 * loads a local HTML page into the inherited webView and registers this activity as the page's
 * myNative bridge. Once the page has loaded, the activity pushes the serial number, any state
 * message from the intent, and a status request for the device. Page clicks reach onClikEvent,
 * which forwards an order through controlDevice to SmartPJni and arms a 10 second timer;
 * controlFlag and timer, guarded by the activity's monitor, allow one pending order at a time. A
 * device reply, an error callback or the timer expiring clears that pending state, and replies go
 * back to the page through commonCallback_android.
 */
package com.syvovio.ipp.activity.white;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.AirConditionerMsg;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.SightExe;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.WhiteDeviceEvent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AirConditionerActivity extends MyBaseActivity {
    private String TAG = AirConditionerActivity.class.getSimpleName();
    private ComDevice device = null;
    /**
     * The online device whose sn equals the serial number; it stays null when no match is found,
     * and controlDevice then sends nothing.
     */
    private Device mWDevice = null;
    private Timer timer;
    /**
     * True while an order is awaiting a reply. It is read and written only inside blocks
     * synchronized on this activity, because both the JavaScript bridge thread and the UI thread
     * reach it.
     */
    private boolean controlFlag = false;
    private String devId;
    private int serviceid;
    /**
     * Optional state message from the intent's "msg" extra, replayed to the page once it has
     * loaded.
     */
    private String acStateMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        acStateMsg = getIntent().getStringExtra("msg");
        // Without a DeviceItem extra the activity stays open but loads no page and registers no
        // bridge.
        if (device == null) return;
        LogUtils.d(TAG, "Amy sn:" + device.getComDeviceId());
        Set<Device> onlineDevices = WhiteDeviceControl.getInstance().getOnlineWhiteDevices();
        if (onlineDevices != null && onlineDevices.size() > 0) {
            // The loop variable shadows the field, so the field is reached as this.device; the
            // first device whose sn matches wins.
            for (Device device : onlineDevices) {
                if (this.device.getComDeviceId().equals(device.sn)) {
                    this.mWDevice = device;
                    break;
                }
            }
        } else {
            // With no online devices, mWDevice stays null: the page still loads, but controlDevice
            // sends nothing.
            MyToast.makeText(getResources().getString(R.string.device_off), true, true).show();
        }
        webView.getSettings().setDomStorageEnabled(true);//设置适应Html5的一些方法
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        // Uses the app's cache directory as the WebView application cache location.
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.loadUrl("file:///android_asset/html/virtualdev/airConditioner.html");
        // Exposes this activity to page scripts as myNative, and page code calls webViewBack and
        // onClikEvent through it.
        webView.addJavascriptInterface(this, "myNative");
        // Declared final so the anonymous WebViewClient below can read it; it carries only the
        // devicesn field.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("devicesn", device.getComDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress dialog shown here is dismissed in onPageFinished.
                showProgressDialog(getString(R.string.wait), true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog();
                // Scripts are injected only after the page finishes loading, because
                // commonCallback_android must exist first. The order is the serial number, then
                // the intent's state message, then a fresh status request whose reply arrives
                // through onCommandReceived.
                view.loadUrl("javascript:commonCallback_android(" + toJsString(jsonObject.toString()) + ")");
                if (acStateMsg != null) {
                    view.loadUrl("javascript:commonCallback_android(" + toJsString(acStateMsg) + ")");
                }
                getAcState(device.getComDeviceId());
            }
        });
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        // Called from page script to close the screen.
        finish();
    }

    /**
     * Cancels the pending timeout and drops the reference, so the next order creates a fresh
     * Timer; callers hold the activity's monitor when they also change controlFlag.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timeout from posting a failure toast after the activity is
        // destroyed.
        stopTimer();
        super.onDestroy();
    }

    /**
     * Built with the no-argument constructor during activity construction, so it runs on the main
     * thread. Its only sender is the 10 second timeout, so each message means no reply came in
     * time: it shows a control-failed toast and releases the pending order.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyToast.makeText(getString(R.string.bd_contol_faild), true, true).show();
            synchronized (AirConditionerActivity.this) {
                controlFlag = false;
                stopTimer();
            }
        }
    };

    @Override
    @JavascriptInterface
    public void onClikEvent(String jsonStr) throws JSONException {
        // Runs on the WebView's JavaScript bridge thread, not the UI thread. It returns silently
        // when offline or when the text is empty; a missing msgtype makes getString throw
        // JSONException back to the bridge.
        if (!isNetworkOn()) return;
        LogUtil.d(TAG, "---------jsonStr----: " + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) return;
        JSONObject object = new JSONObject(jsonStr);
        String ordertype = object.getString("msgtype");
        if (ordertype.equals("order")) {
            // For msgtype "order", the payload is parsed into AirConditionerMsg, stamped with the
            // device serial as target and the current user as from, then serialized again before
            // sending.
            AirConditionerMsg controlMode = JsonUtil.fromJson(jsonStr, AirConditionerMsg.class);
            if (controlMode != null) {
                controlMode.setTarget(device.getComDeviceId());
                controlMode.setFrom(AccountUtils.getInstance().getUserID(this));
                synchronized (AirConditionerActivity.this) {
                // An order that arrives while controlFlag is true is dropped without feedback,
                // until a reply, an error callback or the timeout clears the flag.
                if (controlFlag == false) {
                    if (controlFlag == false) {
                        timer = new Timer();
                        TimerTask tt = new TimerTask() {
                            @Override
                            public void run() {
                                Message m = new Message();
                                mhandler.sendMessage(m);
                            }
                        };
                        // If nothing clears it within 10 s, the task posts an empty message to
                        // mhandler, which reports failure.
                        timer.schedule(tt, 10 * 1000);//启动10s的定时器

                        // The flag and timer are set before sending while the monitor is held, so
                        // a fast reply's clearing step waits until this block ends and cannot be
                        // overwritten by it.
                        controlFlag = true;

                        controlDevice(JsonUtil.toJson(controlMode));
                        // Only ordercode 1 is also reported to SightController: ordervalue "1"
                        // reports AirconditionOn and any other value reports AirconditionOff, so
                        // ordercode 1 with ordervalue "0" reports off.
                        if (controlMode.getOrdercode() == 1) {
                            if (controlMode.getOrdervalue().equals("1")) {
                                //上报开
                                SightController.getInstance().reportControlForSight(AccountUtils.getInstance().getUserID(this), device.getComDeviceId(), device.getComDeviceTypeId(), SightExe.AirconditionOn.getExe());
                            } else {
                                //上报关
                                SightController.getInstance().reportControlForSight(AccountUtils.getInstance().getUserID(this), device.getComDeviceId(), device.getComDeviceTypeId(), SightExe.AirconditionOff.getExe());
                            }
                        }
                    }
                }
                }
            } else if (ordertype.equals("instantstatus")) {
                LogUtil.d(TAG, "获取设备状态");
            }
        }
    }

    /**
     * 获取空调当前状态
     */
    public void getAcState(String devId) {
        // Builds a status query with fastjson from fixed code values and msgtype "instantstatus";
        // the answer comes back through onCommandReceived like any other report.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("target", devId);
        object.put("devtype", 0x0501);
        object.put("ordertype", 0x0000);
        object.put("ordercode", 0x0405);
        object.put("type", 0x0301);
        object.put("msgtype", "instantstatus");
        controlDevice(object.toJSONString());
    }

    /**
     * 网络请求成功的返回
     *
     * @param task
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        // For each listed air-conditioner event, the pending order is released and the error code
        // is mapped to a toast. Codes other than the four checked show no toast, and other events
        // are ignored.
        switch (task.getEvent()) {
            case WhiteDeviceEvent.AC_ON:
            case WhiteDeviceEvent.AC_OFF:
            case WhiteDeviceEvent.AC_AUTO:
            case WhiteDeviceEvent.AC_HOT:
            case WhiteDeviceEvent.AC_COLD:
            case WhiteDeviceEvent.AC_DEHUMIDIFICATION:
            case WhiteDeviceEvent.AC_AIR_SUPPLYING:
            case WhiteDeviceEvent.AC_TMPERATURE_SET:
            case WhiteDeviceEvent.AC_AUTO_WIND:
            case WhiteDeviceEvent.AC_BREEZE:
            case WhiteDeviceEvent.AC_LOW_WIND:
            case WhiteDeviceEvent.AC_MIDDLE_WIND:
            case WhiteDeviceEvent.AC_HIGH_WIND:
            case WhiteDeviceEvent.AC_STRONG_WIND:
            case WhiteDeviceEvent.AC_HORIZONTAL_WIND_ON:
            case WhiteDeviceEvent.AC_HORIZONTAL_WIND_OFF:
            case WhiteDeviceEvent.AC_VERTICAL_WIND_ON:
            case WhiteDeviceEvent.AC_VERTICAL_WIND_OFF:
            case WhiteDeviceEvent.AC_SLEEP_ON:
            case WhiteDeviceEvent.AC_SLEEP_OFF:
            case WhiteDeviceEvent.AC_TIMER_OPEN_ON:
            case WhiteDeviceEvent.AC_TIMER_OPEN_OFF:
            case WhiteDeviceEvent.AC_TIMER_CLOSE_ON:
            case WhiteDeviceEvent.AC_TIMER_CLOSE_OFF:
            case WhiteDeviceEvent.AC_AIR_CLEAN_ON:
            case WhiteDeviceEvent.AC_AIR_CLEAN_OFF:
            case WhiteDeviceEvent.AC_ELECTRIC_HEATING_ON:
            case WhiteDeviceEvent.AC_ELECTRIC_HEATING_OFF:
            case WhiteDeviceEvent.AC_CHECK:
                synchronized (AirConditionerActivity.this) {
                    stopTimer();
                    controlFlag = false;
                }
                // For these events the cast expects task.getData() to hold an IPPService.Errcode.
                IPPService.Errcode errcode = (IPPService.Errcode) task.getData();
                if (errcode.equals(IPPService.Errcode.NOT_EXIST)) {//设备不存在
                    MyToast.makeText(getString(R.string.device_not_exist), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.SEND_FAIL)) {//发送失败
                    MyToast.makeText(getString(R.string.send_command_failed), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.TIMEOUT)) {//超时
                    MyToast.makeText(getString(R.string.device_no_response), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.DISCONNECTED)) {//平台未连接
                    MyToast.makeText(getString(R.string.app_disconnect), true, true).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        // Uses the same event list as onHttpRequestError, but here the data is an integer result
        // code that is only logged before a generic failure toast.
        switch (task.getEvent()) {
            case WhiteDeviceEvent.AC_ON:
            case WhiteDeviceEvent.AC_OFF:
            case WhiteDeviceEvent.AC_AUTO:
            case WhiteDeviceEvent.AC_HOT:
            case WhiteDeviceEvent.AC_COLD:
            case WhiteDeviceEvent.AC_DEHUMIDIFICATION:
            case WhiteDeviceEvent.AC_AIR_SUPPLYING:
            case WhiteDeviceEvent.AC_TMPERATURE_SET:
            case WhiteDeviceEvent.AC_AUTO_WIND:
            case WhiteDeviceEvent.AC_BREEZE:
            case WhiteDeviceEvent.AC_LOW_WIND:
            case WhiteDeviceEvent.AC_MIDDLE_WIND:
            case WhiteDeviceEvent.AC_HIGH_WIND:
            case WhiteDeviceEvent.AC_STRONG_WIND:
            case WhiteDeviceEvent.AC_HORIZONTAL_WIND_ON:
            case WhiteDeviceEvent.AC_HORIZONTAL_WIND_OFF:
            case WhiteDeviceEvent.AC_VERTICAL_WIND_ON:
            case WhiteDeviceEvent.AC_VERTICAL_WIND_OFF:
            case WhiteDeviceEvent.AC_SLEEP_ON:
            case WhiteDeviceEvent.AC_SLEEP_OFF:
            case WhiteDeviceEvent.AC_TIMER_OPEN_ON:
            case WhiteDeviceEvent.AC_TIMER_OPEN_OFF:
            case WhiteDeviceEvent.AC_TIMER_CLOSE_ON:
            case WhiteDeviceEvent.AC_TIMER_CLOSE_OFF:
            case WhiteDeviceEvent.AC_AIR_CLEAN_ON:
            case WhiteDeviceEvent.AC_AIR_CLEAN_OFF:
            case WhiteDeviceEvent.AC_ELECTRIC_HEATING_ON:
            case WhiteDeviceEvent.AC_ELECTRIC_HEATING_OFF:
            case WhiteDeviceEvent.AC_CHECK:
                synchronized (AirConditionerActivity.this) {
                    stopTimer();
                    controlFlag = false;
                }
                // The cast unboxes, so the data must be a non-null Integer.
                int ret = (int) task.getData();
                LogUtils.d(TAG, "设备返回控制失败:" + "ret = " + ret);
                MyToast.makeText(getString(R.string.control_failed), true, true).show();
                break;
            default:
                break;
        }
    }


    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    private void controlDevice(String data) {
        // Sends the text as bytes in the platform default charset, and does nothing when no online
        // device was matched.
        if (mWDevice != null) {
            SmartPJni.getInstance().managerSendCommand(mWDevice, data.getBytes());
        }
    }

    @Override
    public void onCommandReceived(final Device device, final byte[] buffer) {
        super.onCommandReceived(device, buffer);
        // Only reports whose sn equals this screen's serial number are handled.
        if (device.sn.equals(this.device.getComDeviceId())) {
            LogUtils.d(TAG, "空调数据上报=" + StringEscapeUtils.unescapeHtml4(new String(buffer)));
            // Switches to the UI thread because WebView calls and the progress dialog must run
            // there. Any report from this device, whether it answers an order or a status query,
            // clears the pending order and cancels the timeout.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    synchronized (AirConditionerActivity.this) {
                        controlFlag = false;
                        stopTimer();
                    }
                    if (webView != null)
                        webView.loadUrl("javascript:commonCallback_android(" + toJsString(StringEscapeUtils.unescapeHtml4(new String(buffer))) + ")");
                    else {
                        LogUtils.d(TAG, "webView is null");
                    }
                }
            });

        }
    }
}
