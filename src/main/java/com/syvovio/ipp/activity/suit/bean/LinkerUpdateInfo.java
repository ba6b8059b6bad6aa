/*
 * Serializable holder for one available update: target software and hardware versions, upgrade and
 * package types, a description, the package download path and its check code. It has only plain
 * getters and setters with no validation, and every field starts null.
 */
package com.syvovio.ipp.activity.suit.bean;

import java.io.Serializable;

/**
 * Being Serializable, it can be stored in an Intent or Bundle.
 */
public class LinkerUpdateInfo implements Serializable {
    private String softVersion;
    private String hardVersion;
    /**
     * Kept as free-form text, with no check against any fixed set of values.
     */
    private String upgradeType;
    private String packageType;
    private String description;  //最新版本描述信息
    private String fileURL;      //升级包文件的下载路径
    private String checkCode;    //升级包校验码

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
