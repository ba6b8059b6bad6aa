/*
 * Drives a two-channel curtain page shown in a WebView whose HTML file is named by
 * getHtmlFilePath. onPageLoaded asks for the two channel nicknames and the current curtain state,
 * and the HTTP callbacks push the results into the page as javascript: URLs. The page calls
 * onClikEvent with a JSON string holding either cmd (move a channel) or name (rename a channel),
 * each tied to point 1 or 2. name1 and name2 cache the current nicknames for duplicate checks.
 * changePoint and changeName hold a rename that was sent until its success reply arrives.
 */
package com.syvovio.ipp.activity.cmm;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 两路窗帘
 */

public class CurtainTwoActivity extends CMMBaseActivity {

    private final String TAG = CurtainTwoActivity.class.getSimpleName();
    /**
     * Nicknames for point 1 and point 2. They start empty, are filled from the GET_CURTAIN_NAME
     * reply, and are updated after a successful rename.
     */
    private String name1 = "";
    private String name2 = "";
    /**
     * The rename that is waiting for its reply. changeName sets these just before
     * modifyMulLightName is sent, and the CHANGE_CURTAIN_NAME success case copies changeName into
     * name1 or name2 according to changePoint.
     */
    private String changeName;
    private int changePoint;

    /**
     * 页面加载完成
     */
    @Override
    protected void onPageLoaded() {
        // 获取窗帘名称
        ListControl.getInstance(this).getMulLightName(CMMEvent.GET_CURTAIN_NAME, mComDevice.getComDeviceId(), mComDevice
                .getComDeviceTypeId());
        // 获取窗帘状态
        ListControl.getInstance(this).getDevStatus(GetDevState.GET_CurtainTwo_STATE, mComDevice.getComDeviceId(), mComDevice
                .getComDeviceTypeId());
    }

    @Override
    protected void onCommandGetted(String command) {
    }

