package com.syvovio.downloadtool.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File checks of the download tool. */
public class FileUtil {

    /**
     * The MD5 of the stream's content as lower-case hex, reporting progress to the listener; null
     * when the listener stops the read.
     */
    public static String getFileMD5String(InputStream is, IoUtils.CopyListener listener)
            throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        int total = is.available();
        int current = 0;
        byte[] buffer = new byte[32 * 1024];
        int count;
        while ((count = is.read(buffer)) != -1) {
            digest.update(buffer, 0, count);
            current += count;
            if (listener != null && !listener.onBytesCopied(current, total)) {
                return null;
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
