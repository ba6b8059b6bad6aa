/*
 * Keeps a static list of format listeners and runs the storage-clearing step for a device on a
 * ThreadTool background thread.
 */
package com.syvovio.ipp.test.camrea;

import android.os.Handler;

import com.syvovio.ipp.test.ThreadTool;

import java.util.ArrayList;

/**
 * 设备的存储空间相关
 */

public class StorageTool {
	private static ArrayList<OnFormatStorageListener> onFormatStorageListeners = new ArrayList<>();

	public static void registerOnFormatStorageListener(OnFormatStorageListener onFormatStorageListener) {
		// contains uses equals, so registering the same listener twice keeps a single entry.
		if (!onFormatStorageListeners.contains(onFormatStorageListener)) {
			onFormatStorageListeners.add(onFormatStorageListener);
		}
	}

	public static void UnRegisterOnFormatStorageListener(OnFormatStorageListener onFormatStorageListener) {
		onFormatStorageListeners.remove(onFormatStorageListener);
	}

	public static void formatStorage(final String serialNumber, final Handler handler) {
		// formatStorage returns at once; clearJianCe runs later on a worker thread.
		ThreadTool.execute(new Runnable() {
			@Override
			public void run() {
				clearJianCe(serialNumber, handler);
			}
		});

	}

	@Deprecated
	public static void clearJianCe(final String serialNumber, final Handler handler) {
	}


	public interface OnFormatStorageListener {
		public void onFormat();
	}

}
