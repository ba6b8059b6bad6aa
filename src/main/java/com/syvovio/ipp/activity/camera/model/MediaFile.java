/*
 * File subclass whose natural order puts the most recently modified file first, so sorting a list
 * of them gives newest to oldest.
 */
package com.syvovio.ipp.activity.camera.model;

import java.io.File;
import java.net.URI;

/**
 * Description:
 * 重写文件类
 */
public class MediaFile extends File {

    public MediaFile(File dir, String name) {
        super(dir, name);
    }

    public MediaFile(String path, String name) {
        super(path, name);
    }

    public MediaFile(String path) {
        super(path);
    }

    public MediaFile(URI uri) {
        super(uri);
    }

    @Override
    public int compareTo(File another) {
        // Example: this file modified at 2000 ms and another at 1000 ms gives -1, so this one
        // sorts first; equal times give 0.
        if (this.lastModified() > another.lastModified()) {
            return -1;
        }else if (this.lastModified() == another.lastModified()) {
            return 0;
        }else {
            return 1;
        }
    }
}
