/*
 * Reports the device's network identity as text: the first IPv4 address that is not loopback, and
 * the hardware address of the first interface that has one. Both return an empty string instead of
 * throwing when nothing is found or the lookup fails.
 */
package com.syvovio.ipp.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The phone's own addresses, sent with the login and logout reports. */
public class ReportUtil {
    public static String getIPAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are skipped.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) return addr.getHostAddress();
                }
            }
        } catch (Exception e) {
            LogUtils.e("ReportUtil", "getIPAddress: " + e);
        }
        return "";
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(String.format("%02X:", b));
                // Each byte becomes two hex digits and a colon, e.g. 0A:1B:, and the substring
                // drops the last colon, giving 0A:1B.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            LogUtils.e("ReportUtil", "getMacAddress: " + e);
        }
        return "";
    }
}
