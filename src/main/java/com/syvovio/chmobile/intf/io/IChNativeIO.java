/*
 * Gives the pages files, shared values grouped by cacheTag, databases, device information,
 * screenshots, connections, and app download and unzip. Shared values are named by a cacheTag and
 * a key, and clearSharedCache empties one tag. openDataBase takes a name and returns a String,
 * while execSql and closeDataBase take a dbPath. The void methods answer through successKey and
 * failKey.
 */
package com.syvovio.chmobile.intf.io;

/** Files, shared values, databases, device information and downloads for the pages. */
public interface IChNativeIO {

	String readFile(String fileName);

	boolean writeFile(String fileName, String content, String successKey, String failKey);

	boolean deleteFile(String fileName);

	boolean containsSharedValue(String cacheTag, String key);

	String getSharedValue(String cacheTag, String key);

	/**
	 * Returns a String rather than a flag, unlike removeSharedValue.
	 */
	String putSharedValue(String cacheTag, String key, String value);

	boolean removeSharedValue(String cacheTag, String key);

	boolean clearSharedCache(String cacheTag);

	void getDeviceInfo(String successKey, String failKey);

	void screenShot(String successKey, String failKey);

	void getConnecter(String mode, String successKey, String failKey);

	void getConnecterList(String successKey, String failKey);

	String openDataBase(String dbName);

	void execSql(String dbPath, String sql, String successKey, String failKey);

	String closeDataBase(String dbPath);

	/**
	 * Returns a boolean at once, and also takes keys for the later outcome.
	 */
	boolean downloadApp(String url, String savePath, String successKey, String failKey);

	void unZipApp(String zipPath, String unzipDir, String successKey, String failKey);
}
