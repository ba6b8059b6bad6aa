/*
 * Static helpers that create directories and read or copy Android asset files. Reading returns an
 * asset as a UTF-8 string, and copying streams an asset to a file path, with the option to leave
 * an existing file alone.
 */
package com.syvovio.ipp.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Returns true when the path already exists or when mkdirs created it along with any missing
     * parents.
     */
    public static boolean makeDir(String path) {
        File makeFile = new File(path);
        if (!makeFile.exists()) {
            return makeFile.mkdirs();
        }
        return true;
    }

    public static String getContentFromAssetsFile(AssetManager assete, String name) {
        String result = "";
        // The buffer is sized from available() and filled with a single read; on IOException the
        // empty string is returned.
        try (InputStream is = assete.open(name)) {
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            result = new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean copyFromAssets(AssetManager assets,
                                         String source, String dest, boolean isCopy) throws IOException {
        boolean bool = false;
        File file = new File(dest);
        // Reduces to isCopy or a missing destination: with isCopy false, an existing file is kept
        // and false is returned.
        if (isCopy || ((!isCopy) && (!file.exists()))) {
            InputStream is = null;
            FileOutputStream fos = null;

            try {
                is = assets.open(source);
                String newFileName = dest;
                fos = new FileOutputStream(newFileName);
                byte[] buffer = new byte[1024];
                int byteCount;
                // read returns -1 at the end of the asset, which ends the loop; an existing
                // destination is truncated and overwritten by the FileOutputStream.
                while ((byteCount = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, byteCount);
                }
                // Set to true only after every byte is written; an IOException skips this line and
                // reaches the caller.
                bool = true;
            } finally {
                // The nested finally closes the input stream even if closing the output stream
                // throws.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }
        }

        return bool;
    }

}
