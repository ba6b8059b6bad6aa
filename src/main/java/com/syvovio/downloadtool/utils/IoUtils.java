package com.syvovio.downloadtool.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copy with progress, handed on to the served image loader's IoUtils. */
public final class IoUtils {

    /** Told the bytes copied so far; returns false to stop the copy. */
    public interface CopyListener extends com.nostra13.universalimageloader.utils.IoUtils.CopyListener {
    }

    private IoUtils() {
    }

    /** @return false when the listener stopped the copy */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener) throws IOException {
        return com.nostra13.universalimageloader.utils.IoUtils.copyStream(is, os, listener);
    }

    public static void closeSilently(Closeable closeable) {
        com.nostra13.universalimageloader.utils.IoUtils.closeSilently(closeable);
    }
}
