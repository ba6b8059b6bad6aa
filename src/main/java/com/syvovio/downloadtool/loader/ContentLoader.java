package com.syvovio.downloadtool.loader;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

/** Opens the stream behind a url (http, https, file, content, assets): getStream(url, extra). */
public interface ContentLoader extends ImageDownloader {
}
