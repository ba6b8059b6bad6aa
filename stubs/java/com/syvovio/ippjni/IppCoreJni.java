/* Stand-in for the fridge's native library: it talks to no fridge. It keeps the Wi-Fi network each
 * fridge it is given (by its device id) is told to join. */
package com.syvovio.ippjni;

import java.util.HashMap;
import java.util.Map;

public class IppCoreJni {
    private static final Map<Integer, String[]> wifi = new HashMap<Integer, String[]>();

    /** Tells the fridge in soft-AP mode which network to join; 0 when taken, -1 for no device. */
    public static synchronized int fnSetWIFISSIDAndPassword(int deviceId, String ssid, String password) {
        if (deviceId < 0 || ssid == null) {
            return -1;
        }
        wifi.put(deviceId, new String[]{ssid, password});
        return 0;
    }
}
