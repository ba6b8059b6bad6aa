package com.syvovio.baseapi.fileload;

import com.syvovio.baseapi.ICallback;

/** The result of an upload: onCallback(200, ...) on success, a negative or HTTP code otherwise. */
public interface FileLoadCallback extends ICallback {
}
