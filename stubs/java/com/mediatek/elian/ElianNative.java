/* Stand-in for the Elian smart-connection library (native code for a device; not served): keeps whether
 * a connection is being sent and what; no device is in reach here to take it. */
package com.mediatek.elian;

public class ElianNative {

    private String ssid;
    private String password;
    private boolean running;

    /** Nothing native is loaded: this Java class does the bookkeeping. */
    public static boolean LoadLib() {
        return true;
    }

    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        running = false;
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom) {
        this.ssid = ssid;
        this.password = password;
        running = true;
        return 0;
    }

    public int StopSmartConnection() {
        running = false;
        return 0;
    }

    public boolean isRunning() {
        return running;
    }
}
