/*
 * Lists the users a device is shared with and lets the owner remove one or share it with more
 * users. After the page loads, loadShareList picks the source: camera-like devices first fetch
 * their share ids (event 7017), which are stored on comDev before all share persons are fetched,
 * while other devices fetch share persons directly. A GET_ALL_SHARE_PERSON result is filtered to
 * the users whose ids appear in comDev's share list and pushed to the page as JSON. Removing a
 * user sends DELETE_SHARE_DEV, and message 20001 refreshes comDev's share list and reloads.
 */
package com.syvovio.ipp.activity.device.control;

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
import com.syvovio.ipp.activity.device.list.DeviceShareActivity;
import com.syvovio.ipp.activity.device.share.ShareControl;
import com.syvovio.ipp.activity.device.share.ShareDeviceRequestInfo;
import com.syvovio.ipp.activity.device.share.SharePersonInfo;
import com.syvovio.ipp.activity.device.share.ShareUtil;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享用户列表，该界面展示设备分享用户列表
 **/

public class DeviceSharePersonActivity extends MyBaseActivity {
    private ComDevice comDev;
    /**
     * Unfiltered result of the last GET_ALL_SHARE_PERSON request.
     */
    private List<SharePersonInfo> shareList = new ArrayList<SharePersonInfo>();
    /**
     * Filtered users shown on the page; onClikEvent runs on the WebView's JavaScript bridge
     * thread, so reads and writes of this list lock on it.
     */
    private List<SharePersonInfo> sharepersonList = new ArrayList<SharePersonInfo>();
    private List<SharePersonInfo> personInfoList = new ArrayList<SharePersonInfo>();
    /**
     * Filled on message 20001 only so setBindDev can find a fresh copy of comDev.
     */
    List<ComDevice> bindDev = new ArrayList<ComDevice>();

    private List<ShareDeviceRequestInfo> delShareDevList = new ArrayList<ShareDeviceRequestInfo>();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/device/device_share_person.html");
        webView.addJavascriptInterface(this, "myNative");

