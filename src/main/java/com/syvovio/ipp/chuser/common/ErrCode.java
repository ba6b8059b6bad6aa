package com.syvovio.ipp.chuser.common;

/** Errors found on the phone before or while a device-user cloud call runs. */
public enum ErrCode {
    USER08_INPPUT_ERR("USER08", "输入参数错误"),
    USER09_LOCAL_TOKEN_UNEXT("USER09", "本地token不存在，请先登录"),
    USER15_ENJSON_EXP("USER15", "JSON数据处理异常"),
    USER16_NOTINIT_EXP("USER16", "SDK未初始化"),
    USER17_CONCURRENT_EXP("USER17", "网络请求线程异常"),
    USER18_NONET_EXP("USER18", "网络不可用"),
    USER23_UNDEF_EXP("USER23", "未知错误");

    public final String code;
    public final String msg_ch;

    ErrCode(String code, String msg_ch) {
        this.code = code;
        this.msg_ch = msg_ch;
    }
}
