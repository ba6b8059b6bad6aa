/* Stand-in for PictureSelector (not served): one picked picture: its copied file and its cropped file. */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String cutPath;

    public LocalMedia(String path, String cutPath) {
        this.path = path;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    /** The cropped picture's file, or the picked file when cropping is off. */
    public String getCutPath() {
        return cutPath;
    }
}
