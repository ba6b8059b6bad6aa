/*
 * Shows details for a device shared to the current user and lets that user rename it or stop the
 * share. The device arrives in the "comDev" intent extra. getUiJson builds the page content from
 * it, and onClikEvent either opens the rename screen or sends a delete-share request through
 * ShareControl. The HTTP callbacks form a chain: a successful DELETE_SHARE_DEV starts a device
 * reload with event 7021, and that success returns the stack to DeviceManageActivity, refreshes
 * the device list and finishes this screen. Message 20001 replaces comDev with a fresh copy from
 * DeviceController and asks the page to refresh.
 */
package com.syvovio.ipp.activity.device.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.share.ShareControl;
import com.syvovio.ipp.activity.device.share.ShareDeviceRequestInfo;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备分享详情页面，该界面展示给用户访问绑定端用户信息。
 **/

public class DeviceShareInfoActivity extends MyBaseActivity {
    /**
     * The only message the handler acts on; it calls showTip() in the page.
     */
    public static final int SHOW_TIPS = 2000;
    private ComDevice comDev;
    /**
     * Request payload for a delete-share call, cleared and refilled with one entry on each unbind
     * click.
     */
    private List<ShareDeviceRequestInfo> delShareDevList = new ArrayList<ShareDeviceRequestInfo>();
    /**
     * Filled only on message 20001 and searched by setShareDevice to find a fresh copy of comDev.
     */
    List<ComDevice> shareDev = new ArrayList<ComDevice>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TIPS:
                    webView.loadUrl("javascript:showTip()");
                    break;
            }
        }
    };


    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/device/device_shareinfo.html");
        webView.addJavascriptInterface(this, "myNative");

        // comDev is null when the extra is missing; the null checks below and in getUiJson cover
        // that case.
        comDev = (ComDevice) getIntent().getSerializableExtra("comDev");

        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The unshare button is shown only when isSlave returns false for the device's
                // type id.
                if (comDev != null) {
                    if (!DeviceController.getInstance().isSlave(comDev.getComDeviceTypeId())) {
                        webView.loadUrl("javascript:(showUnshareBtn())");
                    }
                }
            }
        });
    }

    protected void onResume() {
        super.onResume();

    }


    @JavascriptInterface
    public String getUiJson(int part, String prams) {
        JsonFactory factory = new JsonFactory();
        if (comDev != null) {
            // Fills missing names in place, so later intents carry them: an empty or null name
            // takes the type, and a null shared name takes the name; e.g. name "" and type
            // "Gateway" with no shared name shows "Gateway".
            if (comDev.getComDeviceName() == null || comDev.getComDeviceName().equals("")) {
                comDev.setComDeviceName(comDev.getComDeviceType());
            }

            if (comDev.getComDeviceSharedName() == null) {
                comDev.setComDeviceSharedName(comDev.getComDeviceName());
            }
            // The id device_info_name is what onClikEvent matches to open the rename screen.
            factory.addItem(12, "device_info_name", comDev.getComDeviceSharedName(), getString(R.string.ipp_rename));
        }
        factory.addBox(prams, "deviceId", "pageName");
        return factory.getUiJson().toString();
    }

    @JavascriptInterface
    public void onClikEvent(String info) {

        // Without a network the click is dropped here.
        if (!isNetworkOn()) {
            return;
        }
        JSONObject ret = JSONObject.parseObject(info);
        System.out.println(info);
        if (ret.getString("id").equals("device_info_name")) {
            Intent intent = new Intent(this, DeviceUpdateNameActivity.class);
            intent.putExtra("comDev", comDev);
            startActivity(intent);
        } else if (ret.getString("id").equals("unbind")) {
            // 取消分享
            if (comDev == null)
                return;
            // The dialog is closed in onHttpRequestSuccess or onHttpRequestError for
            // DELETE_SHARE_DEV.
            showProgressDialog(getString(R.string.unsharing), false);
            delShareDevList.clear();
            ShareDeviceRequestInfo shareDev = new ShareDeviceRequestInfo();
            // Camera devices (type containing 摄像头 or equal to "0") are sent as devtype "0" with
            // the camera id; all others as devtype "1" with the device id.
            if (comDev.getComDeviceType().contains("摄像头") || comDev.getComDeviceType().equals("0")) {
                shareDev.devtype = "0";
                shareDev.devid = comDev.getCameraId();
            } else {
                shareDev.devtype = "1";
                shareDev.devid = comDev.getComDeviceId();
            }
            delShareDevList.add(shareDev);
            String userId = AccountUtils.getInstance().getUserID(this);
            // Passes the binder id first, the current user second and the literal 2;
            // DeviceSharePersonActivity calls the same method with the users in the other order
            // and 1.
            ShareControl.getInstance(this).delDevShare(ShareEvent.DELETE_SHARE_DEV, comDev.getBinderId(), userId, 2, delShareDevList);
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case ShareEvent.DELETE_SHARE_DEV:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.unshare_success), true, true).show();
                // 7021 is the event id of this reload, so the case below runs when it completes.
                DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
                break;
            case 7021:
                // Navigation happens only while this screen is showing; otherwise the result is
                // ignored.
                if (mActivityShowing) {
                    ActivityStack.getInstance().popupToActivity(DeviceManageActivity.class.getName());
                    DeviceController.getInstance().refreshDeviceList();
                    this.finish();
                }
                break;
            // 7007 takes the same path as 7021.
            case 7007:
                if (mActivityShowing) {
                    ActivityStack.getInstance().popupToActivity(DeviceManageActivity.class.getName());
                    DeviceController.getInstance().refreshDeviceList();
                    this.finish();
                }
                break;
        }

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        // The dialog is dismissed for every error event, but the toast is shown only for a failed
        // unshare.
        dismissProgressDialog();
        switch (task.getEvent()) {
            case ShareEvent.DELETE_SHARE_DEV:
                MyToast.makeText(getResources().getString(R.string.unshare_failed), true, true).show();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
    }

    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    /**
     * 返回当前点击的共享设备
     *
     * @param id 当前点击设备的id
     */
    private ComDevice setShareDevice(String id) {
        // Linear search by comDeviceId returning the list element, or null when none matches.
        if (shareDev == null)
            return null;
        for (int i = 0; i < shareDev.size(); i++) {
            ComDevice dev = (ComDevice) shareDev.get(i);
            if (dev.getComDeviceId().equals(id)) {

                return shareDev.get(i);
            }
        }
        return null;
    }

    protected void onMessageNotify(int event, HttpRequestTask task) {
        super.onMessageNotify(event, task);
        // shareDev receives every device, not only shared ones, and comDev becomes the entry with
        // the same id; if the device is no longer listed comDev becomes null and getUiJson omits
        // the name item.
        if (event == 20001) {
            shareDev.clear();
            shareDev.addAll(DeviceController.getInstance().getAllDevice());
            if (comDev != null) {
                comDev = setShareDevice(comDev.getComDeviceId());
            }
            webView.loadUrl("javascript:clear()");
            webView.loadUrl("javascript:refresh()");
        }
    }

}
