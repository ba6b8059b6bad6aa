package com.ixnezo.wukit.kits;

/**
 * Receives the kit's events registered with BaseKit.registerEvent, on the main thread.
 */
public interface WukitEventHandler {
	void callback(int event, int handle, int errno);
}
