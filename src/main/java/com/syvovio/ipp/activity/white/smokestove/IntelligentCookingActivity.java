/*
 * Shows a cooking page in a WebView for one stove side and turns button events from its script
 * into a hex-text command sent to the device. onCreate reads the devices and the side from the
 * Intent, picks the page and registers this object as the script's myNative bridge. onClikEvent
 * then receives JSON events and, for a start event, builds the command with getOrderCode and hands
 * its bytes to SmartPJni.
 */
package com.syvovio.ipp.activity.white.smokestove;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能烹饪界面
 */
public class IntelligentCookingActivity extends MyBaseActivity {


    private static final String TAG = "IntelligentCookingActivity";
    private ComDevice mComDevice;
    private String stoveType;//左右炉灶
    private Device mWDevice = null;
    private boolean canFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mComDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        mWDevice = (Device) getIntent().getSerializableExtra("WhiteDevice");

        // Any value other than "left" loads the right-hand page.
        stoveType = getIntent().getStringExtra("StoveType");
        if (stoveType.equals("left")) {
            webView.loadUrl("file:///android_asset/html/yanZao/zhinengpengrenLeft.html");
        } else {
            webView.loadUrl("file:///android_asset/html/yanZao/zhinengpengrenRight.html");
        }
        // Registering under "myNative" lets page script call onClikEvent, which is marked as a
        // JavascriptInterface.
        webView.addJavascriptInterface(this, "myNative");
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String jsonStr) throws JSONException {
        if (jsonStr == null) {
            return;
        }
        LogUtils.d(TAG, "jsonStr=" + jsonStr);
        JSONObject jsonObject = new JSONObject(jsonStr);
        String leftOrderCode;
        String rightOrderCode;
        // optString yields an empty string for a missing key, so an event without eventId matches
        // no case and does nothing.
        String eventId = jsonObject.optString("eventId");
        if (eventId == null) {
            return;
        }
        switch (eventId) {
            case "goBack":
                finish();
                break;
            case "startLeftAutoPengRen":
                leftOrderCode = getOrderCode("left", jsonObject);
                LogUtils.d(TAG, "leftOrderCode=" + leftOrderCode);
                showProgressDialog("", true);
                canFinished = true;
                // getBytes uses the platform default charset, UTF-8 on Android, so the non-ASCII
                // suffix from getOrderCode becomes several bytes per character.
                SmartPJni.getInstance().managerSendCommand(mWDevice, leftOrderCode.getBytes());
                break;
            case "startRightAutoPengRen":
                rightOrderCode = getOrderCode("right", jsonObject);
                LogUtils.d(TAG, "leftOrderCode=" + rightOrderCode);
                showProgressDialog("", true);
                canFinished = true;
                SmartPJni.getInstance().managerSendCommand(mWDevice, rightOrderCode.getBytes());

                break;
        }
    }

    /**
     * Builds the command from a fixed prefix chosen by side, each time padded to two characters,
     * the three huoli values as given and a fixed text suffix. Example: time1 "5", time2 "12",
     * time3 "3" and huoli "1", "2", "3" give prefix + "051203" + "123" + "自由设定".
     */
    public String getOrderCode(String lOrR, JSONObject event) {
        StringBuilder stringBuilder;
        if (lOrR.equals("left")) {
            stringBuilder = new StringBuilder("08010002000A070000000015");
        } else {
            stringBuilder = new StringBuilder("08010002000B070000000015");
        }

        // Only one-character values are padded; a missing time stays empty and a three-character
        // one is appended whole, shifting every later field.
        String time1 = event.optString("time1").length() == 1 ? "0" + event.optString("time1") : event.optString("time1");
        String time2 = event.optString("time2").length() == 1 ? "0" + event.optString("time2") : event.optString("time2");
        String time3 = event.optString("time3").length() == 1 ? "0" + event.optString("time3") : event.optString("time3");

        return stringBuilder.append(time1).append(time2).append(time3).append(event.optString("huoli1")).append(event.optString("huoli2"))
                .append(event.optString("huoli3")).append("自由设定").toString();
    }

    @Override
    public void onCommandReceived(Device device, byte[] message) {
        super.onCommandReceived(device, message);
    }
}
