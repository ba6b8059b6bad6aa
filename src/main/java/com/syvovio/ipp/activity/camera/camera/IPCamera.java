/*
 * Static album-path helper whose only method returns null for any context and device id.
 */
package com.syvovio.ipp.activity.camera.camera;

import android.content.Context;

public class IPCamera {

    public static String getAlbumUserIpcPath(Context context, String deviceId) {
        return null;
    }

}
