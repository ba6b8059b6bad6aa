/*
 * Gathers device, build and manifest settings into shared static fields, keeps a JSON array of
 * queued requests cached on disk, and reports the device profile to an analytics endpoint. Init
 * drives start-up: it stores the context and reloads the cached array. Profile then seeds a clock
 * from device time, starts an asynchronous server-time sync, reads metadata and hardware features,
 * and restores or creates a persisted UUID, after which checkIn posts the attribute payload.
 * Profile also schedules two timer tasks whose messages reach a Handler on the initializing
 * thread, which starts a fresh batch thread or rewrites the cache file. getTime combines the
 * synced network time with elapsed real time, so its results depend on Profile or the sync having
 * run. The remaining validators and builders turn typed parameter values into strings,
 * substituting fixed fallbacks for missing optional values.
 */
package com.syvovio.ipp.loopj.android;

import com.syvovio.ipp.http.CloudSetting;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its state in static fields; an instance is created only as the outer object needed to
 * construct the inner HandlerThread subclasses in batchPoster and checkIn.
 */
public class MobileHelper {
    public static int ActivitiesCount = 0;
    private static final String CACHE_FILENAME_PREFIX = "ch_cached_";
    /**
     * Computed once at class load. serialize and deserialize use this path only when external
     * storage reports "mounted"; otherwise they use an app-private file named from the package.
     */
    private static final String CACHE_FILENAME_SDCARD = Environment.getExternalStorageDirectory() + File.separator + "mobileagent" + File.separator + "cached.txt";
    /**
     * Name of the SharedPreferences file in which save and restore keep the identifiers.
     */
    private static final String KEY = "MobileAgent";
    public static final String TAG = "MobileHelper";
    /**
     * Used only by syncTimeStamp, which ignores the response body and reads just the server's Date
     * header.
     */
    private static final String TIMESTAMP_SERVICE = CloudSetting.url("http://www.baidu.com");
    /**
     * Preference keys for the IdType values; save and restore pick among them by the enum's
     * ordinal.
     */
    private static final String TOKENE = "MobileAgent_imei";
    private static final String TOKENM = "MobileAgent_mac";
    private static final String TOKENS = "MobileAgent_imsi";
    private static final String TOKENU = "MobileAgent_uuid";
    public static final String VERSION = "1.0.0.00";
    private static final String _CUSTOMER_ID = "CUSTOMER_ID_PLACEHOLDER";
    /**
     * Copied into domain by Profile; checkIn appends the registration path to it.
     */
    public static final String _HTTP_DOMAIN = CloudSetting.url("http://bd.analytics.example");
    public static String app_version = "";
    /**
     * Replaced on every batchPoster call after the previous thread's looper has been told to quit.
     */
    private static Handler batchProchandler = null;
    /**
     * elapsedRealtime reading taken when network_ts was last set; getTime measures elapsed time
     * from this point.
     */
    public static long boot_ts = 0;
    public static String brand = null;
    public static String buildID = null;
    private static TimerTask cache_task = null;
    public static int cellid = 0;
    public static String channel = null;
    private static Handler checkingInTaskHandler = null;
    public static String cid = null;
    public static Context cntx = null;
    public static Context cntxLastEvent = null;
    /**
     * Three minutes in milliseconds; used when the manifest gives no report interval or gives 0.
     */
    public static final int def_report_interval = 180000;
    /**
     * Thirty seconds in milliseconds; used when the manifest gives no session timeout or gives 0.
     */
    public static final int def_sid_refresh_interval = 30000;
    public static final String defaultBrowser = "";
    public static String device = null;
    public static String domain = null;
    public static final String flashversion = "";
    public static String gid = null;
    private static Handler handler = null;
    public static boolean havebt = false;
    public static boolean havegps = false;
    public static boolean havegravity = false;
    public static boolean havewifi = false;
    public static String imei = null;
    public static String imsi = null;
    public static boolean initialized = false;
    public static boolean is_roaming = false;
    public static boolean isjailbroken = false;
    public static final boolean javasupport = false;
    public static int lac = 0;
    public static String language = null;
    public static double latitude = 0.0d;
    public static double longitude = 0.0d;
    public static String mac = null;
    public static String manufacturer = null;
    public static String mcc = null;
    public static String mcc_mnc = null;
    public static String mms_ua = null;
    public static String mms_ua_prof_url = null;
    public static String model = null;
    /**
     * Shared by both timer tasks and overwritten on each run, so it only ever holds the most
     * recently built message.
     */
    private static Message msg = null;
    public static String msisdn = null;
    /**
     * Wall-clock milliseconds at boot_ts: taken from the device clock in Profile, then replaced by
     * the server's Date header once syncTimeStamp succeeds.
     */
    public static long network_ts = 0;
    public static long last_event_ts = 0;
    public static final String ostype = "Android";
    public static String phone_type = null;
    public static String product = null;
    private static TimerTask report_task = null;
    public static String resolution = null;
    /**
     * Session id, set to network_ts written as a decimal string whenever that time is seeded or
     * synced.
     */
    public static String sid = null;
    public static String sim_mcc_mnc = null;
    public static String spn = null;
    public static String svn = null;
    private static Timer timer = null;
    public static String tma = null;
    public static String tmc = null;
    public static String tmd = null;
    public static final int tiemdelay = 2000;
    public static String uid = null;
    public static String uuid = null;
    /**
     * Becomes true once a server date has been applied; syncTimeStamp and its callback both check
     * it, so the clock is synced at most once per Profile.
     */
    public static boolean sync_ts = false;
    public static int sid_refresh_interval = def_sid_refresh_interval;
    public static int report_interval = def_report_interval;
    /**
     * Overwritten by getConfigs when the manifest names a known policy; otherwise stays by_return.
     */
    public static reportType report_policy = reportType.by_return;
    /**
     * Stays null until deserialize assigns it; serialize calls requests.length(), so it relies on
     * deserialize having run first, as Init arranges.
     */
    public static JSONArray requests = null;
    public static JSONArray sent = new JSONArray();
    /**
     * SimpleDateFormat keeps mutable parse state and is not thread-safe, so each thread gets its
     * own instance. Locale.US makes English day and month names parse on any device locale, and
     * the zone is UTC.
     */
    private static final ThreadLocal<DateFormat> STANDARD_DATE_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf;
        }
    };
    /**
     * Fallback patterns that parse tries in order. Each attempt uses a new formatter in the
     * device's default time zone, so a pattern without a zone field, such as the second one, reads
     * the time as local time.
     */
    private static final String[] BROWSER_COMPATIBLE_DATE_FORMATS = {"EEEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy", "EEE, dd-MMM-yyyy HH:mm:ss z", "EEE, dd-MMM-yyyy HH-mm-ss z", "EEE, dd MMM yy HH:mm:ss z", "EEE dd-MMM-yyyy HH:mm:ss z", "EEE dd MMM yyyy HH:mm:ss z", "EEE dd-MMM-yyyy HH-mm-ss z", "EEE dd-MMM-yy HH:mm:ss z", "EEE dd MMM yy HH:mm:ss z", "EEE,dd-MMM-yy HH:mm:ss z", "EEE,dd-MMM-yyyy HH:mm:ss z", "EEE, dd-MM-yyyy HH:mm:ss z", "EEE MMM d yyyy HH:mm:ss z"};
    private WeakReference<Context> reference;

    /**
     * Reporting policy read from the CH_REPORT_POLICY manifest entry; getConfigs matches its text
     * case-insensitively against these names.
     */
    public enum reportType {
        at_launch,
        by_interval,
        by_return
    }

    /**
     * save and restore switch on ordinal(), so the order MAC=0, IMEI=1, IMSI=2, UUID=3 is tied to
     * the preference keys, and reordering these constants would swap stored values.
     */
    private enum IdType {
        MAC,
        IMEI,
        IMSI,
        UUID
    }

    // Reads the value of the "timestamp=...&" query parameter.
    private static int getTimeStamp(String url) {
        // The instanceof test is false only for null, which returns 0.
        if (url instanceof String) {
            // Requires "timestamp" to be present and followed by an "&", otherwise an index of -1
            // reaches substring and throws. Example: "a=1&timestamp=42&b=2" gives start
            // "timestamp=42&b=2", pair "timestamp=42", result 42; the value must also fit in an
            // int.
            String start = url.substring(url.indexOf("timestamp"));
            String pair = start.substring(0, start.indexOf("&"));
            return Integer.valueOf(pair.substring(pair.indexOf("=") + 1)).intValue();
        }
        return 0;
    }

    /**
     * Splits each "key=value" entry at its first "=", so "a=b=c" maps "a" to "b=c". An entry with
     * no "=" throws StringIndexOutOfBoundsException, and for duplicate keys the later entry wins
     * in the HashMap.
     */
    private static Map<String, String> buildParamsMap(String[] reqString) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < reqString.length; i++) {
            params.put(reqString[i].substring(0, reqString[i].indexOf("=")), reqString[i].substring(reqString[i].indexOf("=") + 1) + "");
        }
        return params;
    }

    /**
     * Same first-"=" split as buildParamsMap, placed into a loopj RequestParams instead of a map.
     */
    private static RequestParams buildRequestParams(String[] reqString) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < reqString.length; i++) {
            params.put(reqString[i].substring(0, reqString[i].indexOf("=")), reqString[i].substring(reqString[i].indexOf("=") + 1) + "");
        }
        return params;
    }

    /**
     * Writes the whole requests array as one line of JSON text, which deserialize later reads
     * back.
     */
    public static void serialize() {
        Log.d(TAG, ":\tserialize");
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File cache = new File(CACHE_FILENAME_SDCARD);
            if (cache.exists()) {
                // The old file is deleted before the emptiness check, so an empty queue leaves no
                // file and the next deserialize starts from an empty array.
                cache.delete();
            }
            if (requests.length() <= 0) {
                return;
            }
            if (!cache.getParentFile().exists()) {
                // Creates the mobileagent directory on first use; FileOutputStream cannot create
                // missing parent directories.
                cache.getParentFile().mkdirs();
            }
            PrintStream out = null;
            try {
                // PrintStream reports write errors only through its error flag, so only the open
                // step can raise an exception here.
                out = new PrintStream(new FileOutputStream(cache));
                out.print(requests.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
            return;
        }
        // Uses cntx, which Init sets before anything else, so this branch needs Init to have run.
        String filename = "ch_cached_" + cntx.getPackageName();
        try {
            // deleteFile returns false rather than throwing when the file does not exist.
            cntx.deleteFile(filename);
            if (requests.length() <= 0) {
                return;
            }
            // Opened in MODE_PRIVATE, so only this app can read it; a FileNotFoundException from
            // opening is ignored below.
            FileOutputStream fos = cntx.openFileOutput(filename, Context.MODE_PRIVATE);
            try {
                fos.write(requests.toString().getBytes());
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Lines are joined without separators, which is safe because serialize writes a single line.
     * An empty or missing file leaves buf as "", which fails to parse and yields an empty array.
     */
    public static void deserialize() throws Exception {
        Log.d(TAG, ":\tdeserialize");
        String buf = "";
        if (Environment.getExternalStorageState().equals("mounted")) {
            File cache = new File(CACHE_FILENAME_SDCARD);
            if (cache.exists()) {
                FileInputStream inputStream = null;
                BufferedReader breader = null;
                try {
                    inputStream = new FileInputStream(cache);
                    breader = new BufferedReader(new InputStreamReader(inputStream));
                    while (true) {
                        String inline = breader.readLine();
                        if (inline == null) {
                            break;
                        } else if (buf.length() > 10000) {
                            throw new Exception("input too long");
                        } else {
                            buf = buf + inline;
                        }
                    }
                } catch (Exception e) {
                    // Here "input too long" is caught as well, and whatever was read so far is
                    // still parsed below, usually failing and giving an empty array.
                    e.printStackTrace();
                } finally {
                    if (breader != null) {
                        // Closing the reader also closes the underlying stream; closing the
                        // FileInputStream again afterwards has no further effect.
                        breader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        } else {
            FileInputStream inputStream = null;
            try {
                inputStream = cntx.openFileInput("ch_cached_" + cntx.getPackageName());
                BufferedReader breader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String inline = breader.readLine();
                    if (inline == null) {
                        break;
                    } else if (buf.length() > 10000) {
                        // In this branch the exception is not caught by either catch clause, so it
                        // leaves deserialize after the finally block closes the stream, and
                        // requests keeps its previous value.
                        throw new Exception("input too long");
                    } else {
                        buf += inline;
                    }
                }
                inputStream.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
        try {
            // Any text that is not a JSON array, including "", ends in JSONException and resets
            // requests to an empty array.
            requests = new JSONArray(buf);
        } catch (JSONException e) {
            requests = new JSONArray();
        }
    }

    /**
     * Inner (non-static) class, so it needs a MobileHelper instance as its outer object. Messages
     * sent to its handler are only logged and reported as handled.
     */
    class BatchProcessingThread extends HandlerThread implements Handler.Callback {
        public BatchProcessingThread(String name) {
            super(name);
            // Runs on the constructing thread, before start().
            Log.i(MobileHelper.TAG, "Batch processing...");
        }

        @Override
        public boolean handleMessage(Message msg) {
            Log.e("Batch processing", msg.toString());
            return true;
        }
    }

    /**
     * Runs through the main handler each time the report timer fires, with message.what 1.
     */
    public static void batchPoster() {
        if (batchProchandler != null) {
            // quit() on the old looper drops messages still pending there, so each call leaves
            // exactly one batch thread running.
            batchProchandler.getLooper().quit();
        }
        BatchProcessingThread thread = new MobileHelper().new BatchProcessingThread("BatchProcessingThread");
        thread.setPriority(Thread.MIN_PRIORITY);
        // start() must come before getLooper(), which blocks until the new thread has prepared its
        // looper.
        thread.start();
        batchProchandler = new Handler(thread.getLooper(), thread);
    }

    /**
     * All the check-in work happens in this constructor, on the thread that calls checkIn, before
     * the thread is started; the looper afterwards only logs messages.
     */
    class CheckingInTask extends HandlerThread implements Handler.Callback {
        public CheckingInTask(String name) {
            super(name);
            Log.d(MobileHelper.TAG, "MobileHelper: checking in...");
            // With no connected network nothing is posted, but checkIn still starts the thread.
            if (!MobileHelper.isNetworkAvailable(MobileHelper.cntx)) {
                return;
            }
            JSONObject obj = new JSONObject();
            JSONObject attr = new JSONObject();
            try {
                attr.put("spn", MobileHelper.spn);
                attr.put("device", MobileHelper.device);
                attr.put("brand", MobileHelper.brand);
                attr.put("product", MobileHelper.product);
                attr.put("manufacturer", MobileHelper.manufacturer);
                attr.put("buildID", MobileHelper.buildID);
                attr.put("model", MobileHelper.model);
                attr.put("resolution", MobileHelper.resolution);
                attr.put("mms_ua", MobileHelper.mms_ua);
                attr.put("mms_ua_prof_url", MobileHelper.mms_ua_prof_url);
                attr.put("imei", MobileHelper.imei);
                attr.put("imsi", MobileHelper.imsi);
                attr.put("msisdn", MobileHelper.msisdn);
                attr.put("mcc", MobileHelper.mcc);
                attr.put("mcc_mnc", MobileHelper.mcc_mnc);
                attr.put("sim_mcc_mnc", MobileHelper.sim_mcc_mnc);
                attr.put("phone_type", MobileHelper.phone_type);
                attr.put("svn", MobileHelper.svn);
                attr.put("uuid", MobileHelper.uuid);
                // Only an active Wi-Fi network is labelled "WiFi"; any other case, including no
                // active network, gets the mobile label.
                attr.put("network", MobileHelper.isWiFiAvailable(MobileHelper.cntx) ? "WiFi" : "2G/EDGE/3G/4G");
                attr.put("os", "Android");
                // The instanceof test replaces a null MAC with an empty string so the key is
                // always present.
                attr.put("mac", MobileHelper.mac instanceof String ? MobileHelper.mac : "");
                attr.put("language", MobileHelper.language);
                attr.put("flashversion", "");
                attr.put("javasupport", false);
                attr.put("defaultBrowser", "");
                attr.put("havebt", MobileHelper.havebt);
                attr.put("havewifi", MobileHelper.havewifi);
                attr.put("havegps", MobileHelper.havegps);
                attr.put("havegravity", MobileHelper.havegravity);
                attr.put("cellid", MobileHelper.cellid);
                attr.put("lac", MobileHelper.lac);
                attr.put("longitude", MobileHelper.longitude);
                attr.put("latitude", MobileHelper.latitude);
                attr.put("isjailbroken", MobileHelper.isjailbroken);
                // JSONObject.put with a null value removes the key, so identifiers such as gid or
                // cid that are still null are left out of the payload.
                obj.put("gid", MobileHelper.gid);
                obj.put("cid", MobileHelper.cid);
                obj.put("uid", "");
                obj.put("cp", MobileHelper.msisdn);
                obj.put("attr", attr);
                obj.put("channel", MobileHelper.channel);
                obj.put("version", MobileHelper.app_version);
                // getTime() is in milliseconds; dividing by 1000.0 and casting truncates to whole
                // seconds, e.g. 12,345,678 ms becomes 12345.678 and then "12345".
                obj.put("timestamp", String.valueOf((long) (MobileHelper.getTime() / 1000.0d)));
                obj.put("ignore_domain", String.valueOf(1));
                obj.put("store", String.valueOf(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // domain is set by Profile, which Init runs before checkIn.
            String url = MobileHelper.domain + "/AddUser.do";
            try {
                // The StringEntity constructor declares UnsupportedEncodingException, which is why
                // the post sits in this try block.
                StringEntity se = new StringEntity(obj.toString());
                se.setContentType(new BasicHeader("Content-Type", "application/json"));
                // Each response callback only writes to the log; nothing in this class reads the
                // server's reply.
                MobileAgent.post(null, url, se, "application/json", new JsonHttpResponseHandler() {
                    public void onSuccess(JSONObject response) {
                        Log.i(MobileHelper.TAG, "onSuccess ");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        try {
                            Log.i(MobileHelper.TAG, response.toString());
                        } catch (Exception e) {
                            Log.e("MobileAgent", e.toString());
                        }
                    }

                    public void onFailure(Throwable e) {
                        Log.i(MobileHelper.TAG, " onFailure" + e.toString());
                    }

                    @Override
                    public void onFinish() {
                        Log.i(MobileHelper.TAG, "onFinish");
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            Log.e("Checking in", msg.toString());
            return true;
        }
    }

    /**
     * The network post runs inside the constructor on the calling thread; the started thread and
     * its handler only receive logged messages.
     */
    public static void checkIn() {
        CheckingInTask thread = new MobileHelper().new CheckingInTask("CheckingIn");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        checkingInTaskHandler = new Handler(thread.getLooper(), thread);
    }

    /**
     * Skipped when a server time has already been applied or no network is connected.
     */
    public static void syncTimeStamp(final Context cncxt) {
        Log.d(TAG, ":\tsyncTimeStamp");
        if (sync_ts || !isNetworkAvailable(cncxt)) {
            return;
        }
        // The server's "Date" response header is used as the network time.
        MobileAgent.get(TIMESTAMP_SERVICE, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.i(MobileHelper.TAG, responseString);
                } catch (Exception e) {
                    Log.e("MobileAgent", e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                Log.i(MobileHelper.TAG, " onFailure" + throwable.toString());
                // Takes the first "Date" header that parse can read; the return stops the loop
                // after the clock is updated.
                for (int j = 0; j < headers.length; j++) {
                    if (headers[j].getName().equals("Date")) {
                        Log.i(MobileHelper.TAG, "Date: " + headers[j].getValue());
                        Date date = MobileHelper.parse(headers[j].getValue());
                        // Checking sync_ts again stops a later callback from overwriting a time
                        // already applied.
                        if (!MobileHelper.sync_ts && date instanceof Date) {
                            // boot_ts is reset together with network_ts so that getTime counts
                            // from this instant: with a server date of 5,000,000 ms, getTime
                            // returns 5,002,000 two seconds later.
                            MobileHelper.boot_ts = SystemClock.elapsedRealtime();
                            MobileHelper.network_ts = date.getTime();
                            MobileHelper.last_event_ts = MobileHelper.network_ts;
                            // The session id is regenerated from the server time, replacing the
                            // one seeded from the device clock.
                            MobileHelper.sid = MobileHelper.network_ts + "";
                            MobileHelper.sync_ts = true;
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                Log.i(MobileHelper.TAG, "onFinish");
            }
        });
    }

    /**
     * Loads the app version, manifest metadata, hardware features, language and root status into
     * the static fields. Any exception is printed, and fields already assigned before it keep
     * their new values.
     */
    public static void getConfigs(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                app_version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    // getString returns null when the key is missing, so channel becomes null in
                    // that case.
                    channel = ai.metaData.getString("CH_CHANNEL");
                    // Bundle.getInt returns 0 for a missing key, so 0 falls back to the default;
                    // negative values pass through unchanged.
                    sid_refresh_interval = ai.metaData.getInt("CH_SESSION_TIMEOUT_MILLIS");
                    if (sid_refresh_interval == 0) {
                        sid_refresh_interval = def_sid_refresh_interval;
                    }
                    // Same fallback as above. The value becomes the timer period in Profile, where
                    // Timer.schedule rejects a period of 0 or less.
                    report_interval = ai.metaData.getInt("CH_REPORT_INTERVAL_MILLIS");
                    if (report_interval == 0) {
                        report_interval = def_report_interval;
                    }
                    String tmp = ai.metaData.getString("CH_REPORT_POLICY");
                    // Matching ignores case, so "BY_INTERVAL" selects by_interval; any
                    // unrecognised text keeps the previous policy.
                    if (tmp != null) {
                        if (tmp.equalsIgnoreCase("at_launch")) {
                            report_policy = reportType.at_launch;
                        } else if (tmp.equalsIgnoreCase("by_interval")) {
                            report_policy = reportType.by_interval;
                        } else if (tmp.equalsIgnoreCase("by_return")) {
                            report_policy = reportType.by_return;
                        }
                    }
                }
                // Each flag records whether the package manager reports that system feature on
                // this device.
                havebt = pm.hasSystemFeature("android.hardware.bluetooth");
                havewifi = pm.hasSystemFeature("android.hardware.wifi");
                havegps = pm.hasSystemFeature("android.hardware.location.gps");
                havegravity = pm.hasSystemFeature("android.hardware.sensor.accelerometer");
                Locale myLocale = context.getResources().getConfiguration().locale;
                // Two-letter language code of the current configuration locale, e.g. "en".
                language = myLocale.getLanguage();
                // May launch an su process; see canExecuteSuCommand.
                isjailbroken = isRootedPhone();
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * A null value writes nothing and returns false. Otherwise commit() writes synchronously and
     * returns whether the write succeeded.
     */
    private static boolean save(Context context, IdType idtype, String value) {
        if (value != null) {
            SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            switch (idtype.ordinal()) {
                case 0:
                    editor.putString(TOKENM, value);
                    break;
                case 1:
                    editor.putString(TOKENE, value);
                    break;
                case 2:
                    editor.putString(TOKENS, value);
                    break;
                case 3:
                    editor.putString(TOKENU, value);
                    break;
            }
            return editor.commit();
        }
        return false;
    }

    /**
     * Returns null when nothing has been stored for that identifier type.
     */
    private static String restore(Context context, IdType idtype) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        switch (idtype.ordinal()) {
            case 0:
                return preferences.getString(TOKENM, null);
            case 1:
                return preferences.getString(TOKENE, null);
            case 2:
                return preferences.getString(TOKENS, null);
            case 3:
                return preferences.getString(TOKENU, null);
            default:
                return preferences.getString(TOKENM, null);
        }
    }

    /**
     * If exec("su") succeeds, an su binary was found and started; it is destroyed at once. When
     * exec throws IOException, the check falls back to whether /system/bin/su exists.
     */
    private static boolean canExecuteSuCommand() {
        try {
            Process process = Runtime.getRuntime().exec("su");
            process.destroy();
            return true;
        } catch (IOException e) {
            return new File("/system/bin/su").exists();
        }
    }

    private static boolean hasSuperuserApk() {
        // Reports true when that package file is present in the system app directory.
        return new File("/system/app/Superuser.apk").exists();
    }

    private static boolean isTestKeyBuild() {
        // Build.TAGS contains "test-keys" when the system image was signed with test keys rather
        // than release keys.
        String val = Build.TAGS;
        return val != null && val.contains("test-keys");
    }

    private static boolean isRootedPhone() {
        // Short-circuits in order, so the su check runs first and the later file and tag checks
        // run only if it returns false.
        return canExecuteSuCommand() || hasSuperuserApk() || isTestKeyBuild();
    }

    /**
     * Looks only at the active network; a null active network gives false. "connectivity" is the
     * value of Context.CONNECTIVITY_SERVICE.
     */
    public static boolean isWiFiAvailable(Context context) {
        boolean result = false;
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (info != null) {
            result = info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        if (result) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if any known network, not only the active one, is in the CONNECTED state; a
     * missing manager or info array gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return false;
        }
        NetworkInfo[] netinfo = cm.getAllNetworkInfo();
        if (netinfo != null) {
            for (int ni = 0; ni < netinfo.length; ni++) {
                if (netinfo[ni].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static long getTime() {
        // Monotonic elapsed time is added to the last synced wall time, so changes to the device
        // clock don't affect it. Example: boot_ts 10,000, network_ts 1,000,000 and elapsedRealtime
        // 13,500 give 1,003,500; before Profile runs, both are 0 and the result is just
        // elapsedRealtime.
        return (SystemClock.elapsedRealtime() - boot_ts) + network_ts;
    }

    // Tries the standard HTTP date format first, then each browser-compatible format.
    public static Date parse(String dateString) {
        try {
            // DateFormat.parse(String) needs only a leading match and ignores any trailing text.
            return STANDARD_DATE_FORMAT.get().parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            for (String format : BROWSER_COMPATIBLE_DATE_FORMATS) {
                try {
                    // A fresh formatter per attempt avoids sharing state across threads;
                    // IllegalArgumentException is caught too, and null is returned when no pattern
                    // matches.
                    return new SimpleDateFormat(format, Locale.US).parse(dateString);
                } catch (ParseException | IllegalArgumentException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Sets up identity, clock, device fields and timers; Init calls it only while initialized is
     * false, after cntx has been stored.
     */
    private static boolean Profile(Context context) {
        Log.d(TAG, ":\tProfile");
        // The instanceof test fails only for null; the method then returns the current initialized
        // flag without setting anything up.
        if (!(context instanceof Context)) {
            Log.e(TAG, "required context parameter is invalid at the initialization stage of MobileAgent.");
            return initialized;
        }
        // Seeds the clock and session id from the device clock and clears sync_ts, so
        // syncTimeStamp will try again and can later replace these values with server time.
        boot_ts = SystemClock.elapsedRealtime();
        last_event_ts = new Date().getTime();
        network_ts = last_event_ts;
        sid = network_ts + "";
        sync_ts = false;
        // Asynchronous: until the callback arrives, getTime follows the device clock seeded above.
        syncTimeStamp(context);
        getConfigs(context);
        cid = _CUSTOMER_ID;
        domain = _HTTP_DOMAIN;
        tma = "bfd.bdm.rec.android.tma";
        tmc = "bfd.bdm.rec.android.tmc";
        tmd = "bfd.bdm.rec.android.tmd";
        Log.d(TAG, "MobileAgent:\nMAC:\t" + restore(context, IdType.MAC) + "\nIMEI:\t" + restore(context, IdType.IMEI) + "\nIMSI:\t" + restore(context, IdType.IMSI) + "\nUUID:\t" + restore(context, IdType.UUID));
        // Reuses the UUID stored by an earlier run; only when none is stored is a new one
        // generated and saved.
        uuid = restore(context, IdType.UUID);
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            // Removing the dashes turns the 36-character random UUID into 32 hexadecimal
            // characters.
            uuid = uuid.replace("-", "");
            if (uuid != null && !uuid.isEmpty()) {
                save(context, IdType.UUID, uuid);
                if (gid == null || gid.isEmpty()) {
                    gid = uuid;
                }
            }
        }
        // gid ends up equal to uuid in both branches because of this assignment.
        gid = uuid;
        uid = "";
        Log.d(TAG, "MobileAgent:\nMAC:\t" + restore(context, IdType.MAC) + "\nIMEI:\t" + restore(context, IdType.IMEI) + "\nIMSI:\t" + restore(context, IdType.IMSI) + "\nUUID:\t" + restore(context, IdType.UUID));
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        device = Build.DEVICE;
        buildID = Build.DISPLAY;
        brand = Build.BRAND;
        product = Build.PRODUCT;
        // Built as width*height in pixels, e.g. "1080*1920".
        resolution = String.valueOf(context.getResources().getDisplayMetrics().widthPixels) + "*" + String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
        timer = new Timer();
        // Handler() binds to the looper of the thread running Profile and throws if that thread
        // has none. Timer tasks run on the Timer's own thread, and sending through this handler
        // moves batchPoster and serialize onto the initializing thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    MobileHelper.batchPoster();
                } else if (message.what == 2) {
                    MobileHelper.serialize();
                }
            }
        };
        report_task = new TimerTask() {
            @Override
            public void run() {
                // A new Message is built on each run because a Message may not be sent again while
                // it is still queued.
                MobileHelper.msg = new Message();
                MobileHelper.msg.what = 1;
                MobileHelper.handler.sendMessage(MobileHelper.msg);
            }
        };
        cache_task = new TimerTask() {
            @Override
            public void run() {
                MobileHelper.msg = new Message();
                MobileHelper.msg.what = 2;
                MobileHelper.handler.sendMessage(MobileHelper.msg);
            }
        };
        // Timer.schedule with a period runs with fixed delay: first after 30 seconds, then
        // report_interval ms after each previous run.
        timer.schedule(report_task, 30000L, report_interval);
        // The cache file is rewritten every 30 seconds, starting 30 seconds after Profile.
        timer.schedule(cache_task, 30000L, 30000L);
        initialized = true;
        return true;
    }

    /**
     * Returns true immediately once initialized, ignoring the new context. Errors from deserialize
     * are swallowed, and checkIn runs only when Profile succeeds.
     */
    public static boolean Init(Context context) {
        if (!initialized) {
            // cntx must be set before deserialize, which needs it to open the app-private cache
            // file.
            cntx = context;
            try {
                deserialize();
            } catch (Exception e) {
            }
            if (Profile(context)) {
                checkIn();
                return true;
            }
            return false;
        }
        return true;
    }

    public static boolean IsValidReqString(String value) {
        // Rejects null (instanceof fails) and "", logging an error for both.
        if (value instanceof String && !value.isEmpty()) {
            return true;
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required str).");
        return false;
    }

    public static boolean IsValidOptString(String value) {
        // Returns true for every input. A non-null empty string logs both the required-string
        // error and this warning, while null logs nothing.
        if (value instanceof String && !IsValidReqString(value)) {
            Log.w(TAG, "Invalid parameter not satisfying rule applied (optional str).");
        }
        return true;
    }

    public static String optStringBuilder(String value) {
        // Null or "" gives the literal text "empty string" instead of the value.
        if (value instanceof String && IsValidReqString(value)) {
            return value;
        }
        return "empty string";
    }

    public static boolean IsValidReqEmail(String value) {
        if (value instanceof String && !value.isEmpty()) {
            String regEx = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
            Pattern p = Pattern.compile(regEx, 2);
            Matcher m = p.matcher(value);
            // A non-empty address that doesn't match returns false without the error log below.
            return m.matches();
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required email).");
        return false;
    }

    public static boolean IsValidOptEmail(String value) {
        // Returns true for every input, warning only for a non-null value that fails the
        // required-email check.
        if (value instanceof String && !IsValidReqEmail(value)) {
            Log.w(TAG, "Invalid parameter not satisfying rule applied (optional email).");
        }
        return true;
    }

    public static String optEmailBuilder(String value) {
        // Anything that fails the email check is replaced by the fixed fallback address below.
        if (value instanceof String && !value.isEmpty() && IsValidReqEmail(value)) {
            return value;
        }
        return "user@mail.example";
    }

    /**
     * Null or empty lists fail and log an error.
     */
    public static boolean IsValidReqList(List<String> list) {
        if (list instanceof List && !list.isEmpty()) {
            return true;
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required list).");
        return false;
    }

    /**
     * Joins items with "|" and then drops one trailing "|": ["a","b"] builds "a|b|" and returns
     * "a|b". An empty list gives "", a null list throws, and a null item appears as "null".
     */
    public static String reqListBuilder(List<String> values) {
        String str = "";
        for (String item : values) {
            str = str + item;
            str = str + "|";
        }
        if (str.endsWith("|")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static boolean IsValidOptList(List<String> list) {
        // Returns true in both branches; null only adds a warning.
        if (list instanceof List) {
            return true;
        }
        Log.w(TAG, "Invalid parameter not satisfying rule applied (optional list).");
        return true;
    }

    public static String optListBuilder(List<String> values) {
        // Null or empty lists give "" without calling reqListBuilder.
        if (values instanceof List && !values.isEmpty()) {
            return reqListBuilder(values);
        }
        return "";
    }

    /**
     * Primitive values cannot be null, so this and the other boolean, integer and double
     * validators accept every value; their builders simply return String.valueOf.
     */
    public static boolean IsValidReqBoolean(boolean value) {
        return true;
    }

    public static String reqBooleanBuilder(boolean value) {
        return String.valueOf(value);
    }

    public static boolean IsValidOptBoolean(boolean value) {
        return true;
    }

    public static String optBooleanBuilder(boolean value) {
        return String.valueOf(value);
    }

    public static boolean IsValidReqInt64(long value) {
        return true;
    }

    public static String reqInt64Builder(long value) {
        return String.valueOf(value);
    }

    public static boolean IsValidOptInt64(long value) {
        return true;
    }

    public static String optInt64Builder(long value) {
        return String.valueOf(value);
    }

    public static boolean IsValidOptInt32(int value) {
        return true;
    }

    public static String optInt32Builder(int value) {
        return String.valueOf(value);
    }

    public static boolean IsValidReqInt32(int value) {
        return true;
    }

    public static String reqInt32Builder(int value) {
        return String.valueOf(value);
    }

    public static boolean IsValidReqInt(int value) {
        return true;
    }

    public static String reqIntBuilder(int value) {
        return String.valueOf(value);
    }

    public static boolean IsValidOptInt(int value) {
        return true;
    }

    public static String optIntBuilder(int value) {
        return String.valueOf(value);
    }

    public static boolean IsValidReqDouble(double value) {
        return true;
    }

    /**
     * String.valueOf gives Java's double text, e.g. 0.5 becomes "0.5" and NaN becomes "NaN".
     */
    public static String reqDoubleBuilder(double value) {
        return String.valueOf(value);
    }

    public static boolean IsValidOptDouble(double value) {
        return true;
    }

    public static String optDoubleBuilder(double value) {
        return String.valueOf(value);
    }

    public static boolean IsValidReqUrl(URL value) {
        // The instanceof test fails only for null, which logs an error and returns false.
        if (value instanceof URL) {
            return true;
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required url).");
        return false;
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String reqEmailBuilder(String value) {
        return value;
    }

    public static String reqStringBuilder(String value) {
        return value;
    }

    public static String reqUrlBuilder(URL value) {
        // A null URL throws NullPointerException, so callers need IsValidReqUrl to pass first.
        return value.toString();
    }

    public static boolean IsValidOptUrl(URL value) {
        // Returns true in both branches; null only logs a warning.
        if (value instanceof URL) {
            return true;
        }
        Log.w(TAG, "Invalid parameter not satisfying rule applied (optional url).");
        return true;
    }

    public static String optUrlBuilder(URL value) {
        // Null is replaced by a fixed fallback URL string.
        return value instanceof URL ? value.toString() : "http://www.google.com";
    }

    public static boolean IsValidReqJson(JSONObject value) {
        // Only null fails this check.
        if (value instanceof JSONObject) {
            return true;
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required json).");
        return false;
    }

    public static String reqJsonBuilder(JSONObject value) {
        // toString gives compact JSON; a null value throws NullPointerException.
        return value.toString();
    }

    public static boolean IsValidOptJson(JSONObject value) {
        // Returns true in both branches; null only logs a warning.
        if (value instanceof JSONObject) {
            return true;
        }
        Log.w(TAG, "Invalid parameter not satisfying rule applied (optional json).");
        return true;
    }

    public static String optJsonBuilder(JSONObject value) {
        if (value instanceof JSONObject) {
            return reqJsonBuilder(value);
        }
        // For null the fallback is an array holding one empty array, serialized as "[[]]".
        return new JSONArray().put(new JSONArray()).toString();
    }

    public static boolean IsValidReqBuyList(List<Properties> value) {
        // Null or empty lists fail and log an error.
        if (value instanceof List && !value.isEmpty()) {
            return true;
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required buylist).");
        return false;
    }

    /**
     * Each Properties entry becomes {"i":itemid,"p":price,"n":num}, with "iid", "0" and "0" as
     * defaults. For example itemid "42", price "9.5" and num "2" give {"i":"42","p":9.5,"n":2}.
     * Non-numeric text throws NumberFormatException, which is not caught here, while a NaN price
     * makes put throw JSONException and that item is skipped.
     */
    public static String reqBuyListBuilder(List<Properties> value) {
        JSONArray values = new JSONArray();
        for (Properties item : value) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("i", item.getProperty("itemid", "iid"));
                obj.put("p", Double.valueOf(item.getProperty("price", "0")));
                obj.put("n", Integer.valueOf(item.getProperty("num", "0")));
                values.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values.toString();
    }

    public static boolean IsValidOptBuyList(List<Properties> value) {
        // Returns true in both branches; null only logs a warning.
        if (value instanceof List) {
            return true;
        }
        Log.w(TAG, "Invalid parameter not satisfying rule applied (optional buylist).");
        return true;
    }

    public static String optBuyListBuilder(List<Properties> value) {
        // Null or empty lists give "[]".
        if (value instanceof List && !value.isEmpty()) {
            return reqBuyListBuilder(value);
        }
        return new JSONArray().toString();
    }

    public static boolean IsValidReqIntPair(Pair<Integer, Integer> value) {
        // Requires a non-null Pair whose two components are both non-null.
        if (value instanceof Pair && value.first instanceof Integer && value.second instanceof Integer) {
            return true;
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required integer pair).");
        return false;
    }

    public static String reqIntPairBuilder(Pair<Integer, Integer> value) {
        // Writes first*second, e.g. (3,4) becomes "3*4".
        return String.valueOf(value.first) + "*" + String.valueOf(value.second);
    }

    public static boolean IsValidOptIntPair(Pair<Integer, Integer> value) {
        // Returns true for every input; only null logs a warning, and null components are not
        // checked here.
        if (value instanceof Pair) {
            return true;
        }
        Log.w(TAG, "Invalid parameter not satisfying rule applied (optional integer pair).");
        return true;
    }

    public static String optIntPairBuilder(Pair<Integer, Integer> value) {
        // Falls back to "0*0" unless both components are present.
        if (value instanceof Pair && value.first instanceof Integer && value.second instanceof Integer) {
            return reqIntPairBuilder(value);
        }
        return "0*0";
    }

    public static boolean IsValidReqIntPairList(List<Pair<Integer, Integer>> value) {
        // Null or empty lists fail and log an error.
        if (value instanceof List && !value.isEmpty()) {
            return true;
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required iplist).");
        return false;
    }

    /**
     * Writes each pair as first:second and joins them with "|": [(1,2),(3,4)] gives "1:2|3:4"; an
     * empty list gives "".
     */
    public static String reqIntPairListBuilder(List<Pair<Integer, Integer>> values) {
        String str = "";
        for (int i = 0; i < values.size(); i++) {
            Pair item = values.get(i);
            str = (str + item.first) + ":";
            str = str + item.second;
            str = str + "|";
        }
        if (str.endsWith("|")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static boolean IsValidOptIntPairList(List<Pair<Integer, Integer>> value) {
        // Returns true in both branches; null only logs a warning.
        if (value instanceof List) {
            return true;
        }
        Log.w(TAG, "Invalid parameter not satisfying rule applied (optional iplist).");
        return true;
    }

    public static String optIntPairListBuilder(List<Pair<Integer, Integer>> value) {
        // Only null gets "0:0"; an empty list is passed on and yields "".
        if (value instanceof List) {
            return reqIntPairListBuilder(value);
        }
        return "0:0";
    }

    public static boolean IsValidReqStrIntList(List<Pair<String, Integer>> value) {
        // Null or empty lists fail and log an error.
        if (value instanceof List && !value.isEmpty()) {
            return true;
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required strintlist).");
        return false;
    }

    /**
     * Same layout as reqIntPairListBuilder with a string key: [("x",1),("y",2)] gives "x:1|y:2".
     */
    public static String reqStrIntListBuilder(List<Pair<String, Integer>> values) {
        String str = "";
        for (int i = 0; i < values.size(); i++) {
            Pair item = values.get(i);
            str = (str + ((String) item.first)) + ":";
            str = str + item.second;
            str = str + "|";
        }
        if (str.endsWith("|")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static boolean IsValidOptStrIntList(List<Pair<String, Integer>> value) {
        // Returns true in both branches; null only logs a warning.
        if (value instanceof List) {
            return true;
        }
        Log.w(TAG, "Invalid parameter not satisfying rule applied (optional strintlist).");
        return true;
    }

    public static String optStrIntListBuilder(List<Pair<String, Integer>> value) {
        // Only null gets "id:0"; an empty list yields "".
        if (value instanceof List) {
            return reqStrIntListBuilder(value);
        }
        return "id:0";
    }

    public static boolean IsValidReqIntList(List<Integer> value) {
        // Null or empty lists fail and log an error.
        if (value instanceof List && !value.isEmpty()) {
            return true;
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required intlist).");
        return false;
    }

    /**
     * Joins the values with "|", e.g. [5,7] gives "5|7". A null element throws
     * NullPointerException at intValue().
     */
    public static String reqIntListBuilder(List<Integer> values) {
        String str = "";
        Iterator<Integer> it = values.iterator();
        while (it.hasNext()) {
            str = str + String.valueOf(it.next().intValue());
            str = str + "|";
        }
        if (str.endsWith("|")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static boolean IsValidOptIntList(List<Integer> value) {
        // Returns true in both branches; null only logs a warning.
        if (value instanceof List) {
            return true;
        }
        Log.w(TAG, "Invalid parameter not satisfying rule applied (optional intlist).");
        return true;
    }

    public static String optIntListBuilder(List<Integer> value) {
        // Unlike the pair-list builders, an empty list is caught here too and gives "".
        if (value instanceof List && !value.isEmpty()) {
            return reqIntListBuilder(value);
        }
        return "";
    }

    public static boolean IsValidReqCoordList(List<Pair<Double, Double>> value) {
        // Null or empty lists fail and log an error.
        if (value instanceof List && !value.isEmpty()) {
            return true;
        }
        Log.e(TAG, "Invalid parameter not satisfying rule applied (required coordlist).");
        return false;
    }

    /**
     * Each coordinate becomes first,second, joined with "|": [(1.5,2.0),(3.0,4.25)] gives
     * "1.5,2.0|3.0,4.25".
     */
    public static String reqCoordListBuilder(List<Pair<Double, Double>> values) {
        String str = "";
        for (int i = 0; i < values.size(); i++) {
            Pair item = values.get(i);
            str = (str + item.first) + ",";
            str = str + item.second;
            str = str + "|";
        }
        if (str.endsWith("|")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static boolean IsValidOptCoordList(List<Pair<Double, Double>> value) {
        // Returns true in both branches; null only logs a warning.
        if (value instanceof List) {
            return true;
        }
        Log.w(TAG, "Invalid parameter not satisfying rule applied (optional coordlist).");
        return true;
    }

    public static String optCoordListBuilder(List<Pair<Double, Double>> value) {
        // Null or empty lists give "".
        if (value instanceof List && !value.isEmpty()) {
            return reqCoordListBuilder(value);
        }
        return "";
    }
}
