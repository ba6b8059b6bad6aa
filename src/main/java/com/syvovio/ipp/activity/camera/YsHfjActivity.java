/*
 * Lists the user's cameras in a local HTML page and opens live play for the one the page picks.
 * After the page loads, and on every resume, initData filters DeviceController's devices to type
 * "CAMERA" and serializes them with Gson. It then calls the page's clear() followed by
 * addDevBind(json). The page calls back through the "myNative" bridge. onClikEvent receives JSON
 * with "pageName" and "id"; for "bind" it marks the matching device as bound and opens
 * EZRealPlayActivity, depending on CheckNetwork.isWifi. webViewBack closes the screen.
 */
package com.syvovio.ipp.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.utils.CheckNetwork;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 萤石云回放机
 */
public class YsHfjActivity extends MyBaseActivity {
    private static final String TAG = "YsHfjActivity";
    /**
     * Copy of every device's reference, refilled on each initData call.
     */
    private ArrayList<ComDevice> deviceList = new ArrayList<ComDevice>();
    private ComDevice htComdev;
    /**
     * Camera-type subset, the same objects that are serialized to the page and searched by id.
     */
    private ArrayList<ComDevice> mydeviceList = new ArrayList<ComDevice>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/device/ys_hfj.html");
        // Exposes this activity to page scripts as myNative; only its @JavascriptInterface methods
        // can be called.
        webView.addJavascriptInterface(this, "myNative");
        showProgressDialog(getString(R.string.inload), true);

        // Device data is pushed only after loading finishes, so that the page's clear and
        // addDevBind functions exist; this also dismisses the progress dialog.
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initData();
            }
        });
    }

    private void initData() {
        deviceList.clear();
        mydeviceList.clear();

        if (DeviceController.getInstance().getAllDevice() != null) {
            deviceList.addAll(DeviceController.getInstance().getAllDevice());
            for (int j = 0; j < deviceList.size(); j++) {
                // Devices with a null type are skipped, and the type must equal "CAMERA" exactly.
                if (deviceList.get(j).getComDeviceTypeId() != null) {
                    if (deviceList.get(j).getComDeviceTypeId().equals("CAMERA")) {
                        mydeviceList.add(deviceList.get(j));
                    }
                }
            }
        }


        String deviceListJson = new Gson().toJson(mydeviceList);
        Log.e(TAG, "initData: mydeviceList" + mydeviceList);

        // clear() runs before each addDevBind because initData runs again on every resume.
        webView.loadUrl("javascript:clear()");
        // The JSON is placed inline as the argument, for example javascript:addDevBind([{...}]).
        webView.loadUrl("javascript:addDevBind(" + deviceListJson + ")");
        dismissProgressDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String htAreaName) {
        com.alibaba.fastjson.JSONObject jsonString = JSONObject.parseObject(htAreaName);
        System.out.println(htAreaName);
        // Only pageName "bind" acts; any other page name is ignored.
        if (jsonString.getString("pageName").equals("bind")) {
            // An isWifi result of 1 opens playback, 2 does nothing, and any other value shows the
            // no-network toast.
            if (CheckNetwork.isWifi(this) == 1) {
                Intent it = new Intent(this, EZRealPlayActivity.class);
                // The extra is null when no camera matches the id.
                it.putExtra("camera_object", setBindDevice(jsonString.getString("id")));
                startActivity(it);
            } else if (CheckNetwork.isWifi(this) == 2) {
            } else {
                MyToast.makeText(getString(R.string.no_network), true, true).show();
            }
        }

    }

    /**
     * Linear search by getComDeviceId. setBinder(true) changes the same object that
     * DeviceController holds, because addAll copied references, not devices.
     */
    private ComDevice setBindDevice(String id) {
        if (mydeviceList == null) {
            return null;
        }
        for (int j = 0; j < mydeviceList.size(); j++) {
            if (mydeviceList.get(j).getComDeviceId().equals(id)) {
                mydeviceList.get(j).setBinder(true);
                return mydeviceList.get(j);
            }
        }
        return null;
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        // Finishing first still lets the dialog be dismissed, since finish only schedules the
        // activity's teardown.
        this.finish();
        dismissProgressDialog();
    }

}
