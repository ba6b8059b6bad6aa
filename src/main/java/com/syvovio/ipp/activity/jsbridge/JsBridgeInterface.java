package com.syvovio.ipp.activity.jsbridge;

import android.webkit.JavascriptInterface;

/**
 * 实现前端与原生的交互，提供该方法则需要前端根据协议格式调用
 */
public interface JsBridgeInterface {

    /**
     * 该接口是查询设备状态。
     *
     * @param statusJson json 格式： {"devid":"","productid":"","code":""}
     * @return json格式的设备状态
     */
    @JavascriptInterface
    String getDevStatus(String statusJson);

    /**
     * 用于控制设备发送数据获得结果
     *
     * @param devid   智能设备唯一标识
     * @param message 控制指令
     * @return 返回给js，供设备控制结果
     */
    @JavascriptInterface
    String controlDev(String devid, String message);

    /**
     * 提供给js获得数据使用
     *
     * @return JSONObject的字符串
     */
    @JavascriptInterface
    String getMetaData();

}
