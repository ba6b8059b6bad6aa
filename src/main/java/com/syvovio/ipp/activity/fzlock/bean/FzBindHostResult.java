/*
 * Wraps a single FzDeviceInfo as the data of a request result, alongside the code and message
 * inherited from FzRequestResult.
 */
package com.syvovio.ipp.activity.fzlock.bean;

import java.io.Serializable;

public class FzBindHostResult extends FzRequestResult implements Serializable {
    private FzDeviceInfo data;

    public FzDeviceInfo getData() {
        return data;
    }

    public void setData(FzDeviceInfo data) {
        this.data = data;
    }

    /**
     * Reads the inherited code and message fields directly, and a null data prints as null.
     */
    @Override
    public String toString() {
        return "FzBindHostResult{" +
                "code=" +code+
                "message=" +message+
                "data=" + data +
                '}';
    }
}
