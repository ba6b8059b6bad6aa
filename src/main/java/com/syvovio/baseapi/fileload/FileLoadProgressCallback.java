package com.syvovio.baseapi.fileload;

/** Upload progress: the file's size and the bytes sent so far. */
public interface FileLoadProgressCallback {

	void onProgress(int totalSize, int uploadedSize);
}
