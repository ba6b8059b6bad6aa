/* Stand-in for the camera cloud SDK (a device service; not served): told when the phone's network changes; keeps whether it is connected. */
package com.videogo.openapi;

public class EzvizAPI {

    private static final EzvizAPI INSTANCE = new EzvizAPI();
    private int networkChanges;

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public void refreshNetwork() {
        networkChanges++;
    }
}
