/*
 * Maps each result code the device-user cloud returns to its message. DevUsrNetTask looks a
 * reply's code up here by exact string match, and a code not listed falls back to ErrCode's
 * unknown-error message.
 */
package com.syvovio.ipp.chuser.common;

/** Result codes of the device-user cloud: 1000 is success, each error code has its message. */
public enum DeviceErr {
    SUCCESS("1000", "成功"),
    ERR_CODE_01("1001", "部分请求失败"),
    ERR_CODE_02("1002", "用户不存在"),
    ERR_CODE_03("1003", "token无效"),
    ERR_CODE_04("1004", "设备不存在"),
    ERR_CODE_05("1005", "设备已被绑定"),
    ERR_CODE_06("1006", "设备未绑定"),
    ERR_CODE_07("1007", "无操作权限"),
    ERR_CODE_08("1008", "参数格式错误"),
    ERR_CODE_09("1009", "设备离线"),
    ERR_CODE_10("1010", "设备已被分享"),
    ERR_CODE_11("1011", "分享对象不存在"),
    ERR_CODE_12("1012", "不能分享给自己"),
    ERR_CODE_13("1013", "设备类型不支持"),
    ERR_CODE_14("1014", "执行成功"),
    ERR_CODE_15("1015", "重复操作"),
    ERR_CODE_16("1016", "用户未注册"),
    ERR_CODE_17("1017", "设备昵称重复"),
    ERR_CODE_18("1018", "超出数量限制"),
    ERR_CODE_19("1019", "签名校验失败"),
    ERR_CODE_20("1020", "请求过于频繁"),
    ERR_CODE_21("1021", "账号已注销"),
    ERR_CODE_22("1022", "主设备不存在"),
    ERR_CODE_23("1023", "从设备不存在"),
    ERR_CODE_24("1024", "网关不在线"),
    ERR_CODE_25("1025", "服务器内部错误"),
    ERR_CODE_26("1026", "服务器无响应");

    /**
     * Matched with String.equals, so a reply's code must be exactly these four characters; any
     * other form finds no entry.
     */
    public final String code;
    public final String msg_ch;

    DeviceErr(String code, String msg_ch) {
        this.code = code;
        this.msg_ch = msg_ch;
    }
}
