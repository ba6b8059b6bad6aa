/*
 * Shows a page for picking a sub-device of one multi-channel device. After the page loads, it
 * reads the device item, the sight and the type from the intent, closing at once when the item is
 * missing. Otherwise it requests the sub-device names tagged with
 * SightEvent.GET_MULTI_DEVICE_NAME. The response is turned into a JSON array of name and point
 * pairs and passed to the page's init function. A tap from the page opens
 * SceneSelectActionActivity with the same item, sight and type that this screen received.
 */
package com.syvovio.ipp.activity.sight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.MulLightNameInfo;
import com.syvovio.ipp.activity.cmm.MulLightResult;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.sight.bean.SceneExeList;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SceneSelectMultiDeviceActivity extends MyBaseActivity {
    private final String TAG = SceneSelectMultiDeviceActivity.class.getSimpleName();
    /**
     * Defaults to 1 when the caller passes no type extra.
     */
    private int type;//1：触发条件  2：执行条件
    private SceneExeList item;
    private Sight sight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/sight/scene_select_multi_device.html");
        webView.addJavascriptInterface(this, "myNative");
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d(TAG, "onPageFinished");
                item = getIntent().getParcelableExtra("item");
                sight = getIntent().getParcelableExtra("data");
                type = getIntent().getIntExtra("type", 1);
                // Without an item there is no device id to query, so the screen closes before any
                // request is made.
                if (item == null) {
                    finish();
                    return;
                }
                // The event tag lets onHttpRequestSuccess and onHttpRequestError pick out this
                // response.
                ListControl.getInstance(SceneSelectMultiDeviceActivity.this).getMulLightName(SightEvent.GET_MULTI_DEVICE_NAME, item.getDevid(), item.getProductid());
            }
        });
    }

    @Override
    public void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        if (task.getEvent() == SightEvent.GET_MULTI_DEVICE_NAME) {
            try {
                MulLightResult result = (MulLightResult) task.getData();
                // A null result or name list leaves the page uninitialised without any message to
                // the user.
                if (result != null && result.getNamelist() != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (MulLightNameInfo item : result.getNamelist()) {
                        // Each entry becomes an object such as {"name":"Hall","point":1}; put
                        // returns the same JSONObject, which allows the chained calls, and its
                        // checked JSONException is caught below.
                        jsonArray.put(new JSONObject().put("name", item.getNickname()).put("point", item.getPoint()));
                    }
                    LogUtils.d(TAG, "Json str:" + jsonArray.toString());
                    // Escape for the single-quoted JavaScript string literal
                    String jsValue = jsonArray.toString().replace("\\", "\\\\").replace("'", "\\'");
                    webView.loadUrl("javascript:init('选择子设备','" + jsValue + "')");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        if (task.getEvent() == SightEvent.GET_MULTI_DEVICE_NAME) {
            // The error path shows a toast but leaves the page uninitialised.
            MyToast.makeText(getString(R.string.init_failed_retry), true, true).show();
        }
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String param) {
        try {
            LogUtils.d(TAG, "jsonStr:" + param);
            if (TextUtils.isEmpty(param)) {
                return;
            }
            JSON.parseObject(param).getIntValue("index");
            // Tapping does nothing until the item has been read in onPageFinished.
            if (item != null) {
                startActivity(new Intent().setClass(this, SceneSelectActionActivity.class)
                        .putExtra("item", item)
                        .putExtra("data", sight)
                        .putExtra("type", type));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    private class SubDevice implements Serializable {
        private String name;
        private int point;

        public SubDevice(String name, int point) {
            this.name = name;
            this.point = point;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
