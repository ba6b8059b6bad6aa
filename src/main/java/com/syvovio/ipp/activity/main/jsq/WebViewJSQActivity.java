/*
 * Bridges a web page to a matched device. onCreate finds the online device whose sn equals the
 * ComDevice id and loads the page, which calls onHandle through the "android" bridge to send its
 * text as command bytes and start an 8-second timeout. A report from that device in
 * onCommandReceived cancels the timeout, closes the dialog and passes the text to the page's
 * uiUpdate function. If the timeout fires first, it hands REPORT_WHITE_EVENT to DevController, and
 * onMessageNotify for that event shows the offline message and closes the screen.
 */
package com.syvovio.ipp.activity.main.jsq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.main.tianyue.TyConstantsWebAddress;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewJSQActivity extends MyBaseActivity {
    private static final String TAG = WebViewJSQActivity.class.getSimpleName();
    private ComDevice mComDevice;
    private Device mWDevice = null;

    /**
     * Replaced on every onHandle call and cancelled by a device report, by the REPORT_WHITE_EVENT
     * notification or by onDestroy.
     */
    private Timer timer; //定时器,8秒内未收到上报,提示未上线
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a ComDevice under "DeviceItem"; it is used without a null check
        // here and in onDeviceAdd and onCommandReceived.
        mComDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // Takes the first online device whose sn matches; if none matches, mWDevice stays null
        // until onDeviceAdd supplies it.
        Set<Device> devices = WhiteDeviceControl.getInstance().getOnlineWhiteDevices();
        if(devices != null && devices.size() > 0) {
            Iterator<Device> it = devices.iterator();
            while (it.hasNext()) {
                Device whiteDevice = it.next();
                if (mComDevice.getComDeviceId().equals(whiteDevice.sn)) {
                    mWDevice = whiteDevice;
                    break;
                }
            }
        }
        webView.addJavascriptInterface(this, "android"); 	//添加js交互接口类，并起别名 android
        // The page address is read from the extra keyed by TyConstantsWebAddress.NANME.
        webView.loadUrl(getIntent().getStringExtra(TyConstantsWebAddress.NANME));
        webView.setWebViewClient(new CHWebViewClient());
    }

    @JavascriptInterface
    public void onHandle(String msg) {
        LogUtils.e(TAG, "mWDevice=" + mWDevice);
        showProgressDialog("加载中", true);
        // Cancelling the earlier timer leaves at most one timeout pending, so a quick second
        // command restarts the 8 seconds.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        //定时器,8秒内未收到上报,提示未上线
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                DevController.getInstance().reportData(MsgWhat.REPORT_WHITE_EVENT );
            }
        };
        timer.schedule(task,  8 * 1000);
        // Without a matched device the command is not sent; the new timer is cancelled at once and
        // the screen closes.
        if (mWDevice == null) {
            timer.cancel();
            dismissProgressDialog();
            showMsg("未上线，请检查网络");
            finish();
            return;
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        SmartPJni.getInstance().managerSendCommand(mWDevice, msg.getBytes());
    }


    @JavascriptInterface
    public void closeWebview() {
        finish();
    }

    /**
     * 设备注册
     */
    @Override
    public void onDeviceAdd(Device device) {
        super.onDeviceAdd(device);
        // A device that registers later with the matching sn becomes the command target.
        if (mComDevice.getComDeviceId().equals(device.sn)) {
            mWDevice = device;
        }
    }

    @Override
    public void onCommandReceived(Device device, byte[] cmd) {
        super.onCommandReceived(device, cmd);
        // Reports from other devices are ignored; the UI steps are posted to the main thread
        // because they touch the dialog and the WebView.
        if (device.sn.equals(mComDevice.getComDeviceId())) {
            LogUtils.e(TAG, "烟机数据上报=" + new String(cmd));
            final String whiteDeviceMsg = new String(cmd);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timer != null) {
                        timer.cancel();
                    }
                    dismissProgressDialog();
                    if (webView != null) {
                        // Escaping keeps the report from ending the single-quoted JavaScript
                        // string literal early.
                        webView.loadUrl("javascript:uiUpdate('" + escapeJsString(whiteDeviceMsg) + "')");
                    }
                }
            });
        }
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == ',' || c == ':' || c == '_' || c == '-' || c == '.'
                    || c == '{' || c == '}' || c == '[' || c == ']') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onMessageNotify(int event, HttpRequestTask httpRequestTask) {
        super.onMessageNotify(event, httpRequestTask);
        // Reached when the timeout fired with no report, so the device is treated as offline.
        if((MsgWhat.REPORT_WHITE_EVENT == httpRequestTask.getEvent())) {
            timer.cancel();
            dismissProgressDialog();
            showMsg("未上线，请检查网络");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending timeout from firing after the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
