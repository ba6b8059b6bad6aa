/*
 * Hosts a bundled fridge page in the inherited WebView and passes JSON between that page and one
 * appliance through SmartPJni. onCreate finds the appliance from the intent and from the online
 * set held by WhiteDeviceControl, then loads the page. Once the page finishes loading, it pushes
 * the serial, any state message passed in, and a status query. Orders from the page arrive in
 * onClikEvent, are rebuilt with this appliance as target, and are sent by controlDevice. Replies
 * arrive in onCommandReceived and go back to the page's commonCallback_android.
 */
package com.syvovio.ipp.activity.white;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 冰箱
 */
public class RefrigeractorActivity extends MyBaseActivity {
    /**
     * Raw JSON text from the intent's "msg" extra, forwarded unchanged to the page after it loads;
     * it is null when the extra is absent.
     */
    private String fridgeStateMsg;
    private String TAG = RefrigeractorActivity.class.getSimpleName();
    private ComDevice device = null;
    /**
     * The online appliance whose sn matches the ComDevice id; it stays null when no online entry
     * matches, and every command goes out addressed with it.
     */
    private Device mWDevice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        device = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // Without a device the activity returns before any page is loaded, and onResume then skips
        // the status query as well.
        if (device == null) {
            return;
        }
        Set<Device> onlineWhiteDevices = WhiteDeviceControl.getInstance().getOnlineWhiteDevices();
        // An empty or absent online set only shows the offline toast; the page still loads, with
        // mWDevice left null.
        if (onlineWhiteDevices == null || onlineWhiteDevices.size() <= 0) {
            MyToast.makeText(getResources().getString(R.string.device_off), true, true).show();
        } else {
            Iterator<Device> it = onlineWhiteDevices.iterator();
            while (it.hasNext()) {
                Device nextDevice = it.next();
                if (device.getComDeviceId().equals(nextDevice.sn)) {
                    mWDevice = nextDevice;
                    break;
                }
            }
        }

        fridgeStateMsg = getIntent().getStringExtra("msg");
        webView.getSettings().setDomStorageEnabled(true);
        //设置Application Caches缓存目录
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAppCacheEnabled(true);

        // Page script reaches webViewBack and onClikEvent through the name myNative.
        webView.addJavascriptInterface(this, "myNative");
        // Loading is asynchronous and page callbacks run later on this same UI thread, so the
        // client set just below still sees this page start and finish.
        webView.loadUrl("file:///android_asset/html/device/fridge.html");

