/*
 * Lets the user pick devices to share with the person named in the intent's ShareInfo, using a
 * local web page. After the page loads, the list of shareable devices is requested; the result is
 * passed through the handler, filtered and sent to the page's addInfo. The page returns the chosen
 * device ids as a JSON array, which become request entries for shareDev. A successful share shows
 * the page's dialog, and the dialog's click refreshes devices and shares and then leaves the
 * screen. canShareList must have arrived before the page's selection or limit checks run, because
 * those methods iterate it.
 */
package com.syvovio.ipp.activity.device.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AllMyDeviceActivity extends MyBaseActivity {
    private final static String TAG = "ShareDeviceActivity";
    /**
     * Filled only by the GET_CAN_SHARE_DEV message, and null until that message arrives.
     */
    private List<ShareDevInfo> canShareList;
    /**
     * Devices in the current share request, cleared and rebuilt each time the page sends a
     * selection.
     */
    private List<ShareDeviceRequestInfo> reqDevList = new ArrayList<>();
    private String mUserid;
    private ShareInfo shareInfo;
    /**
     * When true, the dialog click only finishes this screen; otherwise the stack is popped back to
     * MyShareActivity.
     */
    private boolean activityTag;
    private String suid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog stays up until the device list arrives or its request fails.
        showProgressDialog(getString(R.string.loading), false);
        webView.loadUrl("file:///android_asset/html/share/all_mydevice.html");
        webView.addJavascriptInterface(this, "myNative");
        mUserid = AccountUtils.getInstance().getUserID(this);
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareinfo");
        activityTag = getIntent().getBooleanExtra("activityTag", false);
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                suid = getIntent().getStringExtra("suid");
                // suid falls back to 000000 when the intent does not carry one.
                if (suid == null) {
                    suid = "000000";
                }
                getCanShareDevList();
            }
        });

    }

    private void getCanShareDevList() {
        ShareControl.getInstance(this).getCanShareDevList(ShareEvent.GET_CAN_SHARE_DEV, mUserid, suid);
    }

    private void shareDev() {
        showProgressDialog(getString(R.string.sharing), false);
        // The phone and nickname come from the intent's ShareInfo, which must be non-null at this
        // point.
        ShareControl.getInstance(this).shareDev(ShareEvent.SHARE_DEV, mUserid, shareInfo.phone, shareInfo.nickname, reqDevList);
        MobileAgent.appScenario(this, "分享设备", "分享设备", new GsonBuilder().create().toJson(shareInfo));
    }


    /**
     * Created on the main thread, so handleMessage runs there, where WebView calls must be made.
     * It acts only while the weak reference still holds the activity.
     */
    Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message message) {
            if (mActivity.get() == null) {
                return;
            }
            switch (message.what) {
                case ShareEvent.GET_CAN_SHARE_DEV: {
                    CanShareDevResult canshare = (CanShareDevResult) message.obj;
                    canShareList = canshare.getDevlist();
                    // The raw list is replaced by ShareUtil's filtered list, and the later
                    // selection and limit checks use that filtered list.
                    canShareList = ShareUtil.getInstance().filterDev(canShareList);
                    String json = new Gson().toJson(canShareList);
                    Log.v(TAG, "GET_CAN_SHARE_DEV:" + json);
                    webView.loadUrl("javascript:addInfo(" + json + ")");
                    dismissProgressDialog();
                    break;
                }
                case ShareEvent.SHARE_DEV:
                    //弹出分享成功窗口
                    webView.loadUrl("javascript:showDialog()");
                    ShareUtil.getInstance().refreshNativaList(AllMyDeviceActivity.this);
                    break;
            }
        }
    };


    /**
     * Removes a tag from the comma-separated preset list. Example: "a,b,c" with "b" gives "a,c",
     * and with "a" gives "b,c". Only entries equal to the whole tag are removed.
     */
    private void delDeafaultshare(String delTag) {
        // A null or empty tag leaves the stored list untouched.
        if (delTag == null || delTag.equals("")) {
            return;
        }
        String save = ShareUtil.getInstance().getPresetShare(this, mUserid, "");

        StringBuilder sb = new StringBuilder();
        for (String tag : save.split(",")) {
            if (!tag.equals(delTag)) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(tag);
            }
        }
        String remainingTags = sb.toString();

        // The result is saved even when no entry matched.
        ShareUtil.getInstance().savePresetShare(this, remainingTags, mUserid);
    }


    /**
     * The page calls this before a device is selected. It returns false with a toast when a
     * matching entry has sharenumtody at 10 or more (checked first, share_times_limit) or sharenum
     * at 10 or more (share_person_limit). For example, sharenumtody 3 with sharenum 10 gives the
     * share_person_limit toast. An id not found in canShareList returns true.
     */
    @JavascriptInterface
    public boolean isCanWrap(String devid) {
        for (ShareDevInfo shareinfo : canShareList) {
            if (shareinfo.devid.equals(devid)) {
                if (shareinfo.sharenumtody >= 10) {
                    MyToast.makeText(getResources().getString(R.string.share_times_limit), true, true).show();
                    return false;
                }
                if (shareinfo.sharenum >= 10) {
                    MyToast.makeText(getResources().getString(R.string.share_person_limit), true, true).show();
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Applies the same limit rule as isCanWrap, but shows no toasts.
     */
    public boolean isCanShare(String devid) {
        for (ShareDevInfo shareinfo : canShareList) {
            if (shareinfo.devid.equals(devid)) {
                if (shareinfo.sharenumtody >= 10) {
                    return false;
                }
                if (shareinfo.sharenum >= 10) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when devid is already in the ShareInfo's device list.
     */
    private boolean isshared(String devid) {
        for (ShareDevInfo shareinfo : shareInfo.devlist) {
            if (shareinfo.devid.equals(devid)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Keeps reqDevList free of duplicate ids.
     */
    private boolean isContain(String devid) {
        if (reqDevList == null) {
            return false;
        }
        for (ShareDeviceRequestInfo shareInfo : reqDevList) {
            if (shareInfo.devid.equals(devid)) {
                return true;
            }
        }
        return false;
    }


    @JavascriptInterface
    @Override
    public void onClikEvent(String content) {
        if (!isNetworkOn()) {
            return;
        }

        Log.v(TAG, "onClikEvent:" + content);
        // Any content containing dialogClick is treated as the share dialog's button and is
        // handled before JSON parsing.
        if (content.contains("dialogClick")) {
            //弹出对话框，点击回到分享设备页面
            String delShareTag = ShareUtil.getInstance().getDelShareTag();
            // A non-empty tag from ShareUtil is removed from the saved preset list before the
            // refresh.
            if(!delShareTag.equals("")){
                delDeafaultshare(delShareTag);
            }

            // Reloads all devices for this user and token, and refreshes shares, before leaving
            // the screen.
            DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(AllMyDeviceActivity.this), AccountUtils.getInstance().getUserToken(AllMyDeviceActivity.this));
            ShareControl.getInstance(this).refreshShare();
            if(activityTag){
                finish();
            }else{
                ActivityStack.getInstance().popupToActivity(MyShareActivity.class.getName());
            }
            return;
        }

        // Otherwise the content is a JSON array of device ids; a null or empty array shows
        // share_one_least instead.
        List<String> jsEvents = JSONArray.parseArray(content, String.class);
        if (jsEvents != null && jsEvents.size() > 0) {
            reqDevList.clear();
            for (int i = 0; i < jsEvents.size(); i++) {
                // Each id produces a request only for entries found in canShareList, so unknown
                // ids are dropped and isContain skips repeats. devtype becomes 0 when the entry
                // contains 摄像头 or equals 0, and 1 otherwise. For example, [d1, d1, x] with d1 of
                // devtype 0 gives one request {d1, 0}.
                for (int j = 0; j < canShareList.size(); j++) {
                    if (canShareList.get(j).devid.equals(jsEvents.get(i))) {
                        if (isContain((String) jsEvents.get(i))) {
                            continue;
                        }
                        ShareDeviceRequestInfo reqInfo = new ShareDeviceRequestInfo();
                        reqInfo.devid = canShareList.get(j).devid;
                        if (canShareList.get(j).devtype.contains("摄像头") || canShareList.get(j).devtype.equals("0")) {
                            reqInfo.devtype = "0";
                            reqDevList.add(reqInfo);
                        } else {
                            reqInfo.devtype = "1";
                            reqDevList.add(reqInfo);
                        }
                    }
                }
            }

            shareDev();
        } else {
            MyToast.makeText(getResources().getString(R.string.share_one_least), true, true).show();
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        // Every result closes the progress dialog first, whatever its event.
        dismissProgressDialog();
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case ShareEvent.GET_CAN_SHARE_DEV:
                CanShareDevResult canshare = (CanShareDevResult) task.getData();
                Log.v(TAG, "canShareDev1111111:" + canshare.getDevlist());
                // The result is posted to the handler, which updates canShareList and the page.
                Message msg = new Message();
                msg.what = ShareEvent.GET_CAN_SHARE_DEV;
                msg.obj = canshare;
                handler.sendMessage(msg);
                break;
            case ShareEvent.SHARE_DEV:
                //分享成功，刷新被分享设备查询
                ShareUtil.getInstance().refreshNativaList(this);
                handler.sendEmptyMessage(ShareEvent.SHARE_DEV);
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        dismissProgressDialog();
        super.onHttpRequestFailed(task);
        switch (task.getEvent()) {
            case ShareEvent.GET_CAN_SHARE_DEV:
                MyToast.makeText(getResources().getString(R.string.get_canshare_failed), true, true).show();
                break;
            case ShareEvent.SHARE_DEV:
                MyToast.makeText(getResources().getString(R.string.share_failed), true, true).show();
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        // Errors show the same toasts as failures for both events.
        dismissProgressDialog();
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            case ShareEvent.GET_CAN_SHARE_DEV:
                MyToast.makeText(getResources().getString(R.string.get_canshare_failed), true, true).show();
                break;
            case ShareEvent.SHARE_DEV:
                MyToast.makeText(getResources().getString(R.string.share_failed), true, true).show();
                break;
        }
    }

    @JavascriptInterface
    @Override
    public void webViewBack() {
        finish();
    }

    /**
     * Base for the anonymous handler above; mActivity is package-visible so that subclass can
     * check it.
     */
    static class MyHandler extends Handler {
        WeakReference<AllMyDeviceActivity> mActivity;

        MyHandler(AllMyDeviceActivity activity) {
            mActivity = new WeakReference<AllMyDeviceActivity>(activity);
        }
    }

}
