/*
 * Carries one FzRecordDataInfo as the data of a request result, with the code and message
 * inherited from FzRequestResult.
 */
package com.syvovio.ipp.activity.fzlock.bean;

import java.io.Serializable;

public class FzGetRecordListResult extends FzRequestResult implements Serializable {
    private FzRecordDataInfo data;


    public FzRecordDataInfo getData() {
        return data;
    }

    public void setData(FzRecordDataInfo data) {
        this.data = data;
    }

    /**
     * Unlike the two sibling result types, this prints data before code and message.
     */
    @Override
    public String toString() {
        return "FzGetRecordListResult{" +
                "data=" + data +
                "code=" +code+
                "message=" +message+
                '}';
    }
}
