/*
 * Converts Wi-Fi and raw network values into usable forms: the phone's own Wi-Fi IPv4 address as
 * an InetAddress, an InetAddress built from a range of bytes, and a colon-separated BSSID string
 * as a byte array. Both InetAddress methods build a dotted decimal string, pass it to
 * InetAddress.getByName, and return null when that throws UnknownHostException.
 */
package com.syvovio.ipp.activity.esptouch.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class EspNetUtil {

    public static InetAddress getLocalInetAddress(Context context) {

        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiinfo = wifimanager.getConnectionInfo();

        // getIpAddress stores the first octet in the lowest byte, so the int is split most
        // significant byte first and then printed from the end. For 0x0101A8C0 the bytes are {1,
        // 1, 168, 192}, giving 192.168.1.1.
        String ipAddress = formatIpAddress(wifiinfo.getIpAddress());

        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(ipAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return inetAddress;
    }

    private static String formatIpAddress(int ip) {
        StringBuilder sb = new StringBuilder();

        byte[] ipBytes = intToByteArray(ip);
        for (int i = ipBytes.length - 1; i >= 0; --i) {

            sb.append((ipBytes[i] & 0xFF));
            if (i > 0) {
                sb.append('.');
            }
        }
        return sb.toString();
    }

    /**
     * Index 0 receives bits 24-31 and index 3 receives bits 0-7.
     */
    private static byte[] intToByteArray(int value) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            int offset = (b.length - 1 - i) * 8;
            b[i] = (byte) ((value >>> offset) & 0xFF);
        }
        return b;
    }

    /**
     * Reads len bytes starting at start, masking each to 0..255, so len 4 yields an IPv4 literal.
     * If start + len runs past the end of the array, the read throws.
     */
    public static InetAddress parseInetAddr(byte[] address, int start, int len) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < len; ++i) {
            sb.append(Integer.toString(address[start + i] & 0xFF));
            if (i != len - 1) {
                sb.append('.');
            }
        }

        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(sb.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return inetAddress;
    }

    /**
     * Each colon-separated part is parsed as hex and narrowed to a byte, so "0A:FF" gives {10,
     * -1}. A part that is not hex throws NumberFormatException.
     */
    public static byte[] parseBssid2bytes(String bssid) {
        String[] split = bssid.split(":");
        byte[] bytes = new byte[split.length];
        for (int i = 0; i < split.length; i++) {
            bytes[i] = (byte) Integer.parseInt(split[i], 16);
        }
        return bytes;
    }
}
