/*
 * Holds one HttpBaseStats result, readable through the public field or the two accessors.
 */
package com.syvovio.clound.account.model;

public class BaseMsg {
    public  HttpBaseStats result;

    public void setRestult(HttpBaseStats mResult) {
        this.result = mResult;
    }
    public HttpBaseStats getRestult() {
        return this.result;
    }
}
