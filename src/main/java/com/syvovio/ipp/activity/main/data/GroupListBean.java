/*
 * A result that adds a device list to the fields it inherits from BaseResult.
 */
package com.syvovio.ipp.activity.main.data;

import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseResult;

import java.util.ArrayList;

public class GroupListBean extends BaseResult {
    private ArrayList<ComDevice> devlist;

    public ArrayList<ComDevice> getDevlist() {
        return devlist;
    }

    public void setDevlist(ArrayList<ComDevice> devlist) {
        this.devlist = devlist;
    }
}
