/*
 * Serializable bean for one lock user. HtlUserManageActivity fills htlId and htlPasswordType from
 * the decoded create id, and Gson turns the fields, under these names, into the objects the page
 * receives.
 */
package com.syvovio.ipp.activity.htlock;

import java.io.Serializable;

public class HtlUserManager implements Serializable {
    private int htlId;
    private int htlPasswordType;
    private String imageType;
    private String content;

    public int getHtlId() {
        return htlId;
    }

    public void setHtlId(int htlId) {
        this.htlId = htlId;
    }

    public int getHtlPasswordType() {
        return htlPasswordType;
    }

    public void setHtlPasswordType(int htlPasswordType) {
        this.htlPasswordType = htlPasswordType;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
