/* Stand-in for the camera cloud SDK (a device service; not served): keeps, in this process, the access token
 * and what the app sets on each camera (alarm setting, video level, alarms read or deleted, storage
 * formatted) so that it reads them back. A probe asks the camera cloud (open.ys7.com/api/lapp, which the
 * setting points at this machine) whether the device is on the network; Wi-Fi configuration finds none,
 * and players render a plain frame (EZPlayer). A camera records around
 * the clock onto its card from the time this process first reaches it; the cloud holds no recordings. */
package com.videogo.openapi;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.syvovio.ipp.http.CloudSetting;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.wificonfig.APWifiConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps each camera's state in maps in this one process, and its state methods synchronize on the
 * singleton. The first call naming a serial creates an online device entry and records when its
 * card recording began; searchRecordFileFromDevice later clips each span to that time. No camera
 * is contacted. Only probeDeviceInfo goes out, posting the token and serial to the cloud URL, and
 * any answer other than code 200, or any failure, becomes ERROR_NO_SERVICE.
 */
public class EZOpenSDK {

    /** The error of a probe that finds no device of the serial on the network (or no camera cloud). */
    public static final int ERROR_NO_SERVICE = 99991;

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    private EZAccessToken accessToken;
    private final Map<String, EZDeviceInfo> devices = new HashMap<>();
    /** When each camera was first reached: it has recorded onto its card since then. */
    private final Map<String, Long> recordingSince = new HashMap<>();
    private final Map<String, Integer> videoLevels = new HashMap<>();
    private final Map<String, List<EZStorageStatus>> storages = new HashMap<>();
    private final Map<String, List<EZAlarmInfo>> alarms = new HashMap<>();
    private APWifiConfig.APConfigCallback apConfigCallback;
    private boolean configuringWifi;

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void setAccessToken(String token) {
        accessToken = token == null ? null : new EZAccessToken(token);
    }

    public synchronized EZAccessToken getEZAccessToken() {
        return accessToken;
    }

    private EZDeviceInfo device(String serial) {
        EZDeviceInfo info = devices.get(serial);
        if (info == null) {
            // Any serial yields an online IPC device here, unlike the real SDK, which fetches
            // device info from the cloud.
            info = new EZDeviceInfo(serial, "IPC", true);
            devices.put(serial, info);
            recordingSince.put(serial, System.currentTimeMillis());
        }
        return info;
    }

