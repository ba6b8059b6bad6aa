/*
 * Turns UI requests into background tasks for gateway and device features: each request method
 * checks its arguments, wraps the work in an HttpRequestTask keyed by the caller's taskId, and
 * passes it to runBridgeTask with a label and the current time. Inside those tasks the work is
 * either an HTTP call through HttpDataProvider, whose JSON reply JsonUtil parses into a result
 * bean, or a JSON command sent to one device through IPPControlManager.controlDevice. Results
 * leave through setData followed by sendMessage or sendErrorMessage, except getFileUrl, which
 * answers through a GetUpdateCallBack. Every device command reports 1000 when the device's ret
 * field is 0, 1001 with the ret value for any other device code, and 1002 when the control layer
 * fails or throws IPPControlException. Three helpers stand apart: a dotted version comparison,
 * clearing the intelligent SharedPreferences file, and a ten-minute timer that performs that
 * clear.
 */
package com.syvovio.ipp.activity.suit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvovio.ipp.activity.cmm.XddColourInfo;
import com.syvovio.ipp.activity.suit.bean.LinkerInfoResult;
import com.syvovio.ipp.activity.suit.bean.LinkerUpdateResult;
import com.syvovio.ipp.activity.suit.bean.NewestMsgResult;
import com.syvovio.ipp.activity.suit.bean.ResultReport;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlException;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 从控制器
 */
public class AFController extends BaseController {
    /**
     * Log tag for most debug and error lines in this class; several lines log with an empty tag or
     * the class's simple name instead.
     */
    private final static String TAG = "AFController";
    /**
     * Shared instance, volatile so that the double-checked locking in getInstance publishes a
     * fully built object to any thread that later reads the field.
     */
    private static volatile AFController control;

    /**
     * Lazily creates the single controller. The outer null check skips locking once the instance
     * exists, and the second check under the class lock stops two threads that both saw null from
     * each building their own.
     */
    public static AFController getInstance() {
        if (control == null) {
            synchronized (AFController.class) {
                if (control == null) {
                    control = new AFController();
                }
            }
        }
        // Once set, the field is never reset here, so every later call returns this same object.
        return control;
    }

    /*---------------------------------------------------------------------
        从控制器网络接口
    ---------------------------------------------------------------------*/

