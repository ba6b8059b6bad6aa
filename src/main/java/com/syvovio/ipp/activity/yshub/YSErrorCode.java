/*
 * Lists the status codes the hub API can return, each paired with a short message and a hint, some
 * of which are empty. The code values are strings, so a comparison against a reply has to match
 * the text exactly.
 */
package com.syvovio.ipp.activity.yshub;

/**
 * 接口返回状态码
 */
public enum YSErrorCode {

    SUCCESS("200", "操作成功", "请求成功"),
    PARAMETER_ERROR("10001", "参数错误", "参数为空或格式不正确"),
    TOKEN_ERROR("10002", "accessToken异常或过期", "重新获取accessToken"),
    APP_KEY_ERROR("10005", "appKey异常", "appKey被冻结"),
    DEVICE_NOT_EXIST("20002", "设备不存在", ""),
    NETWORK_ERROR("20006", "网络异常", "检查设备网络状况，稍后再试"),
    DEVICE_OFFLINE("20007", "设备不在线", "检查设备是否在线"),
    DEVICE_RESPONSE_TIMEOUT("20008", "设备响应超时", "操作过于频繁，稍后再试"),
    DEVICE_SERIAL_ERROR("20014", "deviceSerial不合法", ""),
    DEVICE_NOT_BELONG("20018", "该用户不拥有该设备", "检查设备是否属于当前账户"),
    DATA_ERROR("49999", "数据异常", "接口调用异常"),
    NOT_SUPPORT_ORDER("60020", "不支持该命令", "该设备不支持关联探测器");

    private String code;
    private String msg;
    private String description;

    YSErrorCode(String code, String msg, String description) {
        this.code = code;
        this.msg = msg;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    /**
     * The setters change the single shared enum constant, so a new value is seen by every user of
     * that constant for the rest of the process.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
