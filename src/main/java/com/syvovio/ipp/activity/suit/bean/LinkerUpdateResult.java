/*
 * Response wrapper that adds one LinkerUpdateInfo, under the name data, to the base result fields.
 */
package com.syvovio.ipp.activity.suit.bean;

import com.syvovio.ipp.bean.BaseResult;

public class LinkerUpdateResult extends BaseResult {
    private LinkerUpdateInfo data;

    public LinkerUpdateInfo getData() {
        return data;
    }

    public void setData(LinkerUpdateInfo data) {
        this.data = data;
    }
}
