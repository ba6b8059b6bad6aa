package com.syvovio.ipp.activity.main.data;

/**
 * The app version info that MainController.checkUpdate gets from the update server: version name,
 * version code (number, a decimal string), upgradeType ("FORCE" for a forced update) and the
 * package's download address.
 */
public class UpdateIO {
    private String name;
    private String number;
    private String upgradeType;
    private String downloadUrl;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUpgradeType() {
        return upgradeType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