        // loadShareList and the click handler read comDev without a null check, so this screen
        // requires the comDev extra.
        comDev = (ComDevice) getIntent().getSerializableExtra("comDev");
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Loading waits for the page because results are delivered through the page's
                // addInfo function.
                loadShareList();
            }
        });
        dismissProgressDialog();
    }


    private void loadShareList() {
        // Types containing 摄像头 or 电子猫眼 ask for the camera's share ids by camera id; the result
        // arrives as event 7017.
        if (comDev.getComDeviceType().contains("摄像头") || comDev.getComDeviceType().contains("电子猫眼")) {
            DeviceController.getInstance().getCameraListPerson(7017, comDev.getCameraId());
        } else {
            ShareControl.getInstance(this).getAllShare(ShareEvent.GET_ALL_SHARE_PERSON, AccountUtils.getInstance().getUserID(this));
        }
    }

    protected void onResume() {
        super.onResume();

    }

    @JavascriptInterface
    public String getUiJson(int part, String prams) {
        // Returns an empty string; the page content comes from addInfo instead.
        new JsonFactory();
        return "";
    }

    /***
     * 删除瓦片
     * ***/
    @JavascriptInterface
    public void onClikEvent(String info) {
        if (!isNetworkOn()) {
            return;
        }
        JSONObject ret = JSONObject.parseObject(info);
        LogUtils.d("", info);
        // For remove_device, value is a user id; each list entry with that userid gets a one-entry
        // payload and its own delete request, with the current user first, the target user second
        // and the literal 1.
        if (ret.getString("id").equals("remove_device")) {
            if (sharepersonList == null) {
                return;
            } else {
                synchronized (sharepersonList) {
                for (int i = 0; i < sharepersonList.size(); i++) {
                    if (ret.getString("value").equals(((SharePersonInfo) sharepersonList.get(i)).userid)) {
                        delShareDevList.clear();
                        ShareDeviceRequestInfo shareDev = new ShareDeviceRequestInfo();
                        shareDev.devid = comDev.getComDeviceId();
                        // The camera test here also matches 电子猫眼 and "0", sending devtype "0" with
                        // the camera id.
                        if (comDev.getComDeviceType().contains("摄像头") || comDev.getComDeviceType().contains("电子猫眼") || comDev.getComDeviceType().equals("0")) {
                            shareDev.devtype = "0";
                            shareDev.devid = comDev.getCameraId();
                        } else {
                            shareDev.devtype = "1";
                            shareDev.devid = comDev.getComDeviceId();
                        }
                        delShareDevList.add(shareDev);
                        showProgressDialog(getString(R.string.wait), false);
                        ShareControl.getInstance(this).delDevShare(ShareEvent.DELETE_SHARE_DEV,
                                AccountUtils.getInstance().getUserID(this), ret.getString("value"), 1, delShareDevList);
                    }
                }
                }
            }
        } else if (ret.getString("id").equals("share_more")) {
            // share_more opens DeviceShareActivity with the device, flag true and the current list
            // of share users.
            Intent intent = new Intent(this, DeviceShareActivity.class);
            intent.putExtra("comDev", comDev);
            intent.putExtra("flag", true);
            intent.putExtra("sharepersonList", (Serializable) sharepersonList);
            startActivity(intent);
        }

    }


    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        Gson gson;
        String str;
        switch (task.getEvent()) {
            case ShareEvent.GET_ALL_SHARE_PERSON:
                shareList = (List<SharePersonInfo>) task.getData();
                synchronized (sharepersonList) {
                sharepersonList.clear();
                personInfoList.clear();

                //分享列表不为空时才筛选分享用户(否则会报NullPointException)
                if (shareList != null && comDev.getShareList() != null) {
                    for (int i = 0; i < comDev.getShareList().length; i++) {
                        for (int j = 0; j < shareList.size(); j++) {

                            if (comDev.getShareList()[i].equals(shareList.get(j).userid)) {
                                sharepersonList.add(shareList.get(j));
                            }
                        }
                    }
                }
                gson = new Gson();
                // The JSON is built under the lock and sent to the page after the lock is
                // released.
                str = gson.toJson(sharepersonList);
                }
                webView.loadUrl("javascript:clear()");
                webView.loadUrl("javascript:addInfo(" + str + ")");
                break;
            case ShareEvent.DELETE_SHARE_DEV:
                dismissProgressDialog();
                // The list is emptied after a successful removal and ShareUtil.refreshNativaList
                // is called.
                synchronized (sharepersonList) { sharepersonList.clear(); }
                ShareUtil.getInstance().refreshNativaList(this);
                break;

            case 7017:
                if (mActivityShowing) {
                    // The 7017 result is a String array of user ids stored as comDev's share list,
                    // which the following person fetch is filtered against.
                    comDev.setShareList((String[]) task.getData());
                    ShareControl.getInstance(this).getAllShare(ShareEvent.GET_ALL_SHARE_PERSON, AccountUtils.getInstance().getUserID(this));
                }
                break;

            // 7021 and 7006 only refresh the device list, and only while this screen is showing.
            case 7021:
                if (mActivityShowing)
                    DeviceController.getInstance().refreshDeviceList();
                break;

            case 7006:
                if (mActivityShowing)
                    DeviceController.getInstance().refreshDeviceList();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        // The dialog is dismissed for every error event; the toast appears only for a failed
        // removal.
        dismissProgressDialog();
        switch (task.getEvent()) {
            case ShareEvent.DELETE_SHARE_DEV:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.unshare_failed), true, true).show();
                break;
        }
    }

    /**
     * 返回当前点击的设备
     */
    private ComDevice setBindDev(String id) {
        // Linear search by comDeviceId returning the list element, or null when none matches.
        if (bindDev == null)
            return null;
        for (int i = 0; i < bindDev.size(); i++) {
            ComDevice dev = bindDev.get(i);
            if (dev.getComDeviceId().equals(id)) {

                return bindDev.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onMessageNotify(int event, HttpRequestTask task) {
        super.onMessageNotify(event, task);
        if (event == 20001) {
            // Clearing first keeps repeated notifies from piling up entries.
            if (bindDev != null) bindDev.clear();

            // Only types containing 摄像头 skip this copy, since their ids come from event 7017; if
            // the device is not found, comDev keeps its old share list before loadShareList
            // fetches again.
            if (!comDev.getComDeviceType().contains("摄像头")) {
                bindDev.addAll(DeviceController.getInstance().getAllDevice());
                ComDevice freshDev = setBindDev(comDev.getComDeviceId());
                if (freshDev != null) comDev.setShareList(freshDev.getShareList());
            }
            loadShareList();
        }
    }

}
