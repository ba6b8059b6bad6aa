/*
 * Gives the pages messages, windows, services, logging, media playback and picture choice. The
 * methods that take successKey and failKey return nothing, so their outcome comes back under those
 * keys.
 */
package com.syvovio.chmobile.intf.display;

/** What the pages can show or open. */
public interface IChNativeDisplay {

	void showMsg(String title, String msg, int type);

	/**
	 * Returns whether the window opened; type and param are passed along with viewName.
	 */
	boolean openWindow(String viewName, int type, String param);

	boolean closeWindow();

	boolean startService(String clsName, String param);

	void log(String tag, String msg);

	void mediaPlaye(String url, String type, String successKey, String failKey);

	void choosePicture(boolean isCrop, boolean isMultiple, String successKey, String failKey);
}