    /**
     * Called by the page's JavaScript. Returns at once when isNetworkOn() reports false, before
     * the string is logged or parsed.
     */
    @JavascriptInterface
    @Override
    public void onClikEvent(String click) {
        if (!isNetworkOn()) {
            return;
        }
        LogUtils.i(TAG, "收到指令：" + click);
        // By operator precedence this rejects click when it is empty, or when it lacks "point" and
        // also lacks "cmd" or "name". {"point":1,"cmd":0} passes. A string with "cmd" and "name"
        // but no "point" also passes, and it then throws at getInt("point") into the catch below.
        if (TextUtils.isEmpty(click) || !click.contains("point") && (!click.contains("cmd") || !click.contains("name"))) {
            LogUtils.e(TAG, "cmd error");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(click);
            // A cmd key takes priority over name. point and cmd are both read with getInt, so a
            // missing or non-numeric value throws JSONException into the catch.
            if (jsonObject.has("cmd")) {
                // 窗帘控制
                showProgressDialog("", true);
                DevController.getInstance()
                        .contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG, mComDevice.getLinker(), mComDevice
                                .getComDeviceId(), mComDevice.getProductid(), CMMServiceEvent.CHANGE_CURTAIN, jsonObject
                                .getInt("point"), jsonObject.getInt("cmd"));
            } else if (click.contains("name")) {
                // 改名
                changeName(jsonObject.getInt("point"), jsonObject.getString("name"));
            }
        } catch (Exception e) {
            // A parse or call failure is only logged. Nothing is reported back to the page.
            LogUtils.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        // task.getEvent() tells which earlier request this reply answers. Events with no case here
        // are ignored.
        switch (task.getEvent()) {
            case CMMEvent.GET_CURTAIN_NAME:// 获取名称
                MulLightResult mulLightResult = (MulLightResult) task.getData();
                // Names are applied only when exactly two entries come back. An entry whose point
                // is neither 1 nor 2 is skipped. If both entries share a point, the later one wins
                // and the other name keeps its previous value.
                if (mulLightResult != null && mulLightResult.getNamelist() != null && mulLightResult.getNamelist()
                        .size() == 2) {
                    List<MulLightNameInfo> mulLightNameInfos = mulLightResult.getNamelist();
                    for (MulLightNameInfo mulLightNameInfo : mulLightNameInfos) {
                        if (mulLightNameInfo.getPoint() == 1) {
                            name1 = mulLightNameInfo.getNickname();
                        } else if (mulLightNameInfo.getPoint() == 2) {
                            name2 = mulLightNameInfo.getNickname();
                        }
                    }
                    // 名称作为 JS 字符串字面量传入，避免引号等字符破坏脚本
                    webView.loadUrl("javascript:initName(" + JSONObject.quote(name1) + "," + JSONObject.quote(name2) + ")");
                }
                break;
            case CMMEvent.CHANGE_CURTAIN_MSG:
                dismissProgressDialog();
                // The curtain-command reply carries an Integer, which is unboxed here. The
                // variable is final so the delayed Runnable can capture it.
                final int cmd = (int) task.getData();
                // 5s后刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Guards against webView being null by the time the 5000 ms delay
                                // has passed.
                                if (webView != null) {
                                    webView.loadUrl("javascript:refresh(" + cmd + ")");
                                    // 模拟一次获取状态成功的返回
                                    webView.loadUrl(
                                            "javascript:renderData('[{\"devstate\":0,\"point\":2},{\"devstate\":100,\"point\":1}]')");

                                }
                            }
                        });
                    }
                }, 5000);
                break;
            case CMMEvent.CHANGE_CURTAIN_NAME: // 改名
                // Only the cached name for the renamed point changes. A changePoint other than 1
                // or 2 leaves both names as they were.
                switch (changePoint) {
                    case 1:
                        name1 = changeName;
                        break;
                    case 2:
                        name2 = changeName;
                        break;
                }

                break;
            // The reply is a JSON string. Its status field is passed to renderData as a quoted
            // JavaScript string literal. Malformed JSON or a missing status shows the
            // get_state_failed toast instead.
            case GetDevState.GET_CurtainTwo_STATE: // 获取窗帘状态
                dismissProgressDialog();
                String json = (String) task.getData();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    LogUtils.d(TAG, "curtain state:" + jsonObject.getString("status"));
                    webView.loadUrl("javascript:renderData(" + JSONObject.quote(jsonObject.getString("status")) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                }
                break;
        }
    }

    /**
     * Failure and error replies are handled the same way, and only for the state request. Other
     * events get no handling here.
     */
    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        switch (task.getEvent()) {
            case GetDevState.GET_CurtainTwo_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
        }

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        switch (task.getEvent()) {
            case GetDevState.GET_CurtainTwo_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
        }
    }

    /**
     * The base class handling runs first. The CHANGE_CURTAIN_MSG case adds nothing to it.
     */
    @Override
    protected void onMessageNotify(int messageType, HttpRequestTask msg) {
        super.onMessageNotify(messageType, msg);
        switch (msg.getEvent()) {
            case CMMEvent.CHANGE_CURTAIN_MSG:
                break;
        }
    }


    /**
     * Checks a rename before sending it. An empty name shows nickname_empty. A name equal to this
     * point's current name is dropped silently. A name equal to the other point's name shows
     * nickname_exit. For example, with name1 "A" and name2 "B", renaming point 1 to "B" is
     * refused, to "A" does nothing, and to "C" is sent. A point other than 1 or 2 skips the
     * duplicate checks and is sent as given.
     */
    private void changeName(int point, String name) {
        if (TextUtils.isEmpty(name)) {
            MyToast.makeText(getResources().getString(R.string.nickname_empty), true, true).show();
            return;
        }
        switch (point) {
            case 1:
                if (name.equals(name1)) {
                    return;
                } else if (name.equals(name2)) {
                    MyToast.makeText(getResources().getString(R.string.nickname_exit), true, true).show();
                    return;
                }
                break;
            case 2:
                if (name.equals(name2)) {
                    return;
                } else if (name.equals(name1)) {
                    MyToast.makeText(getResources().getString(R.string.nickname_exit), true, true).show();
                    return;
                }
                break;
        }

        // Stored before the request so the success handler knows which cached name to replace and
        // with what.
        changePoint = point;
        changeName = name;
        ListControl.getInstance(this)
                .modifyMulLightName(CMMEvent.CHANGE_CURTAIN_NAME, mComDevice.getComDeviceId(), point, name,
                        AccountUtils.getInstance().getUserID(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the HTML page used for this activity's WebView.
     */
    @Override
    protected String getHtmlFilePath() {
        return "curtains_two.html";
    }
}
