package com.syvovio.clound.account.exception;

/** Errors found on the phone before an account server call is sent. */
public enum ErrCode {
    USER08_INPPUT_ERR("USER08", "输入参数错误"),
    USER16_NOTINIT_EXP("USER16", "SDK未初始化"),
    USER18_NONET_EXP("USER18", "网络不可用");

    public final String code;
    public final String msg_ch;

    ErrCode(String code, String msg_ch) {
        this.code = code;
        this.msg_ch = msg_ch;
    }
}
