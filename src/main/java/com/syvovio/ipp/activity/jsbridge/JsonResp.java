/*
 * Builds the {code, msg, data} JSON envelope used for bridge answers. It takes a DeviceErr, an
 * explicit code and message, or the fixed 1000/success pair.
 */
package com.syvovio.ipp.activity.jsbridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.chuser.common.DeviceErr;

public class JsonResp {

    public static String returnDeviceErr(DeviceErr err, Object obj) {
        JSONObject json = new JSONObject();
        json.put("code", err.code);
        json.put("msg", err.msg_ch);
        json.put("data", obj);
        return JSON.toJSONString(json);
    }

    public static String returnStatus(String code, String msg, Object object) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        json.put("data", object);
        return JSON.toJSONString(json);
    }


    /**
     * With fastjson's default settings a null data is left out, so this yields e.g.
     * {"code":"2003","msg":"param is illegal"} with no data key.
     */
    public static String returnStatus(String code, String msg) {
        return returnStatus(code, msg, null);
    }

    public static String returnSuccess() {
        return returnSuccess(null);
    }

    public static String returnSuccess(Object object) {
        JSONObject json = new JSONObject();
        json.put("code", Message.SUCCESS_CODE);
        json.put("msg", Message.SUCCESS_MSG);
        json.put("data", object);
        return JSON.toJSONString(json);
    }

}
