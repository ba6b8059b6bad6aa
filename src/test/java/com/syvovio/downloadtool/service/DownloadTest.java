/*
 * Each test asks the DownloadManager singleton for a download, which returns a key and starts
 * DownloadService. runService finds that started intent, runs the service through Robolectric, and
 * idles the main looper until the listener has logged success or failure. Listener callbacks
 * append to events in order, so the last entry is the outcome.
 */
package com.syvovio.downloadtool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A download asked of DownloadManager runs in DownloadService and reports back to its listener. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * A fresh list for each test, because JUnit builds a new instance of the class per test.
     */
    private final List<String> events = new ArrayList<String>();

    private final DownloadListener listener = new DownloadListener() {
        @Override public void onSuccess(int key) { events.add("success"); }
        @Override public void onFailed(int key) { events.add("failed"); }
        @Override public void onProgress(int key, int progress) { events.add("progress " + progress); }
    };

    /** Runs the service for the started intent and waits for the result on the main thread. */
    private void runService(Application app) throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        while (!DownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService(); // the app's own start starts the kit's first
        }
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // At most 1000 rounds of 20 ms. Listener calls posted to the main thread run only when
        // idle() is called.
        for (int i = 0; i < 1000 && !(events.contains("success") || events.contains("failed")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fileIsDownloadedWithProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "update.zip");
        FileOutputStream out = new FileOutputStream(source);
        // The source is 100 * 1024 = 102400 zero bytes, and the saved copy must match that length.
        out.write(new byte[100 * 1024]);
        out.close();
        File target = new File(app.getFilesDir(), "saved.zip");

        String url = "file://" + source.getAbsolutePath();
        int key = DownloadManager.getIntance().download(app, url, target.getAbsolutePath(), true, listener);
        // The key is the URL's hash with its sign bit cleared, so it is never negative; a hash of
        // -5 (0xFFFFFFFB) gives 0x7FFFFFFB = 2147483643.
        assertEquals(url.hashCode() & Integer.MAX_VALUE, key);
        assertTrue(DownloadManager.getIntance().isDownloading(key));
        runService(app);

        assertEquals("success", events.get(events.size() - 1));
        assertTrue(events.contains("progress 100"));
        assertEquals(source.length(), target.length());
        // Once the download finishes, the manager stops reporting the key as downloading.
        assertTrue(!DownloadManager.getIntance().isDownloading(key));
    }

    @Test
    public void missingSourceFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "file:///no/such/file.zip";
        // This call, with a target outside the app's folders and no listener, is turned down with
        // -1. The next call, with the target in the files folder and a listener, is accepted and
        // fails later inside the service.
        assertEquals(-1, DownloadManager.getIntance().download(app, url, "/tmp/x", true, null));
        DownloadManager.getIntance().download(app, url, new File(app.getFilesDir(), "x").getPath(), true, listener);
        runService(app);
        assertEquals("failed", events.get(events.size() - 1));
    }
}
