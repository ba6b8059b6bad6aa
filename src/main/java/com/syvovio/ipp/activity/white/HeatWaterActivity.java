/*
 * Drives a water-heater control page. onCreate matches the online device by serial number, loads a
 * local HTML page and registers this activity as myNative. After the page loads, getAcState sends
 * a fixed status query, and each reply from the device is decoded in onCommandReceived into
 * temperature, model and state values that are pushed to the page through vue.set. Page clicks
 * reach onClikEvent, which checks the cached state and calls controlDevice, where each event name
 * selects a fixed hex command text or forwards a prepared one to SmartPJni. The temperature and
 * state cached from the last reply shape the next command.
 */
package com.syvovio.ipp.activity.white;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HeatWaterActivity extends MyBaseActivity {
    private String TAG = HeatWaterActivity.class.getSimpleName();
    private ComDevice device = null;
    private Device mWDevice = null;
    private String devId;
    private int serviceid;
    /**
     * Last set temperature decoded from a device reply. It stays 0 until the first reply, so Add
     * before any reply sends a value of 1.
     */
    private int SetHeatingTemperature;
    private boolean aifFlag = true;
        /**
         * Starts at 1, so controls are allowed before the first reply; each reply overwrites it
         * from the report text.
         */
        private int state = 1;
       private int model = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // Without a DeviceItem extra the activity stays open but loads no page.
        if (device == null) return;
        Set<Device> onlineDevices = WhiteDeviceControl.getInstance().getOnlineWhiteDevices();
        if (onlineDevices != null && onlineDevices.size() > 0) {
            for (Device device : onlineDevices) {
                if (this.device.getComDeviceId().equals(device.sn)) {
                    this.mWDevice = device;
                    break;
                }
            }
        } else {
            MyToast.makeText(getResources().getString(R.string.device_off), true, true).show();
        }
        LogUtils.d(TAG, "Amy sn:" + device.getComDeviceId());


        webView.loadUrl("file:///android_asset/html/reShuiQi/index.html");
        webView.addJavascriptInterface(this, "myNative");
        // The loading dialog is shown only for an online device and is dismissed when a reply
        // arrives in onCommandReceived.
        if (mWDevice != null) {
            showProgressDialog(getString(R.string.loading), true);
        }
        webView.setWebViewClient(new CHWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The status query is sent only after the page has loaded, so the reply's vue.set
                // call reaches a ready page; no query is sent for an offline device.
                super.onPageFinished(view, url);
                if (mWDevice != null) {
                    getAcState(HeatWaterActivity.this.device.getComDeviceId());
                }
            }
        });
    }



    @Override
    @JavascriptInterface
    public void onClikEvent(String result) {
        Log.d(TAG, "onClikEvent :" + result);
        try {
            // Runs on the WebView's JavaScript bridge thread. A missing eventId gives a null
            // switch key, which throws and lands in the catch block like any parse failure.
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
            if (jsonObject != null) {
                String eventId = jsonObject.getString("eventId");
                Log.e(TAG, "onClikEvent id :" + eventId);
                switch (eventId) {
                    case "Eco":
                        // Mode and temperature events are sent only while state is 1; otherwise a
                        // toast asks the user to switch the heater on first. changeReShuiQiStatus,
                        // goSet and goBack skip this check.
                        if (state == 1) {
                            showProgressDialog("", true);
                            controlDevice(eventId, null);
                        } else {
                            MyToast.makeText("请先打开热水器", true, true).show();
                        }
                        break;
                    case "KitchenAid":
                        if (state == 1) {
                            showProgressDialog("", true);
                            controlDevice(eventId, null);
                        } else {
                            MyToast.makeText("请先打开热水器", true, true).show();
                        }
                        break;
                    case "WarmingSensation":
                        if (state == 1) {
                            showProgressDialog("", true);
                            controlDevice(eventId, null);
                        } else {
                            MyToast.makeText("请先打开热水器", true, true).show();
                        }
                        break;
                    case "Comfortable":
                        if (state == 1) {
                            showProgressDialog("", true);
                            controlDevice(eventId, null);
                        } else {
                            MyToast.makeText("请先打开热水器", true, true).show();
                        }
                        break;
                    case "deteleSheBei":
                        if (state == 1) {
                            showProgressDialog("", true);
                            controlDevice(eventId, null);
                        } else {
                            MyToast.makeText("请先打开热水器", true, true).show();
                        }
                        break;
                    case "Add":
                        if (state == 1) {
                            showProgressDialog("", true);
                            // The new temperature is appended as lowercase hex to a fixed prefix;
                            // for example, with SetHeatingTemperature 40 the text ends in 29,
                            // which is 41. The cached value changes only with the next reply.
                            controlDevice(eventId, "080100020004030f190b0004000000" + Integer.toHexString(SetHeatingTemperature + 1));
                        } else {
                            MyToast.makeText("请先打开热水器", true, true).show();
                        }
                        break;
                    case "Reduce":
                        if (state == 1) {
                            showProgressDialog("", true);
                            // Reduce sends through the "Add" branch with the decremented value,
                            // since both branches send data unchanged; for example, 40 makes the
                            // text end in 27, which is 39.
                            controlDevice("Add", "080100020004030f190b0004000000" + Integer.toHexString(SetHeatingTemperature - 1));
                        } else {
                            MyToast.makeText("请先打开热水器", true, true).show();
                        }
                        break;
                    case "changeReShuiQiStatus":
                        showProgressDialog("", true);
                        controlDevice(eventId, null);
                        break;
                    case "goSet":
                        // Opens the device detail screen with the same ComDevice.
                        startActivity(new Intent(this, DeviceDetailActivity.class).putExtra("DeviceItem", device));
                        break;
                    case "goBack":
                        finish();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void getAcState(String devId) {
        // The query is a fixed hex text, and devId is not used; the command goes to mWDevice.
        controlDevice("FIND", "080100040000030f191b000400000000");

    }



    private void controlDevice(String event, String data) {
        // Commands are sent as the bytes of their hex text, not as decoded binary. Fixed events
        // ignore data; Add, Reduce and FIND send data unchanged, and unknown event names send
        // nothing.
        switch (event) {
            case "KitchenAid":
                SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020012030e2c36000400000002".getBytes());
                break;
            case "WarmingSensation":
                SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020012030e2f34000400000003".getBytes());
                break;
            case "Comfortable":
                SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020012030f1514000400000000".getBytes());
                break;
            case "deteleSheBei":
                SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020012030e301a000400000004".getBytes());
                break;
            case "Eco":
                SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020012030e2900000400000001".getBytes());
                break;
            case "Reduce":
                SmartPJni.getInstance().managerSendCommand(mWDevice, data.getBytes());
                break;
            case "Add":
                SmartPJni.getInstance().managerSendCommand(mWDevice, data.getBytes());
                break;
            case "FIND":
                SmartPJni.getInstance().managerSendCommand(mWDevice, data.getBytes());
                break;
            case "changeReShuiQiStatus":
                // Picks one of two fixed commands from the cached state; states other than 0 and 1
                // send nothing.
                if (state == 1) {
                    SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020001030e211e000400000000".getBytes());
                } else if (state == 0) {
                    SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020001030e211e000400000001".getBytes());
                }
                break;
        }
    }

    @Override
    public void onCommandReceived(final Device device, final byte[] buffer) {
        super.onCommandReceived(device, buffer);
        // Only reports whose sn equals this screen's serial number are handled.
        if (device.sn.equals(this.device.getComDeviceId())) {
            LogUtils.d(TAG, "热水器数据上报=" + new String(buffer));
            final String whiteDeviceMsg = new String(buffer);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Parsing and the WebView call run on the UI thread, where WebView must be
                    // used.
                    dismissProgressDialog();
                    // The reply is read as hex text at fixed positions: characters 30–31 give the
                    // temperature, 20–21 the model and 19 the state. For example, "2d" at 30–31
                    // gives 45; a reply shorter than 32 characters makes substring throw.
                    SetHeatingTemperature = Integer.parseInt(whiteDeviceMsg.substring(30, 32), 16);
                    model = Integer.parseInt(whiteDeviceMsg.substring(20, 22), 16);
                    state = Integer.parseInt(whiteDeviceMsg.substring(19, 20), 16);
                    LogUtils.d(TAG, "---------SetHeatingTemperature----: " + SetHeatingTemperature);
                    // The three values go to the page as JSON such as
                    // {"temnum":45,"model":1,"state":1}, with key order left to HashMap.
                    Map<String, Object> map = new HashMap<>();
                    map.put("temnum", SetHeatingTemperature);
                    map.put("model", model);
                    map.put("state", state);
                    Gson gson = new Gson();
                    String heatWater = gson.toJson(map);
                    LogUtils.d(TAG, "---------model----: " + model);
                    LogUtils.d(TAG, "---------state----: " + state);
                    LogUtils.d(TAG, "---------heatWater----: " + heatWater);
                    // The JSON is wrapped in single quotes, so vue.set receives it as a string.
                    if (webView != null)
                        webView.loadUrl("javascript:vue.set('"+heatWater+"')");
                }
            });
        }
    }
}