        //重新设置web view的webview client
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressDialog(getString(R.string.wait), true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog(); //取消Dialog显示

                JSONObject deviceStateMsg = new JSONObject();

                try {
                    //获取冰箱信息sn
                    deviceStateMsg.put("devicesn", device.getComDeviceId());
                    // The serial goes first so the page knows its appliance before any state
                    // reaches it, e.g. {"devicesn":"<id>"}.
                    webView.loadUrl("javascript:commonCallback_android('" + deviceStateMsg.toJSONString() + "')");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (fridgeStateMsg != null) {
                    LogUtils.d(TAG, "---------deviceStateMsgis is is ----: " + fridgeStateMsg);
                    //获取冰箱当前模式
                    webView.loadUrl("javascript:commonCallback_android('" + fridgeStateMsg + "')");
                }
                // Requests fresh state only after the page script exists, so the reply has a
                // commonCallback_android to land in.
                getFridgeSate(device.getComDeviceId());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start this query goes out in addition to the one sent when the page
        // finishes loading.
        if (device != null) {
            getFridgeSate(device.getComDeviceId());
        }
    }

    /**
     * Page script calls this through myNative to close the screen.
     */
    @JavascriptInterface
    @Override
    public void webViewBack() {
        finish();
    }

    /**
     * @param jsonStr
     * @throws JSONException
     */
    @JavascriptInterface
    @Override
    public void onClikEvent(String jsonStr) throws JSONException {
        LogUtils.d(TAG, "---------jsonStr----: " + jsonStr);
        if (!isNetworkOn())
            return;
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // Only msgtype "order" fills the outgoing object; any other msgtype leaves ordercode at 0,
        // which no case below matches, so nothing is sent.
        JSONObject jsonData = JSON.parseObject(jsonStr);
        JSONObject object = new JSONObject();
        JSONArray moodArray;
        JSONObject moodObject;
        int modeltype = 0, ordercode = 0, value;
        String msgtype = jsonData.getString("msgtype");
        if (msgtype.equals("order")) {
            ordercode = jsonData.getIntValue("ordercode");
            JSONObject ordervalue = jsonData.getJSONObject("ordervalue");
            moodArray = ordervalue.getJSONArray("model");
            moodObject = moodArray.getJSONObject(0);
            value = moodObject.getIntValue("value");
            modeltype = moodObject.getIntValue("modeltype");

            // The page's fields are copied one by one with target set to this appliance's id, so
            // the page never chooses the receiver.
            object.put("target", device.getComDeviceId());
            object.put("ordervalue", ordervalue);
            object.put("ordertype", jsonData.getIntValue("ordertype"));
            object.put("ordercode", jsonData.getIntValue("ordercode"));
            object.put("type", jsonData.getString("type"));
            object.put("msgtype", jsonData.getString("msgtype"));
        }
        switch (ordercode) {
            // Example:
            // {"msgtype":"order","ordercode":1029,"ordervalue":{"model":[{"modeltype":2,"value":1}]}}
            // is sent with ordervalue also holding tempture {value1:0.0,value2:0.0,value3:0.0}.
            case 1029://获取当前模式和设置模式
                if (msgtype.equals("order")) {
                    JSONObject temp = new JSONObject();
                    temp.put("value1", 0.0);
                    temp.put("value2", 0.0);
                    temp.put("value3", 0.0);
                    object.getJSONObject("ordervalue").put("tempture", temp);
                    LogUtils.d(TAG, "FRIDGE_MODE_SET_OR_STAET_GET: " + object.toJSONString());
                    controlDevice(object.toJSONString());
                }
                break;
            // Codes 1025 and 1026 are forwarded exactly as rebuilt above, with no extra fields.
            case 1025:
            case 1026:
            {
                controlDevice(object.toJSONString());

            }
            break;
        }
    }

    /**
     * Builds an instantstatus query for code 1029 addressed to devsn; the answer arrives later in
     * onCommandReceived, not as a return value.
     */
    public void getFridgeSate(String devsn) {
        JSONObject state = new JSONObject();
        state.put("target", devsn);
        state.put("devtype", 1281);
        state.put("ordertype", 0);
        state.put("ordercode", 1029);
        state.put("type", 0x0301);
        state.put("msgtype", "instantstatus");
        controlDevice(state.toJSONString());
    }

    private void controlDevice(String jsonStr) {
        String command = jsonStr;
        // The JSON text is sent as bytes in the platform default charset, addressed by mWDevice
        // rather than by the target field inside it.
        SmartPJni.getInstance().managerSendCommand(mWDevice, command.getBytes());
    }
    @Override
    public void onCommandReceived(Device device, byte[] data) {
        super.onCommandReceived(device, data);
        // Here device is the reporting appliance and this.device is the one shown; reports from
        // any other appliance are ignored.
        if (device.sn.equals(this.device.getComDeviceId())) {
            String whiteDeviceMsg = StringEscapeUtils.unescapeHtml4(new String(data));
            LogUtils.d(TAG, "冰箱数据上报=" + whiteDeviceMsg);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // HTML entities are decoded first. Backslashes are then doubled before
                        // quotes are escaped, so the text fits a single-quoted JavaScript literal.
                        // Reversing the order would double the backslash added before each quote.
                        // Example: it's arrives in the script as it\'s.
                        webView.loadUrl("javascript:commonCallback_android('" + StringEscapeUtils.unescapeHtml4(new String(data)).replace("\\", "\\\\").replace("'", "\\'") + "')");
                    }
                }
            });
        }
    }
}
