/*
 * Adds to BaseResult the errlist field, a list of delSceneInfo entries, each with its own device
 * id, code and message.
 */
package com.syvovio.ipp.activity.device.bean;

import com.syvovio.ipp.bean.BaseResult;

import java.util.List;

public class delSceneResult extends BaseResult {

    private List<delSceneInfo> errlist;

    public delSceneResult() {

    }

    /**
     * The code and message go to the BaseResult constructor; the list is stored as given, without
     * copying.
     */
    public delSceneResult(String rspCode, String rspMsg, List<delSceneInfo> list) {
        super(rspCode, rspMsg);
        this.errlist = list;
    }

    public List<delSceneInfo> getErrlist() {
        return errlist;
    }

    public void setErrlist(List<delSceneInfo> errlist) {
        this.errlist = errlist;
    }

}
