/* Stand-in for the EasyLink Wi-Fi configuration SDK (a device; not served): what to send to the device and for how long. */
package io.fogcloud.easylink.helper;

public class EasyLinkParams {
    public String ssid;
    public String password;
    /** How long to keep sending, in milliseconds. */
    public int runSecond;
    /** The pause between two sends, in milliseconds. */
    public int sleeptime;
}
