/*
 * Callbacks for a download task, each identified by its key.
 */
package com.syvovio.downloadtool.service;

public interface DownloadListener {

    public void onSuccess(int key);

    public void onFailed(int key);

    public void onProgress(int key, int progress);
}
