/*
 * Lets a WebView page read device state, send control commands and fetch product metadata, and
 * pushes device messages back into the page. The status and control calls return a JsonResp {code,
 * msg, data} string. That string carries Message codes for success and bad input, and DeviceErr
 * ERR_CODE_04 for the other failures. The WebView sits in a static field set by the constructor,
 * so static doMessage targets the page of the latest bridge built.
 */
package com.syvovio.ipp.activity.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlException;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

/**
 * <p> Description:实现前端与原生的交互，提供该方法则需要前端根据协议格式调用. </p>
 */
public class JsBridge implements JsBridgeInterface {


    /**
     *  接入的产品
     */
    private ComDevice comDevice;

    /**
     * 产品页面的mWebView
     */
    private static WebView webView;

    /**
     * 简单的构造方法获得mComDevice和mWebView
     *
     * @param webView   和jsbride交互的网页
     * @param comDevice 接入的产品
     */
    public JsBridge(WebView webView, ComDevice comDevice) {
        this.comDevice = comDevice;
        // The field is static, so a newer bridge redirects doMessage to its own WebView.
        JsBridge.webView = webView;
    }

    /**
     * 实现查询设备状态接口
     *
     * @param str 查询的时候需要的参数，是个json字符串
     * @return 返回设备的信息，是个json字符串
     */
    @JavascriptInterface
    @Override
    public String getDevStatus(String str) {

        JSONObject json = JSONObject.parseObject(str);
        String devid = json.getString("devid");
        String productid = json.getString("productid");
        // A missing or empty devid or productid returns code 2003 without asking the device.
        if (TextUtils.isEmpty(devid) || TextUtils.isEmpty(productid)) {
            return JsonResp.returnStatus(Message.PARAM_ILLEGAL_CODE, Message.PARAM_ILLEGAL_MSG);
        } else {
            try {
                DevUsrNetData devUsrNetData = DevUsrUnit.getInstance().getDeviceState(devid, productid);
                if (devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code)) {
                    String state = devUsrNetData.getState();
                    if (state != null) {
                        // 校验state是合法的json
                        try {
                            // The state is parsed only to confirm it is a JSON object; the raw
                            // string, not the parsed value, is what gets returned.
                            JSONObject.parseObject(state);
                        } catch (JSONException e) {
                            return JsonResp.returnStatus(DeviceErr.ERR_CODE_04.code, DeviceErr.ERR_CODE_04.msg_ch);
                        }
                        // The request's own code field must be 1000 for the state to be returned.
                        // Because state is a String, data reaches JavaScript as an escaped JSON
                        // string rather than as a nested object.
                        if (json.getString("code").equals("1000")) {
                            return JsonResp.returnSuccess(state);
                        } else {
                            return JsonResp.returnStatus(DeviceErr.ERR_CODE_04.code, DeviceErr.ERR_CODE_04.msg_ch);
                        }
                    } else {
                        return JsonResp.returnStatus(DeviceErr.ERR_CODE_04.code, DeviceErr.ERR_CODE_04.msg_ch);
                    }
                } else {
                    return JsonResp.returnStatus(DeviceErr.ERR_CODE_04.code, DeviceErr.ERR_CODE_04.msg_ch);
                }
            } catch (IPPUserException e) {
                e.printStackTrace();
            }
            // Reached only when getDeviceState throws, since every branch inside the try returns.
            return JsonResp.returnStatus(DeviceErr.ERR_CODE_04.code, DeviceErr.ERR_CODE_04.msg_ch);

        }
    }

    /**
     * 实现控制设备的接口
     *
     * @param devid   设备device_id
     * @param message 控制指令
     * @return 返回给js，供设备控制结果
     */
    @JavascriptInterface
    @Override
    public String controlDev(String devid, String message) {
        IPPControlManager ippControlManager = IPPControlManager.getInstance();
        try {
            // The SDK takes the command first and the device id second. The reply bytes are
            // decoded with the platform default charset. A ret of 0 means the command was
            // accepted, while a nonzero or missing ret gives ERR_CODE_04.
            IPPService ippService = ippControlManager.controlDevice(message, devid);
            if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                JSONObject json = JSONObject.parseObject(new String(ippService.getdata()));

                if (json.containsKey("ret")) {
                    int ret = json.getIntValue("ret");
                    if (ret == 0) {
                        LogUtils.d("JsBridge", "设备返回控制成功");
                        // The parsed reply is nested as the data object, so a reply {"ret":0}
                        // appears as data {"ret":0}.
                        return JsonResp.returnSuccess(json);
                    } else {
                        LogUtils.d("JsBridge", "设备返回控制失败:ret = " + ret);
                        return JsonResp.returnStatus(DeviceErr.ERR_CODE_04.code, DeviceErr.ERR_CODE_04.msg_ch);
                    }
                } else {
                    LogUtils.d("JsBridge", "sdk返回控制失败:return = " + ippService.getReturn());
                    return JsonResp.returnStatus(DeviceErr.ERR_CODE_04.code, DeviceErr.ERR_CODE_04.msg_ch);
                }
            } else {
                LogUtils.d("JsBridge", "sdk返回控制失败:return = " + ippService.getReturn());
                return JsonResp.returnStatus(DeviceErr.ERR_CODE_04.code, DeviceErr.ERR_CODE_04.msg_ch);
            }
        } catch (IPPControlException e) {
            e.printStackTrace();
        }
        return JsonResp.returnStatus(DeviceErr.ERR_CODE_04.code, DeviceErr.ERR_CODE_04.msg_ch);
    }

    /**
     * 为了给js提供metaid
     */
    @JavascriptInterface
    @Override
    public String getMetaData() {
        // fastjson serialises comDevice through its getters, so the page sees its public
        // properties.
        return JSONObject.toJSONString(comDevice);
    }

    public static void doMessage(String message) {
        // Skipped when no bridge has set a WebView or the message is empty; evaluateJavascript
        // must run on the UI thread.
        if (webView != null && !TextUtils.isEmpty(message)) {
            String payload;
            try {
                // Round-tripping proves the message is JSON and yields compact text usable as a
                // JavaScript literal. For example, { "a" : 1 } becomes {"a":1}, giving
                // javascript:IPPINTE.sub.doMessage({"a":1}). Non-JSON text is logged and dropped.
                payload = JSON.toJSONString(JSON.parse(message));
            } catch (JSONException e) {
                LogUtils.d("JsBridge", "消息不是合法的json");
                return;
            }
            webView.evaluateJavascript("javascript:IPPINTE.sub.doMessage(" + payload + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }
}
