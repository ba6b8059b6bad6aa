package com.syvovio.ipp.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Where the phone is, for the login report, and whether location is on (Wi-Fi scans need it
 * from Android 6). Province and city stay empty until a place has been set.
 */
public class LocationUtil {
    private static final LocationUtil location = new LocationUtil();
    private String province = "";
    private String city = "";

    public static LocationUtil getLocation() {
        return location;
    }

    public void setPlace(String province, String city) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public static boolean isWifiOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