    /**
     * 获取设备信息
     */
    public void getLinkerInfo(final int taskId, final String userName, final String devUid) {
        // Only the device id is checked here. taskId and userName are validated by the list
        // overload this delegates to, so an empty userName still ends in a logged error and no
        // request.
        if (TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "getLinkerInfo--->param error");
            return;
        }
        // A one-element list lets the single-device call reuse the multi-device request path
        // unchanged.
        ArrayList<String> devUids = new ArrayList<String>();
        devUids.add(devUid);
        getLinkerInfo(taskId, userName, devUids);
    }

    /**
     * 获取关联的设备信息
     */
    public void getLinkerInfo(final int taskId, final String userName, final ArrayList<String> devUids) {
        // All four conditions must pass before any task is queued: taskId 0 or above, a non-empty
        // userName, and a non-null list with at least one id. On failure only an error is logged
        // and no message is sent, so a caller waiting on taskId hears nothing.
        if (taskId < 0 || TextUtils.isEmpty(userName) || devUids == null || devUids.size() == 0) {
            LogUtils.e(TAG, "getLinkerInfo--->param error");
            return;
        }
        // request() holds the network work; the task is labelled linkerinfo and stamped with the
        // current time when handed to runBridgeTask.
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                // HttpDataProvider performs the HTTP call and returns raw JSON text. JsonUtil maps
                // it to LinkerInfoResult, and a null result from that mapping is the only
                // condition treated as failure here.
                String json = HttpDataProvider.getInstance().getLinkerInfo(userName, devUids);
                LinkerInfoResult result = JsonUtil.fromJson(json, LinkerInfoResult.class);
                if (result != null) {
                    if (result.getLinkerInfo() != null) {
                        // Every returned entry has its model overwritten with the fixed value "L7"
                        // before the result is handed on.
                        for (int i = 0; i < result.getLinkerInfo().size(); i++) {
                            result.getLinkerInfo().get(i).setModel("L7");
                        }
                    }
                    // Data is set only on the success path, before message 1000. The error path
                    // sends its message without this method attaching any data.
                    setData(result);
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "linkerinfo", System.currentTimeMillis());

    }

    /**
     * 获取最新报警记录
     */
    public void getNewestAlarmRecord(final int taskId, final ArrayList<String> devUids) {
        // A zero taskId is accepted; only a negative id, a null list or an empty list stops the
        // request.
        if (taskId < 0 || devUids == null || devUids.size() == 0) {
            LogUtils.e(TAG, "getNewestAlarmRecord--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // The reply is parsed into NewestMsgResult and stored with setData even when
                // parsing yields null. The null check then chooses between message 1000 and the
                // error message.
                String json = HttpDataProvider.getInstance().getNewestAlarmRecord(devUids);
                NewestMsgResult result = JsonUtil.fromJson(json, NewestMsgResult.class);
                setData(result);
                if (result != null) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "new", System.currentTimeMillis());
    }

    /**
     * 修改设备昵称接口
     */
    public void setProtectionKitName(final int taskId, final String devUid, final String mark) {
        // Both the device id and the new name must be non-empty, and taskId must not be negative;
        // otherwise the call ends with only a log entry.
        if (taskId < 0 || TextUtils.isEmpty(devUid) || TextUtils.isEmpty(mark)) {
            LogUtils.e(TAG, "setProtectionKitName---->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // Only the generic BaseResult shape is read from the reply. The task is labelled
                // new, the same label getNewestAlarmRecord uses.
                String json = HttpDataProvider.getInstance().setProtectionKitName(devUid, mark);
                BaseResult result = JsonUtil.fromJson(json, BaseResult.class);
                setData(result);
                if (result != null) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "new", System.currentTimeMillis());
    }


    /**
     * 获取地址
     */
    public void getFileUrl(final int taskId, GetUpdateCallBack callBack, final String categoryName, final String softVersion,
                           final String hardwareVersion, final String productSerial, final int type, final String soc, final String modelId,
                           final String platform) {
        // No argument checks are made, so every parameter goes straight into
        // HttpDataProvider.getFileUrl. Unlike getFileUrl1, the parsed LinkerUpdateResult goes to
        // callBack.getUpdateData and no message is sent.
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                String json = HttpDataProvider.getInstance().getFileUrl(categoryName, softVersion, hardwareVersion, productSerial, type, soc, modelId, platform);
                LinkerUpdateResult result = JsonUtil.fromJson(json, LinkerUpdateResult.class);
                setData(result);
                // When parsing yields null, the callback is not invoked and no message or error is
                // sent, so the caller must not count on being called back.
                if (result != null) {
                    callBack.getUpdateData(result);
                }
            }
        }, "getFileUrl", System.currentTimeMillis());
    }

    /**
     * Same request and parsing as getFileUrl, but the outcome goes through the message channel:
     * 1000 with the LinkerUpdateResult set, or the error message when parsing returns null. No
     * argument checks are made.
     */
    public void getFileUrl1(final int taskId, final String categoryName, final String softVersion,
                            final String hardwareVersion, final String productSerial, final int type, final String soc, final String modelId,
                            final String platform) {
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                String json = HttpDataProvider.getInstance().getFileUrl(categoryName, softVersion, hardwareVersion, productSerial, type, soc, modelId, platform);
                LinkerUpdateResult result = JsonUtil.fromJson(json, LinkerUpdateResult.class);
                // The raw JSON reply is written to the debug log before the parsed result is
                // stored.
                LogUtils.d("", "Kira getFileUrl:" + json);
                setData(result);
                if (result != null) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "getFileURL", System.currentTimeMillis());
    }

    /**
     * 获取预警音频文件的下载地址
     */
    public void getVoiceFileUrl(final int taskId, final String categoryName) {
        // Fetches the download address for the warning audio files of the given category. It is
        // reported like getFileUrl1, reusing LinkerUpdateResult and the getFileURL task label, and
        // categoryName is passed on unchecked.
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                String json = HttpDataProvider.getInstance().getVoiceFileUrl(categoryName);
                LinkerUpdateResult result = JsonUtil.fromJson(json, LinkerUpdateResult.class);
                LogUtils.d("", "Kira getFileUrl:" + json);
                setData(result);
                if (result != null) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "getFileURL", System.currentTimeMillis());
    }

    /**
     * 通知设备停止语音报警
     */
    public void setVoiceAlarmStopOnce(final int taskId, final String devUid, final String pid, final int type) {
        // Device commands need a non-negative taskId and a non-empty device id. pid is not checked
        // and goes into the command as given; a null pid leaves the productId key out, because
        // JSONObject.put with null removes the mapping.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    // A new JSONObject is built for each call, naming the method stopvoicealarm
                    // together with deviceId and productId. It is then serialized and sent to the
                    // device identified by devUid.
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    object.put("method", "stopvoicealarm");
                    object.put("deviceId", devUid);
                    object.put("productId", pid);
                    LogUtils.d("", "Kira setVoiceAlarmStopOnce:" + object.toString());
                    // The reply is read in layers. A non-SUCCESS return code gives setData(code)
                    // and 1002. SUCCESS with null data, or a reply without a ret key, gives the
                    // error message. ret 0 gives 1000, and any other ret gives setData(ret) and
                    // 1001; for example a reply whose ret is 3 stores 3 and sends 1001.
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            // The reply bytes are decoded with the platform default charset, and
                            // the whole string must be one JSON object for the JSONObject
                            // constructor to accept it.
                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            // Only the integer ret field is read; any other fields in the device
                            // reply are ignored.
                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        // The SDK return code is stored with setData before 1002. The exception
                        // path below sends 1002 without storing anything.
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    // IPPControlException is logged with its message text and id, then reported as
                    // 1002. Other exceptions, such as a JSONException from an unparsable reply,
                    // are not caught here and propagate out of request().
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    sendMessage(1002);
                }
            }
        }, "setVoiceAlarmStopOnce", System.currentTimeMillis());
    }

    /**
     * 配置设备联网
     */
    public void setWifitoLinker(final int taskId, final String devUid, final String pid, final String ssid, final String password, final int type) {
        // Same checks as the other device commands; ssid, password and pid are not validated and
        // go into the command as given.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setWifitoLinker--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    // The setWifi command carries ssid, passwd and productId. Unlike
                    // stopvoicealarm it has no deviceId key, so the device is addressed only
                    // through the devUid argument of controlDevice.
                    JSONObject object = new JSONObject();
                    object.put("method", "setWifi");
                    object.put("ssid", ssid);
                    object.put("passwd", password);
                    object.put("productId", pid);
                    // The debug line records ssid and productId and leaves the password out of the
                    // log.
                    LogUtils.d(TAG, "setWifi ssid:" + ssid + ", productId:" + pid);
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }

                } catch (IPPControlException e) {

                    // This handler logs e.getMessage() under the class's simple name instead of
                    // the message id, then sends 1002 without data.
                    LogUtils.e(AFController.class.getSimpleName(), e.getMessage());
                    sendMessage(1002);
                }

            }
        }, "setWifitoLinker", System.currentTimeMillis());
    }

    /**
     * 向网关发出升级请求
     */
    public void sendLinkerUpdateCommand(final int taskId, final String devUid, final String pid, final int type) {
        // The entry log is written before validation, so it appears even for rejected calls.
        LogUtils.d("", "SendLinkerUpdateCommand");
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "sendLinkerUpdateCommand--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    // linkerupdate uses the same flat shape as stopvoicealarm: method, deviceId
                    // and productId. Device replies map onto 1000, 1001 and 1002 in the same
                    // layered way.
                    object.put("method", "linkerupdate");
                    object.put("deviceId", devUid);
                    object.put("productId", pid);
                    LogUtils.d("", "Kira linkerupdate:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    // The exception is only printed as a stack trace before 1002 is sent; neither
                    // its message id nor any data is recorded.
                    sendMessage(1002);
                }
            }
        }, "sendLinkerUpdateCommand", System.currentTimeMillis());
    }

    /**
     * 启动或停止zigbee配网
     */
    public void startOrStopZigbee(final int taskId, final String devUid, final boolean status, final int type) {
        // Only taskId and devUid are checked. status decides the command, and the device id is
        // carried only by the controlDevice argument, not inside the JSON.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "startOrStopZigbee--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    // status picks the method name: true sends start_zigbee and false sends
                    // stop_zigbee.
                    if (status) {
                        object.put("method", "start_zigbee");
                    } else {
                        object.put("method", "stop_zigbee");
                    }
                    // value holds the four-character string null, not a JSON null, so the key is
                    // present and quoted in the serialized command.
                    object.put("value", "null");
                    LogUtils.d("", "Kira startOrStopZigbee:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    sendMessage(1002);
                }
            }
        }, "startOrStopZigbee", System.currentTimeMillis());
    }

    /**
     * 延迟发送Zigbee状态清除消息
     */
    public void clearZigbeeState(final int taskId, final long time) {
        // Makes no argument checks and no device or network call. The task only asks for message
        // 1000 to be delivered after the delay given in time, through sendMessageDelayed.
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                // Because the message is sent after a delay, it arrives after request() has
                // already returned.
                sendMessageDelayed(1000, time);
            }
        }, "clearZigbeeState", System.currentTimeMillis());
    }

    /**
     * 启用TimeTask延迟清除tag
     */
    public void startTimerToClearTag(final int taskId, final Context context) {
        LogUtils.d("", "Kira startTimetoClearTag");
        // A negative taskId or a null context rejects the call with only a log entry.
        if (taskId < 0 || context == null) {
            LogUtils.e(TAG, "startTimerToClearTag--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws StatusCodeException, Exception {
                // A new Timer is created for each call, so two calls schedule two independent
                // clears. Each runs on its own Timer background thread rather than the thread that
                // ran request().
                final Timer timer = new Timer();
                // The delay is 10 * 60 * 1000 = 600000 ms, which is ten minutes. When it fires,
                // the task clears the preferences through delEditShare, logs the boolean that
                // returns, and cancels the Timer so its thread can end.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogUtils.d("", "Kira clearTag!!!!!!!!!!" + delEditShare());
                        timer.cancel();
                    }
                }, 10 * 60 * 1000L);
                // request() returns right after scheduling and sends no message, so the caller is
                // not told when the clear happens or whether it succeeded.
                LogUtils.d("", "Kira clear thread started!!!");
            }
        }, "clearlinkerUpdateTag", System.currentTimeMillis());
    }

    /**
     * 清空intelligent配置
     */
    public boolean delEditShare() {
        // Opens the private preferences file named intelligent through the application context, so
        // this works without any Context argument.
        SharedPreferences setting = BaseApplication.getContext().getSharedPreferences("intelligent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        try {
            // clear() removes every key in that file and commit() writes it synchronously. The
            // method returns true unless an exception is thrown on the way, and false if one is.
            editor.clear().commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 升级状态已收到
     */
    public void updateResultReceived() {
        LogUtils.d("", "Kira updateResultReceived");
        // The task id and the message code are both the fixed value 20008. Nothing is fetched; the
        // task only emits that message.
        runBridgeTask(new HttpRequestTask(20008) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // No setData call precedes this message, so the receiver gets the code alone.
                sendMessage(20008);
            }

        }, "updateResultReceived", System.currentTimeMillis());
    }

    /**
     * 版本大小
     * 是否v1小于v2时返回true
     */
    public boolean shouldUpdate(String v1, String v2) {
        // Null or empty input on either side gives false. Parts are compared as integers in the
        // order major, minor, patch, stopping at the first difference, and only a strictly lower
        // v1 yields true; equal or higher versions give false.
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
            return false;
        }
        boolean result = false;
        try {
            String[] v1s = v1.split("\\.");
            String[] v2s = v2.split("\\.");
            int v1Major = Integer.parseInt(v1s[0]);
            int v2Major = Integer.parseInt(v2s[0]);
            if (v1Major < v2Major) {
                result = true;
            } else if (v1Major == v2Major) {
                // Minor and patch are parsed only when the higher parts are equal, so 1.0 against
                // 2.0 returns true without needing a third part. However, 2.0 against 2.0.1
                // reaches v1s[2], which does not exist.
                int v1Minor = Integer.parseInt(v1s[1]);
                int v2Minor = Integer.parseInt(v2s[1]);
                if (v1Minor < v2Minor) {
                    result = true;
                } else if (v1Minor == v2Minor) {
                    int v1Patch = Integer.parseInt(v1s[2]);
                    int v2Patch = Integer.parseInt(v2s[2]);
                    if (v1Patch < v2Patch) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or index failure, such as a non-numeric part or a missing part, is logged
            // and returns result unchanged. Failures happen only before result is set true, so the
            // answer is false in those cases.
            LogUtils.e("", e.getMessage());
        }
        return result;
    }

    /**
     * Fire-and-forget report with the fixed task id 30022. The HTTP reply is neither parsed nor
     * announced, and no message is sent on success or failure.
     */
    public void alarmDealReport(final String audioId, final String type) {
        runBridgeTask(new HttpRequestTask(30022) {
            @Override
            public void request() throws Exception {
                HttpDataProvider.getInstance().alarmDealReport(audioId, type);
            }
        }, "alarmDealReport", System.currentTimeMillis());
    }

    /**
     * Same pattern as alarmDealReport but with task id 30023; the ResultReport object is passed to
     * HttpDataProvider as given.
     */
    public void alarmDealResultReport(final String audioId, ResultReport report) {
        runBridgeTask(new HttpRequestTask(30023) {
            @Override
            public void request() throws Exception {
                HttpDataProvider.getInstance().alarmDealResultReport(audioId, report);
            }
        }, "alarmDealResultReport", System.currentTimeMillis());
    }

    /**
     * 获取小懂调设备状态
     */
    public void getXddState(final int taskId, final String devUid, final int type) {
        // Same gate as the other device commands: a negative taskId or an empty device id ends the
        // call with a log line and no message.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    // Commands from here on use a nested format: a numeric cmd at the top level
                    // and a msg object holding dev_id plus the command fields. In this query cmd
                    // is 3 and msg carries dev_id only.
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    object.put("cmd", 3);
                    value.put("dev_id", devUid);
                    object.put("msg", value);
                    LogUtils.d("", "Kira setVoiceAlarmStopOnce:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            // A ret of 0 reports 1000 without any data, so nothing in the reply
                            // beyond ret is passed on by this method.
                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    // In this family of commands the IPPControlException path stores false with
                    // setData before 1002. Receivers therefore see a Boolean there, rather than
                    // the SDK return code stored on the other 1002 path.
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "getXddState", System.currentTimeMillis());
    }

    /**
     * 打开or关闭小懂调
     */
    public void switchXdd(final int taskId, final String devUid, final int type, final int state) {
        // Rejects a negative taskId or empty device id before any command is built.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 5 with msg holding dev_id and onOff, where the onOff value is taken from
                    // the type argument.
                    object.put("cmd", 5);
                    value.put("dev_id", devUid);
                    value.put("onOff", type);
                    object.put("msg", value);
                    LogUtils.d("", "Kira switchXdd:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "switchXdd", System.currentTimeMillis());
    }

    /**
     * 设置或取消小懂调设备唤醒
     */
    public void setVoiceWakeup(final int taskId, final String devUid, final int word, final int state) {
        // Same gate as the other device commands: a negative taskId or an empty device id ends the
        // call with a log line and no message.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceWakeup--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 6 with msg holding dev_id and word; the integer word goes into the
                    // command as given, without a range check.
                    object.put("cmd", 6);
                    value.put("dev_id", devUid);
                    value.put("word", word);
                    object.put("msg", value);
                    LogUtils.d("", "Kira setVoiceWakeup:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {
                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);
                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "setVoiceWakeup", System.currentTimeMillis());
    }

    /**
     * 保存小懂调模式
     */
    public void saveModel(final int taskId, final String devUid, final String model, final int state) {
        // Rejects a negative taskId or an empty device id; model is not checked.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 7 with msg holding dev_id and mode, filled from the model string. A null
                    // model leaves the mode key out of msg.
                    object.put("cmd", 7);
                    value.put("dev_id", devUid);
                    value.put("mode", model);
                    object.put("msg", value);
                    LogUtils.d("", "Kira saveModel:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "saveModel", System.currentTimeMillis());
    }

    /**
     * 小懂调自定义模式设置
     */
    public void controlLightColour(final int taskId, final String devUid, final XddColourInfo bean, final String model, final int state) {
        // bean must be non-null. Its getters are called without a check, and a
        // NullPointerException would not be caught by the IPPControlException handler.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 8 copies bri, red, green, blue and tmp from the bean into msg, alongside
                    // dev_id and the mode string.
                    object.put("cmd", 8);
                    value.put("dev_id", devUid);
                    value.put("bri", bean.getBri());
                    value.put("red", bean.getRed());
                    value.put("green", bean.getGreen());
                    value.put("blue", bean.getBlue());
                    value.put("tmp", bean.getTmp());
                    value.put("mode", model);
                    object.put("msg", value);
                    LogUtils.d("", "Kira saveLightColour:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {
                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);
                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "controlLightColour", System.currentTimeMillis());
    }

    /**
     * 设置小懂调灯光模式
     */
    public void setLightmodel(final int taskId, final String devUid, final String model, final int type) {
        // Rejects a negative taskId or an empty device id; model is passed through unchecked.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 9 with msg holding dev_id and mode. This is the same payload shape as
                    // saveModel, told apart only by the cmd value.
                    object.put("cmd", 9);
                    value.put("dev_id", devUid);
                    value.put("mode", model);
                    object.put("msg", value);
                    LogUtils.d("", "Kira saveLightMsg:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {
                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);
                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "setLightmodel", System.currentTimeMillis());
    }

    /**
     * 开关小懂调声音
     */
    public void switchVocie(final int taskId, final String devUid, final int state, final int type) {
        // Rejects a negative taskId or an empty device id before building the command.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 10 with msg holding dev_id and sound_switch, whose value is taken from
                    // state.
                    object.put("cmd", 10);
                    value.put("dev_id", devUid);
                    value.put("sound_switch", state);
                    object.put("msg", value);
                    LogUtils.d("", "Kira setVoiceAlarmStopOnce:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "switchVocie", System.currentTimeMillis());
    }

    /**
     * 灯光报警的开关
     */
    public void setLightAlam(final int taskId, final String devUid, final int state, final int type) {
        // Rejects a negative taskId or an empty device id before building the command.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 11 also uses the sound_switch key, filled from state, with dev_id. Only
                    // the cmd value tells this command apart from switchVocie.
                    object.put("cmd", 11);
                    value.put("dev_id", devUid);
                    value.put("sound_switch", state);
                    object.put("msg", value);
                    LogUtils.d("", "Kira setVoiceAlarmStopOnce:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "setLightAlam", System.currentTimeMillis());
    }

    /**
     * 重置出厂模式
     */
    public void rsetFactory(final int taskId, final String devUid, final int type) {
        // Rejects a negative taskId or an empty device id before building the command.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 12 with msg holding only dev_id; no further parameters go to the device.
                    object.put("cmd", 12);
                    value.put("dev_id", devUid);
                    object.put("msg", value);
                    LogUtils.d("", "Kira setVoiceAlarmStopOnce:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "rsetFactory", System.currentTimeMillis());
    }

    /**
     * 自动七彩模式设置
     */
    public void setSevenColorMode(final int taskId, final String devUid, final int state, final int type) {
        // Rejects a negative taskId or an empty device id before building the command.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 13 with msg holding dev_id and seven_rate, whose value is taken from
                    // state.
                    object.put("cmd", 13);
                    value.put("dev_id", devUid);
                    value.put("seven_rate", state);
                    object.put("msg", value);
                    LogUtils.d("", "Kira setVoiceAlarmStopOnce:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "setSevenColorMode", System.currentTimeMillis());
    }

    /**
     * 流光显示模式的有无
     */
    public void switchStreamerMode(final int taskId, final String devUid, final int state, final int type) {
        // Rejects a negative taskId or an empty device id before building the command.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 14 with msg holding dev_id and enable, whose value is taken from state.
                    object.put("cmd", 14);
                    value.put("dev_id", devUid);
                    value.put("enable", state);
                    object.put("msg", value);
                    LogUtils.d("", "Kira setVoiceAlarmStopOnce:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "switchStreamerMode", System.currentTimeMillis());
    }

    /**
     * 删除报警
     */
    public void deleteAlam(final int taskId, final String devUid, final int state, final int type) {
        // Rejects a negative taskId or an empty device id before building the command.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceAlarmStopOnce--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    JSONObject object = new JSONObject();
                    JSONObject value = new JSONObject();
                    // cmd 15 with msg holding dev_id and id, where the id value comes from the
                    // state argument.
                    object.put("cmd", 15);
                    value.put("dev_id", devUid);
                    value.put("id", state);
                    object.put("msg", value);
                    LogUtils.d("", "Kira deleteAlam:" + object.toString());
                    IPPService ippService = mIPPControlManager.controlDevice(object.toString(), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        if (ippService.getdata() != null) {

                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);

                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "deleteAlam", System.currentTimeMillis());
    }

    /**
     * 燃气传感器重置网络
     */
    public void gasSensorResetNetWork(final int taskId, final String devUid, final int type) {
        // Rejects a negative taskId or an empty device id. type is required in practice, because
        // it becomes the command code below.
        if (taskId < 0 || TextUtils.isEmpty(devUid)) {
            LogUtils.e(TAG, "setVoiceWakeup--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager mIPPControlManager = IPPControlManager.getInstance();
                    // Unlike the JSONObject commands, this one is a flat HashMap of strings
                    // serialized by JsonUtil.toJson. cmd is the decimal text of type, so type 4 is
                    // sent as the string 4 rather than as a number, and there is no nested msg
                    // object.
                    HashMap<String, String> object = new HashMap<>();
                    object.put("dev_id", devUid);
                    object.put("cmd", String.valueOf(type));
                    IPPService ippService = mIPPControlManager.controlDevice(JsonUtil.toJson(object), devUid);

                    //处理控制结果
                    if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) {

                        // The reply is handled exactly as for the JSONObject commands: ret 0 gives
                        // 1000, another ret gives 1001 with that value, and a missing ret or null
                        // data gives the error message.
                        if (ippService.getdata() != null) {
                            String content = new String(ippService.getdata());
                            JSONObject jsdata = new JSONObject(content);
                            if (jsdata.has("ret")) {
                                int ret = jsdata.getInt("ret");
                                if (ret == 0) {
                                    LogUtils.d(TAG, "设备返回控制成功");
                                    sendMessage(1000);

                                } else {
                                    LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                    setData(ret);
                                    sendMessage(1001);
                                }
                            } else {
                                sendErrorMessage();
                            }
                        } else {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                        }

                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
                        setData(ippService.getReturn());
                        sendMessage(1002);
                    }
                } catch (IPPControlException e) {
                    //处理异常信息
                    e.printStackTrace();
                    LogUtils.e("", "msg---->" + e.getExceptionMsg() + ", code---->" + e.getExceptionMsgId());
                    setData(false);
                    sendMessage(1002);
                }
            }
        }, "setVoiceWakeup", System.currentTimeMillis());
    }
}
