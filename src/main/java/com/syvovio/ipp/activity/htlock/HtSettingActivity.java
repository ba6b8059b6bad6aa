/*
 * Shows a lock's details page in a WebView and routes its buttons to rename, reminder,
 * other-settings and unbind actions. initData clears the page and, for a bound device, fills it
 * through addInfo5 with the display name, upgrade version, type id and online flag. It runs when
 * the page finishes loading and again on each onResume. An unbind goes through the SDK, and when
 * event 4 arrives with devDelFlag set the cloud record and local entry are removed and the
 * activity stack is popped back to the main screen.
 */
package com.syvovio.ipp.activity.htlock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.htlock.remindset.HtLockRemindSetActivity;
import com.syvovio.ipp.activity.htlock.remindset.HtLockRemindSetOtherActivity;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;

public class HtSettingActivity extends MyBaseActivity implements WukitEventHandler {
    private final String TAG = HtSettingActivity.class.getSimpleName();
    AllKit acKit;

    private ComDevice htComdev;
    private String modifieddevName;
    /**
     * Passed to the page in quotes as the third addInfo5 argument.
     */
    private String deviceTypeID = "9";
    RfHtlInfo mHtl;

    /**
     * Written by HtModifyNameActivity and cleared when this page is created for another device. When
     * non-empty, it is shown instead of the device's own name.
     */
    public static String htlModifiedNickName;
    /**
     * Device id that htlModifiedNickName belongs to; it is static so it outlives each instance of
     * this page.
     */
    private static String htlNickNameDevId;
    /**
     * Set only when this page sends an unbind, so event 4 is acted on only after such a request.
     */
    private boolean devDelFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/device/htl_device_details.html");
        webView.addJavascriptInterface(this, "myNative");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//固定竖屏显示
        htComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        if (htComdev == null) {
            return;
        }

        // Example: lock A is renamed "Front", then lock B is opened. The ids differ, so the name
        // is cleared and B shows its own name. TextUtils.equals also counts two nulls as equal.
        if (!TextUtils.equals(htlNickNameDevId, htComdev.getDevid())) {
            htlModifiedNickName = null;
        }
        htlNickNameDevId = htComdev.getDevid();
        // Read once here; if it is null or empty, initData returns after clearing the page and
        // adds no info.
        modifieddevName=htComdev.getComDeviceName();

        webView.setWebViewClient(new CHWebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs before the page has loaded, and the onPageFinished call covers that
        // first fill; this call refreshes the page when the user returns, for example after a
        // rename.
        if (htComdev != null) {
            initData();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (htComdev == null) {
            return;
        }
        // The ranges 600 to 699 and 100 to 199 are tied to this device's handle, while 0 to 99,
        // which holds event 4, uses 0.
        BaseApplication.getInstance().getHtSdk().registerEvent(600, 699,htComdev.getHandle(), this);
        BaseApplication.getInstance().getHtSdk().registerEvent(0, 99,0, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(100, 199,htComdev.getHandle(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);
    }

    private void initData() {
        acKit = BaseApplication.getInstance().getHtSdk();
        mHtl = acKit.rfHtlGetInfo(htComdev.getHandle());
        // Runs before any early return, so the page is cleared even when nothing is added after
        // it.
        webView.loadUrl("javascript:clearOldInfo()");
        if(modifieddevName == null || modifieddevName.isEmpty()){
            return;
        }
        if (htComdev.isBinder()) {
            // Example: htlModifiedNickName "Front" is shown as the name; if it is null or "" the
            // device's own name is used.
            String showName = htlModifiedNickName != null && !htlModifiedNickName.isEmpty() ? htlModifiedNickName : htComdev.getComDeviceName();
            // The online value goes in without quotes, as a JavaScript literal.
            webView.loadUrl("javascript:addInfo5('" + jsEscape(showName) + "','" + jsEscape(mHtl.commonInfo.upgrade_version) + "','" + deviceTypeID + "'," + htComdev.getOnline() + ")");
        }
        Log.e(TAG, "initData:############# ");
    }

    // 转义后放入JS单引号字符串中
    private static String jsEscape(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String parma) {
        // With no network every page click is dropped, navigation included.
        if(!isNetworkOn())
            return;
        System.out.println("HtlConfigActivity" + parma);
        JSONObject json = JSONObject.parseObject(parma);
        System.out.println(parma);

        switch (json.getString("id")) {
            case "device_update_name":
                Intent intent1 = new Intent(HtSettingActivity.this, HtModifyNameActivity.class);
                intent1.putExtra("DeviceItem", htComdev);
                startActivity(intent1);
                break;
            // the lock's reminder and volume/language screens, which nothing else opens
            case "remind_set":
                startActivity(new Intent(this, HtLockRemindSetActivity.class).putExtra("DeviceItem", htComdev));
                break;
            case "other_set":
                // This screen gets the device under the key "Device", unlike the others, which use
                // "DeviceItem".
                startActivity(new Intent(this, HtLockRemindSetOtherActivity.class).putExtra("Device", htComdev));
                break;
            case "device_recoder":
                MyToast.makeText(getString(R.string.already_newest),true,true).show();
                break;
            case "unbind":
                // Unbinds this device's handle from the master handle the SDK reports for it; the
                // result arrives later as event 4 in callback.
                int masterhandle = acKit.rfGetMasterHandle(htComdev.getHandle());
                acKit.rfgwUnbindSlave(masterhandle,new int[]{htComdev.getHandle()});
                showProgressDialog(getString(R.string.deleting),true);
                devDelFlag = true;
                break;
        }
    }



    @Override
    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    @Override
    public void callback(int event, int handle, int errno) {
        Log.e(TAG, "xxxddd sdk event = " + event + " hanlde = " + handle + " errno = " + errno);
        switch (event) {
            case 4:
                // Needs both a visible page and an unbind sent from it; devDelFlag is reset so a
                // later event 4 does nothing.
                if (!isShowing() || !devDelFlag) {
                    return;
                }
                //关闭加载动画对话框
                dismissProgressDialog();
                devDelFlag = false;
                //设备有云端id时请求云端删除
                if (!TextUtils.isEmpty(htComdev.getDevid())) {
                    ConnectController.getInstance().
                            delHtl(7030, AccountUtils.getInstance().getUserID(this), String.valueOf(htComdev.getDevid()));
                    DeviceController.getInstance().removeNativeData(htComdev.getComDeviceId());
                }
                backToMain();
                break;
        }
    }

    public void backToMain() {
        // The device list is refreshed before the stack is popped, so the main screen no longer
        // shows the unbound lock.
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }

    @Override
    @JavascriptInterface
    public String getUiJson(int type, String params) {
        return null;
    }
}
