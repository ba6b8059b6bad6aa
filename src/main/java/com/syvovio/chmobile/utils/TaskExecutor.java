package com.syvovio.chmobile.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the native interfaces' work in the background and their page callbacks on the UI thread. */
public class TaskExecutor {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	public static void executeTask(Runnable task) {
		EXECUTOR.execute(task);
	}

	public static void runTaskOnUiThread(Runnable task) {
		MAIN_HANDLER.post(task);
	}
}
