/*
 * Delivers received codes as a map of string keys to GetCodeResponseBean, or a failure message.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodeResponseBean;

import java.util.HashMap;

/**
 * 接收码回调
 */
public interface GetCodesCallBack {
    public void getCodeSuccess(HashMap<String, GetCodeResponseBean> responseBeanHashMap);

    public void getCodeFail(String failMsg);
}
