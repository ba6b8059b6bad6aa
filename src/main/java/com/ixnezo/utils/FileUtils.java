package com.ixnezo.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders the kit keeps its files in: the app's files folder and a private folder for the
 * native library below it.
 */
public class FileUtils {
	private Context context;

	public FileUtils(Context context) {
		this.context = context;
	}

	public String getFILESPATH() {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * Name of the app's own folder, from its package name.
	 */
	public String dirForApp() {
		return context.getPackageName();
	}

	/**
	 * Creates the folder and its parents when missing; true when it exists afterwards.
	 */
	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
