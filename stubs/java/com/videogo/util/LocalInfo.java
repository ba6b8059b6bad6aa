/* Stand-in for the camera cloud SDK (a device service; not served): the SDK's local settings. */
package com.videogo.util;

public class LocalInfo {

    private static final LocalInfo INSTANCE = new LocalInfo();

    public static LocalInfo getInstance() {
        return INSTANCE;
    }
}
