/*
 * Passes WebView page events to an Android Handler. The page calls onClikEvent with JSON, and the
 * type and id pair selects a message code for the Handler given at construction. "detail" events
 * send empty messages. "btnClick" events parse the nested "value" JSON and put its fields into a
 * Bundle. webViewBack sends code 3, so the owning screen interprets every code on that handler's
 * thread.
 */
package com.syvovio.ipp.activity.device.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;

public class JsInterface {
    /**
     * Receives every message this bridge sends; it is set only once, in the constructor.
     */
    private Handler handler;

    public JsInterface(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public String add(int x, int y) {
        // Int addition wraps on overflow, so add(Integer.MAX_VALUE, 1) returns "-2147483648".
        return "" + (x + y);
    }

    @JavascriptInterface
    public void onClikEvent(String value) {
        JSONObject jsonObject = JSONObject.parseObject(value);
        // "btnClick" values carry nicknames and passwords, so their raw payload and value print as
        // "[hidden]".
        boolean hidden = "btnClick".equals(jsonObject.getString("type"));
        System.out.println(hidden ? "[hidden]" : value);
        System.out.println("========" + jsonObject.getString("type") + "=========");
        System.out.println("========" + jsonObject.getString("id") + "=========");
        System.out.println("========" + (hidden ? "[hidden]" : jsonObject.getString("value")) + "=========");
        System.out.println("========" + jsonObject.getString("deviceId") + "=========");
        System.out.println("========" + jsonObject.getString("pageName") + "=========");
        if (jsonObject.getString("type").equals("switch")) {
        }
        else if (jsonObject.getString("type").equals("detail")) {
            // Codes are shared: three ids send 3, the same code as webViewBack. "device_recoder"
            // sends nothing, and unlisted ids are ignored.
            switch (jsonObject.getString("id")) {
                case "device_update_name": // 修改名称
                    handler.sendEmptyMessage(1);
                    break;
                case "device_info_name":
                    handler.sendEmptyMessage(3);
                    break;
                case "device_info_share":
                    handler.sendEmptyMessage(3);
                    break;
                case "device_recoder":
                    break;
                case "device_share":
                    handler.sendEmptyMessage(2);
                    break;
                case "device_info_version":
                    handler.sendEmptyMessage(3);
                    break;
                case "a1":
                    handler.sendEmptyMessage(10);
                    break;
                case "a2":
                    handler.sendEmptyMessage(11);
                    break;
                case "a3":
                    handler.sendEmptyMessage(12);
                    break;
            }
        }
        else if (jsonObject.getString("type").equals("btnClick")) {
            switch (jsonObject.getString("id")) {
                case "nick_name":
                    Message msg1 = handler.obtainMessage();
                    msg1.what = 13;
                    Bundle bundle1 = new Bundle();
                    // The "value" field is itself a JSON string, and the nickname is read from its
                    // "a" key.
                    bundle1.putString("name", JSONObject.parseObject(jsonObject.getString("value")).getString("a"));
                    msg1.setData(bundle1);
                    handler.sendMessage(msg1);
                    break;
                case "old_password":
                    Message msg2 = handler.obtainMessage();
                    msg2.what = 14;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("oldpassword", JSONObject.parseObject(jsonObject.getString("value")).getString("a"));
                    msg2.setData(bundle2);
                    handler.sendMessage(msg2);
                    break;
                case "newpwd":
                    Message msg3 = handler.obtainMessage();
                    msg3.what = 15;
                    Bundle bundle3 = new Bundle();
                    // Both new password entries are passed unchanged under separate keys, for code
                    // 15.
                    bundle3.putString("newpwd_1",
                                      JSONObject.parseObject(jsonObject.getString("value")).getString("newpwd_1"));
                    bundle3.putString("newpwd_2",
                                      JSONObject.parseObject(jsonObject.getString("value")).getString("newpwd_2"));
                    msg3.setData(bundle3);
                    handler.sendMessage(msg3);
                    break;
            }
        }
    }

    @JavascriptInterface
    public void webViewBack() {
        System.out.println("back");
        // Back uses code 3, the same as the info detail ids.
        handler.sendEmptyMessage(3);
    }
}
