/*
 * Hosts the scene panel's HTML page in the WebView and connects it to the device layer. The page
 * calls back through the myNative interface with type/value JSON: edit opens the detail screen for
 * one of four scene points, exec asks SightPanelController to run a scene on the device's linker,
 * and setting opens the device detail screen. When the page finishes loading and on each resume,
 * init pushes the binding state into the page and refetches the scene list, which the controller
 * caches for later edit clicks. Request outcomes come back through the base class callbacks keyed
 * by event, which dismiss the progress dialog or show a toast.
 */
package com.syvovio.ipp.activity.device.panel;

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
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.bean.SightPanel;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 子瞳设备控制界面
 */
public class SightPanelActivity extends MyBaseActivity {
    private static final String TAG = SightPanelActivity.class.getSimpleName();
    /**
     * Message codes handled by MyHandler: SHOW_TOAST carries toast text and JS_LOAD carries a URL
     * to load in the WebView.
     */
    private static final int SHOW_TOAST = 67;
    private static final int JS_LOAD = 151;
    private final Handler handler = new MyHandler(this);
    private ComDevice comDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page and the myNative interface are set up before the device check, so the page
        // still loads when no device was passed. In that case no WebViewClient is installed and
        // init returns at once.
        webView.loadUrl("file:///android_asset/html/device/sight_panel.html");
        webView.addJavascriptInterface(this, "myNative");
        // The device arrives as a Serializable extra under "DeviceItem", the same key used when
        // opening DeviceDetailActivity.
        comDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        if (comDevice == null) return;

        // init is run after onPageFinished because its javascript: URL calls initSeting, which the
        // page defines. Since onResume also calls init, the first start sends the detail request
        // twice.
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                init();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    private void init() {
        if (comDevice == null) return;
        //设置switch
        webView.loadUrl("javascript:initSeting(" + comDevice.isBinder() + ")");
        showProgressDialog(getString(R.string.wait), true);
        // getSightDetail empties the controller's cache first, so an edit click made before the
        // reply arrives builds a fresh scene.
        SightPanelController.getInstance().getSightDetail(DeviceEvent.GetSightPanelDetail, comDevice.getComDeviceId());
    }

    /**
     * Called by the page from the WebView's JavaScript thread with JSON such as
     * {"type":"edit","value":"2"}. It does nothing while the network is off.
     */
    @JavascriptInterface
    @Override
    public void onClikEvent(String jsonStr) {
        if (!isNetworkOn()) return;
        LogUtils.i(TAG, jsonStr);
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        final String type = jsonObject.getString("type");
        final String value = jsonObject.getString("value");
        switch (type) {
            case "edit":
                // value must be an integer string naming the scene point. For a point outside 1–4,
                // or when nothing is cached, getSightPanel returns null and a new "senceSet" scene
                // is built for that point. A cached scene without a device list gets an empty one,
                // so the detail screen always receives a list.
                SightPanel sightPanel = SightPanelController.getInstance().getSightPanel(Integer.parseInt(value));
                if (sightPanel == null) {
                    sightPanel = new SightPanel();
                    sightPanel.setDeviceId(comDevice.getComDeviceId());
                    sightPanel.setPoint(Integer.parseInt(value));
                    sightPanel.setMethod("senceSet");
                    sightPanel.setDeviceList(new ArrayList<>());
                } else if (sightPanel.getDeviceList() == null)
                    sightPanel.setDeviceList(new ArrayList<>());
                SightPanelDetailActivity.go(this, sightPanel, comDevice.getLinker());
                break;
            case "exec":
                // The point is parsed from value. The outcome returns as ExeSightInPanel in the
                // callbacks below.
                SightPanelController.getInstance().exeSight(DeviceEvent.ExeSightInPanel, comDevice.getLinker(), comDevice.getComDeviceId(), comDevice.getProductid(), Integer.parseInt(value), 13044);
                break;
            case "setting":
                startActivity(new Intent(SightPanelActivity.this, DeviceDetailActivity.class).putExtra("DeviceItem", comDevice));
                break;
        }
    }

    /****************************************************
     * 页面间相互通信
     * HTML 调用 Android 方法
     ****************************************************/
    @JavascriptInterface
    @Override
    public void webViewBack() {
        finish();
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask htr) {
        super.onHttpRequestSuccess(htr);
        // Results that arrive while the screen is not showing are ignored.
        if (!mActivityShowing)
            return;
        switch (htr.getEvent()) {
            case DeviceEvent.GetSightPanelDetail:
                // The progress dialog opened in init is closed here or in onHttpRequestError.
                dismissProgressDialog();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask htr) {
        super.onHttpRequestFailed(htr);
        if (!mActivityShowing)
            return;
        switch (htr.getEvent()) {
            case DeviceEvent.ExeSightInPanel:
                // For this event the data is the device's nonzero ret, which the controller stores
                // before sending 1001.
                int ret = (Integer) htr.getData();
                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
            case 5202:
                MyToast.makeText(getResources().getString(R.string.del_scene_fail), true, true).show();
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask htr) {
        // The guard comes before super, so the base error handling is also skipped while the
        // screen is hidden.
        if (!mActivityShowing)
            return;
        super.onHttpRequestError(htr);
        switch (htr.getEvent()) {
            case DeviceEvent.GetSightPanelDetail:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.get_sight_fail), true, true).show();
                break;
            case DeviceEvent.ExeSightInPanel:
                // The controller stores an IPPService.Errcode before sending 1002. Codes not
                // listed below show no toast.
                IPPService.Errcode result = (IPPService.Errcode) htr.getData();
                if (result.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getString(R.string.device_not_exist), true, true).show();
                } else if (result.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getString(R.string.send_command_failed), true, true).show();
                } else if (result.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getString(R.string.device_no_response), true, true).show();
                } else if (result.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getString(R.string.app_disconnect), true, true).show();
                }
                break;
            case 5201:
                MyToast.makeText(getString(R.string.get_sight_fail), true, true).show();
                break;
        }
    }

    @Override
    protected void onMessageNotify(int msgType, HttpRequestTask msg) {
        super.onMessageNotify(msgType, msg);
        switch (msg.getEvent()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued toast and JS messages so that none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Queues the toast on the handler's looper, so this can be called from the JavaScript thread.
     */
    private void sendToastMessage(String text) {
        Message message = Message.obtain();
        message.what = SHOW_TOAST;
        message.obj = text;
        handler.sendMessage(message);
    }

    /**
     * Queues a javascript: URL so that loadUrl runs on the handler's thread instead of the
     * caller's.
     */
    private void loadJs(String js) {
        Message.obtain(handler, JS_LOAD, js).sendToTarget();
    }

    /**
     * Static, and holds the activity only weakly, so queued messages do not keep a destroyed
     * activity alive. Once the activity is collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        private final WeakReference<SightPanelActivity> mActivity;

        public MyHandler(SightPanelActivity activity) {
            mActivity = new WeakReference<SightPanelActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null)
                return;

            if (msg.what == SHOW_TOAST) {
                MyToast.makeText((String) msg.obj, true, true).show();
            } else if (msg.what == JS_LOAD) {
                String js = (String) msg.obj;
                ((SightPanelActivity) mActivity.get()).webView.loadUrl(js);
            }
        }
    }
}
