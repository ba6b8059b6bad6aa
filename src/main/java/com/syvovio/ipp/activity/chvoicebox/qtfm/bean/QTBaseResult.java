/*
 * Abstract Parcelable base that writes errorno and then errormsg at the front of the parcel. A
 * subclass reusing it must read and write its own fields after these two, and must supply CREATOR
 * and describeContents itself.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Base of the radio service's replies: errorno 0 is success, errormsg says what failed. */
public abstract class QTBaseResult implements Parcelable {
    private int errorno;
    private String errormsg;

    public QTBaseResult() {
    }

    /**
     * Reads errorno before errormsg, matching writeToParcel.
     */
    protected QTBaseResult(Parcel in) {
        errorno = in.readInt();
        errormsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorno);
        dest.writeString(errormsg);
    }

    public int getErrorno() {
        return errorno;
    }

    public String getErrormsg() {
        return errormsg;
    }
}
