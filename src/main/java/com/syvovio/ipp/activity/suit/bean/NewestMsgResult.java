/*
 * Response wrapper that adds a list of NewestMsgInfo entries, named alarmlist, to the base result
 * fields. The list is null until set.
 */
package com.syvovio.ipp.activity.suit.bean;

import com.syvovio.ipp.bean.BaseResult;

import java.util.ArrayList;

public class NewestMsgResult extends BaseResult {
    private ArrayList<NewestMsgInfo> alarmlist;

    public ArrayList<NewestMsgInfo> getAlarmlist() {
        return alarmlist;
    }

    public void setAlarmlist(ArrayList<NewestMsgInfo> alarmlist) {
        this.alarmlist = alarmlist;
    }
}
