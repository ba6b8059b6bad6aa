/*
 * Response wrapper that adds a list of linker entries to the base result fields. The list is null
 * until set.
 */
package com.syvovio.ipp.activity.suit.bean;

import com.syvovio.ipp.bean.BaseResult;

import java.util.ArrayList;

public class LinkerInfoResult extends BaseResult {
    /**
     * Named to match the linkerInfo key the update screens read from their linkerinfo JSON.
     */
    private ArrayList<LinkerInfo> linkerInfo;

    public ArrayList<LinkerInfo> getLinkerInfo() {
        return linkerInfo;
    }

    public void setLinkerInfo(ArrayList<LinkerInfo> linkerInfo) {
        this.linkerInfo = linkerInfo;
    }
}
