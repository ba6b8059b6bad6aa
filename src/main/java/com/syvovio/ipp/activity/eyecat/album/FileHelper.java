package com.syvovio.ipp.activity.eyecat.album;

import java.io.File;

/** File checks of the capture album. */
public class FileHelper {
    /** True when the path names an existing file. */
    public static boolean fileIsExist(String path) {
        return path != null && new File(path).isFile();
    }
}