    public synchronized EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        return device(deviceSerial);
    }

    public synchronized EZDeviceVersion getDeviceVersion(String deviceSerial) throws BaseException {
        device(deviceSerial);
        // The version is always empty, unlike the real SDK, which reports the device's versions.
        return new EZDeviceVersion("");
    }

    public synchronized boolean setDefence(String deviceSerial, EZConstants.EZDefenceStatus status) throws BaseException {
        device(deviceSerial).setDefence(status == EZConstants.EZDefenceStatus.EZDefence_IPC_OPEN ? 1 : 0);
        return true;
    }

    public synchronized boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        videoLevels.put(deviceSerial + "/" + cameraNo, videoLevel);
        return true;
    }

    public synchronized boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                                           EZConstants.EZPTZAction action, int speed) throws BaseException {
        // Nothing moves; the answer is only the entry's PTZ flag.
        return device(deviceSerial).isSupportPTZ();
    }

    public synchronized List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        List<EZStorageStatus> list = storages.get(deviceSerial);
        if (list == null) {
            list = new ArrayList<>();
            list.add(new EZStorageStatus(0, 0));
            storages.put(deviceSerial, list);
        }
        return list;
    }

    public synchronized boolean formatStorage(String deviceSerial, int index) throws BaseException {
        for (EZStorageStatus status : getStorageStatus(deviceSerial)) {
            if (status.getIndex() == index) {
                status.setStatus(0);
                return true;
            }
        }
        return false;
    }

    /** The alarms between startTime and endTime, newest first, one page of them. */
    public synchronized List<EZAlarmInfo> getAlarmList(String deviceSerial, int pageStart, int pageSize,
                                                       Calendar startTime, Calendar endTime) throws BaseException {
        List<EZAlarmInfo> found = new ArrayList<>();
        List<EZAlarmInfo> all = alarms.get(deviceSerial);
        if (all != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            for (EZAlarmInfo alarm : all) {
                try {
                    long time = format.parse(alarm.getAlarmStartTime()).getTime();
                    if (time >= startTime.getTimeInMillis() && time <= endTime.getTimeInMillis()) found.add(alarm);
                } catch (ParseException e) {
                    throw new BaseException(e.getMessage(), ERROR_NO_SERVICE);
                }
            }
        }
        Collections.reverse(found);
        int from = Math.min(found.size(), pageStart * pageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)));
    }

    public synchronized void deleteAlarm(List<String> alarmIds) throws BaseException {
        for (List<EZAlarmInfo> list : alarms.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (alarmIds.contains(list.get(i).getAlarmId())) list.remove(i);
            }
        }
    }

    public synchronized void setAlarmStatus(List<String> alarmIds, EZConstants.EZAlarmStatus status) throws BaseException {
        for (List<EZAlarmInfo> list : alarms.values()) {
            for (EZAlarmInfo alarm : list) {
                if (alarmIds.contains(alarm.getAlarmId())) {
                    alarm.setIsRead(status == EZConstants.EZAlarmStatus.EZAlarmStatusRead ? 1 : 0);
                }
            }
        }
    }

    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int cameraNo, Calendar startTime,
                                                             Calendar endTime) throws BaseException {
        // Always empty, since no cloud recordings exist here.
        return new ArrayList<>();
    }

    /** The card's recording within the span: one file from when recording began (or the span's start) until now. */
    public synchronized List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo, Calendar startTime,
                                                                            Calendar endTime) throws BaseException {
        device(deviceSerial);
        List<EZDeviceRecordFile> files = new ArrayList<>();
        // For a camera first reached at 10:00, a 09:00–12:00 span asked at 11:00 gives one file,
        // 10:00–11:00.
        long from = Math.max(startTime.getTimeInMillis(), recordingSince.get(deviceSerial));
        long to = Math.min(endTime.getTimeInMillis(), System.currentTimeMillis());
        if (to > from) {
            EZDeviceRecordFile file = new EZDeviceRecordFile();
            file.setStartTime(Calendar.getInstance());
            file.getStartTime().setTimeInMillis(from);
            file.setStopTime(Calendar.getInstance());
            file.getStopTime().setTimeInMillis(to);
            files.add(file);
        }
        return files;
    }

    /** The cloud storage page cannot be shown here. */
    public void openCloudPage(String deviceSerial, int cameraNo) throws BaseException {
    }

    /** Pictures here are not encrypted, so the data comes back as it is. */
    public byte[] decryptData(byte[] data, String verifyCode) {
        return data;
    }

    public synchronized EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        device(deviceSerial);
        return new EZPlayer(deviceSerial, cameraNo);
    }

    /** Asks the camera cloud whether the device is on the network (found: no error). */
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        EZAccessToken token = getEZAccessToken();
        try {
            HttpURLConnection cloud = (HttpURLConnection) new URL(CloudSetting.url("https://open.ys7.com/api/lapp/device/probe")).openConnection();
            cloud.setDoOutput(true);
            cloud.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = cloud.getOutputStream()) {
                out.write(("accessToken=" + URLEncoder.encode(token == null ? "" : token.getAccessToken(), "UTF-8")
                        + "&deviceSerial=" + URLEncoder.encode(String.valueOf(deviceSerial), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = cloud.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            JSONObject answer = JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            if ("200".equals(answer.getString("code"))) {
                return new EZProbeDeviceInfoResult(new EZProbeDeviceInfo(0, 0), null);
            }
            return new EZProbeDeviceInfoResult(null, new BaseException(answer.getString("msg"), ERROR_NO_SERVICE));
        } catch (IOException | RuntimeException e) {
            return new EZProbeDeviceInfoResult(null, new BaseException("camera cloud not reachable", ERROR_NO_SERVICE));
        }
    }

    /** Listens for a camera taking the Wi-Fi settings; none answers here. */
    public synchronized boolean startConfigWifi(Context context, String ssid, String password, DeviceDiscoveryListener listener) {
        configuringWifi = true;
        return true;
    }

    public synchronized boolean startConfigWifi(Context context, String deviceSerial, String ssid, String password,
                                                EZConstants.EZWiFiConfigMode mode,
                                                EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        // The mode and callback are ignored, so no status ever arrives.
        configuringWifi = true;
        return true;
    }

    public synchronized void stopConfigWiFi() {
        configuringWifi = false;
    }

    public synchronized void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                                       String deviceHotspotSsid, String deviceHotspotPassword,
                                                       boolean autoConnect, APWifiConfig.APConfigCallback callback) {
        apConfigCallback = callback;
    }

    public synchronized void stopAPConfigWifiWithSsid() {
        apConfigCallback = null;
    }
}
