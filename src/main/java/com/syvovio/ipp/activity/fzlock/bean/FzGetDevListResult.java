/*
 * Carries a list of FzDeviceInfo as the data of a request result, next to the inherited code and
 * message.
 */
package com.syvovio.ipp.activity.fzlock.bean;

import java.io.Serializable;
import java.util.List;

public class FzGetDevListResult extends FzRequestResult implements Serializable {
    private List<FzDeviceInfo> data;

    public List<FzDeviceInfo> getData() {
        return data;
    }

    public void setData(List<FzDeviceInfo> data) {
        this.data = data;
    }

    /**
     * The list prints through its own toString, and a null list gives data=null.
     */
    @Override
    public String toString() {
        return "FzGetDevListResult{" +
                "code=" +code+
                "message=" +message+
                "data=" + data +
                '}';
    }
}
