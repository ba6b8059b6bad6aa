/*
 * Keeps one FzTokenDataInfo for the process in a lazily created singleton. The value is null until
 * setFzTokenData stores one, and getFzTokenData returns whatever was last set.
 */
package com.syvovio.ipp.activity.fzlock;

public class FzAccountUtils {

    private static FzAccountUtils instance;
    private FzTokenDataInfo fzTokenData;

    public static FzAccountUtils getInstance() {
        if (instance == null) {
            instance = new FzAccountUtils();
        }
        return instance;
    }

    public FzTokenDataInfo getFzTokenData() {
        return fzTokenData;
    }

    public void setFzTokenData(FzTokenDataInfo fzTokenData) {
        this.fzTokenData = fzTokenData;
    }
}
