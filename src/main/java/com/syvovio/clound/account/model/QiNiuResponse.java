/*
 * Carries the upload token and object key that ImageLoadService reads after its token request and
 * passes on to the Qiniu upload.
 */
package com.syvovio.clound.account.model;

public class QiNiuResponse {
    private String uptoken;
    private String key;

    public void setuptoken(String muptoken) {
        this.uptoken = muptoken;
    }

    public String getuptoken() {
        return this.uptoken;
    }

    public void setkey(String mkey) {
        this.key = mkey;
    }

    public String getkey() {
        return this.key;
    }
}
