/*
 * Each test serves a one-entry zip from a local HTTP server, has the page's Native interface
 * download it and then unpack it, and reads each answer from the commonCallback URL that
 * callback() polls for. The polling allows up to 500 rounds of 20 ms for the download and unzip
 * threads. Both paths are reset before each test, and any server a test started is stopped after
 * it.
 */
package com.syvovio.chmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.syvovio.chmobile.intf.CHNative;
import com.syvovio.chmobile.utils.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A page downloads its update package and unpacks it into the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class PageUpdateTest {

    private CHBaseActivity activity;
    private CHNative nativeApi;
    /**
     * Stays null in a test that never calls serve, so stop() checks for null first.
     */
    private HttpServer server;

    @Before
    public void openPage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.LOCAL_FILE_PATH = "";
        FileUtils.DOWNLOAD_PATH = "";
        activity = Robolectric.buildActivity(CHBaseActivity.class).setup().get();
        nativeApi = (CHNative) shadowOf(activity.webView).getJavascriptInterface("Native");
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Builds the zip in memory with one entry named entryName. The handler returns the same body
     * for any path, so "/pages.zip" in the URL only names the file.
     */
    private String serve(String entryName, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(entryName));
        zip.write(content.getBytes("UTF-8"));
        zip.close();
        final byte[] body = bytes.toByteArray();
        // Port 0 has the system choose a free port, which getAddress().getPort() then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Sending the exact length lets the client know where the body ends.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pages.zip";
    }

    private JSONObject callback() throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(activity.webView).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:commonCallback(")) {
                activity.webView.loadUrl("about:blank");
                return new JSONObject(url.substring(26, url.lastIndexOf(')')));
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no callback");
    }

    @Test
    public void updatePackageIsDownloadedAndUnpacked() throws Exception {
        // an older, larger package lies where the new one is saved
        Files.write(Paths.get(FileUtils.DOWNLOAD_PATH, "pages.zip"), new byte[70000]);
        nativeApi.downloadApp(serve("www/index.html", "<p>v2</p>"), "pages.zip", "ok", "ko");
        assertTrue(callback().getBoolean("isSuccess"));
        nativeApi.unZipApp("pages.zip", "app", "ok", "ko");
        assertTrue(callback().getBoolean("isSuccess"));
        // The entry www/index.html, unpacked under "app", is read back as app/www/index.html, with
        // readFile's trailing space.
        assertEquals("<p>v2</p> ", nativeApi.readFile("app/www/index.html"));
    }

    @Test
    public void entryLeavingTheFolderIsRefused() throws Exception {
        nativeApi.downloadApp(serve("../../evil.txt", "x"), "bad.zip", "ok", "ko");
        // The download itself succeeds; the bad entry name is refused only when the archive is
        // unpacked.
        assertTrue(callback().getBoolean("isSuccess"));
        nativeApi.unZipApp("bad.zip", "app", "ok", "ko");
        assertFalse(callback().getBoolean("isSuccess"));
        // "../../evil.txt" unpacked under "app" would land one level above LOCAL_FILE_PATH, so
        // this checks that no file was written there.
        assertFalse(new File(FileUtils.LOCAL_FILE_PATH, "../evil.txt").exists());
    }
}
