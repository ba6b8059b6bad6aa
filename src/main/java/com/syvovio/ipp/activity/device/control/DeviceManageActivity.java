/*
 * Shows the user's devices in a WebView page, split into devices the user is binder of and devices
 * shared to them. initData copies the DeviceController device list into bindDev and shareDev, and
 * uiInit serializes both with Gson and pushes them to the page through JavaScript calls. That
 * refresh runs when the page finishes loading, on every resume and on notify message 20001. Clicks
 * on the page come back through the myNative bridge to onClikEvent, which opens a detail screen
 * for the matching device.
 */
package com.syvovio.ipp.activity.device.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DeviceManageActivity extends MyBaseActivity {
    /**
     * bindDev holds devices whose isBinder() is true and shareDev holds all the rest; initData
     * refills both, uiInit serializes them, and setBindDevice/setShareDevice search them by id.
     */
    List<ComDevice> bindDev = new ArrayList<ComDevice>();
    List<ComDevice> shareDev = new ArrayList<ComDevice>();

    public static final String DEVICE_CAMERA = "camera";//摄像头
    public static final String DEVICE_GATEWAY = "gateway";//网关
    public static final String DEVICE_DOOR_WINDOW = "door_window";//门磁

    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/device/device_manage.html");
        // Registers this activity as myNative so page scripts can call onClikEvent and
        // webViewBack.
        webView.addJavascriptInterface(this, "myNative");
        // This dialog is closed by the dismissProgressDialog call at the end of uiInit.
        showProgressDialog(getString(R.string.loading), false);
        initData();

        // uiInit calls functions defined by the loaded page, so the first push waits until the
        // page has finished loading.
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                uiInit();
            }
        });


    }

    /**
     * 初始私有数据
     */
    private void initData() {
        // Clearing first keeps the repeated calls from onCreate, onResume and message 20001 from
        // duplicating entries.
        if (bindDev != null) {
            bindDev.clear();
        }

        if (shareDev != null) {
            shareDev.clear();
        }

        List<ComDevice> device = DeviceController.getInstance().getAllDevice();

        // With no device list both lists stay empty, so uiInit sends two empty arrays.
        if (device == null) return;
        for (ComDevice dev : device) {
            if (dev.isBinder())
                bindDev.add(dev);
            else
                shareDev.add(dev);
        }
    }

    /**
     * Orders devices by type id: d1 of type CAMERA returns -1 whatever d2 is, d1 of the other
     * literal type returns -1 unless d2 is CAMERA, equal non-empty type ids return 0, and every
     * other case returns 1; for example, d1 "X" against d2 CAMERA gives 1.
     */
    class MyComparator implements Comparator<ComDevice> {
        public int compare(ComDevice d1, ComDevice d2) {
            if (d1 != null && !StringUtils.isEmpty(d1.getComDeviceTypeId()) && ("CAMERA").equals(d1.getComDeviceTypeId())) {
                return -1;
            } else if ((d1 != null) && (d2 != null) && !StringUtils.isEmpty(d1.getComDeviceTypeId()) && !StringUtils.isEmpty(d2.getComDeviceTypeId()) && ("SLIFE_GW0001-7406593c56".equals(d1.getComDeviceTypeId())) && !("CAMERA".equals(d2.getComDeviceTypeId()))) {
                return -1;
            } else if ((d1 != null) && (d2 != null) && !StringUtils.isEmpty((d1.getComDeviceTypeId())) && !StringUtils.isEmpty((d2.getComDeviceTypeId())) && (d1.getComDeviceTypeId().equals(d2.getComDeviceTypeId()))) {
                return 0;
            }
            return 1;
        }
    }

    protected void onResume() {
        super.onResume();
        initData();
        uiInit();
    }

    private void uiInit() {

        Gson gson = new Gson();
        // Gson renders each list as a JSON array literal, e.g. two devices become [{...},{...}],
        // which is pasted straight into the JavaScript call as its argument.
        String bindDevJson = gson.toJson(bindDev);
        String shareDevJson = gson.toJson(shareDev);
        LogUtils.d("DeviceManageActivity", "Amy bind size3:" + bindDev.size() + ", str:" + bindDevJson);

        // clear() runs before the two add calls so the page does not keep entries from an earlier
        // push.
        webView.loadUrl("javascript:clear()");
        webView.loadUrl("javascript:addDevBind(" + bindDevJson + ")");
        webView.loadUrl("javascript:addDevShare(" + shareDevJson + ")");

        dismissProgressDialog();
    }


    /**
     * info is JSON carrying "pageName" and "id". "bind" opens DeviceInfoActivity for an own device,
     * "share" DeviceShareInfoActivity for one shared to the user.
     */
    @JavascriptInterface
    public void onClikEvent(String info) {
        // pageName "bind" looks the id up in bindDev and "share" in shareDev; any other pageName
        // does nothing, and an id with no match puts a null extra.
        JSONObject ret = JSONObject.parseObject(info);
        System.out.println(info);
        if (ret.getString("pageName").equals("bind")) {
            Intent intent = new Intent(this, DeviceInfoActivity.class);
            intent.putExtra("comDev", setBindDevice(ret.getString("id")));
            startActivity(intent);
        } else if (ret.getString("pageName").equals("share")) {
            startActivity(new Intent(this, DeviceShareInfoActivity.class).putExtra("comDev", setShareDevice(ret.getString("id"))));
        }
    }

    /*
     * 放回当前点击的设备
     */
    private ComDevice setBindDevice(String id) {
        // Linear search by comDeviceId that returns the list element itself after setting its
        // binder flag to true, or null when no id matches.
        if (bindDev == null)
            return null;
        for (int i = 0; i < bindDev.size(); i++) {
            ComDevice dev = bindDev.get(i);
            if (dev.getComDeviceId().equals(id)) {
                bindDev.get(i).setBinder(true);
                return bindDev.get(i);
            }
        }
        return null;
    }

    /*
     * 放回当前点击的设备
     */
    private ComDevice setShareDevice(String id) {
        // Same search over shareDev, setting the binder flag to false on the returned element.
        if (shareDev == null)
            return null;
        for (int i = 0; i < shareDev.size(); i++) {
            ComDevice dev = shareDev.get(i);
            if (dev.getComDeviceId().equals(id)) {
                shareDev.get(i).setBinder(false);
                return shareDev.get(i);
            }
        }
        return null;
    }


    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    @Override
    protected void onMessageNotify(int what, HttpRequestTask task) {
        super.onMessageNotify(what, task);
        // Message 20001 rebuilds both lists from DeviceController and pushes them to the page
        // again.
        if (what == 20001) {
            initData();
            uiInit();
        }
    }
}
