package com.syvovio.chmobile.intf.broadcast;

/** Broadcasts that the pages send and listen to. */
public interface IBroadcast {

	boolean broadcast(String action, String msg);

	void registerBroadcast(String action);

	void unregisterBroadcast(String action);
}
