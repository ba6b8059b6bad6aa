/* Stand-in for PictureSelector (not served): the kinds of media a gallery may offer. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }
}
