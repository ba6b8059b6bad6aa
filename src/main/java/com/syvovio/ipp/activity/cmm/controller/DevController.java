/*
 * Singleton controller that turns device commands from the app into JSON control requests for
 * IPPControlManager and posts each outcome through the bridge task machinery inherited from
 * BaseController. Each command method wraps its work in an HttpRequestTask and hands it to
 * runBridgeTask with a tag (or null) and the current time. The task is keyed by the caller's
 * taskId, except in commandReport. Inside request(), device commands fill a HashMap with method,
 * deviceId and command fields, serialize it with JsonUtil and call controlDevice. When the SDK
 * returns SUCCESS, most of them parse the reply and let its integer ret pick HTTP_REQUEST_SUCCESS
 * (ret 0) or HTTP_REQUEST_FAIL; any other SDK return is stored with setData and posted as
 * HTTP_REQUEST_ERROR. Besides the instance itself, the only mutable state is the
 * httpRequestResponseCallBack listener, which some methods fire when their task or their argument
 * check ends, so it must be set before the call whose end it should observe.
 */
package com.syvovio.ipp.activity.cmm.controller;

import android.text.TextUtils;

import com.syvovio.ipp.activity.cmm.bean.CommandReport;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlException;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Only one instance exists: the constructor is private and getInstance creates it lazily.
 * runBridgeTask is called unqualified from these methods, so it is inherited from BaseController.
 * Since every caller shares this one object, they also share the single listener field below.
 */
public class DevController extends BaseController {
    private static final String TAG = DevController.class.getSimpleName();
    /**
     * Stays null until the first getInstance call and is never reset afterwards.
     */
    private static DevController devController = null;

    /**
     * Hook with no arguments and no result: it tells the listener that a task or an argument check
     * has ended. The listener must read success or failure from the messages the task posts,
     * because nothing is passed here.
     */
    public interface HttpRequestResponseCallBack {
        void HttpRequestEnd();
    }

    /**
     * One listener for every caller of the singleton; setting it for one screen replaces any
     * listener set earlier, and that screen then also hears the end of calls made elsewhere.
     * contorlLight, the two music methods, contorlAirBox, getDeviceData, openLock, bwCZonoff,
     * irStudy and irCtrl fire it. The curtain, speaker and htl lock methods never do.
     */
    HttpRequestResponseCallBack httpRequestResponseCallBack;

    /**
     * Private, so no code outside this class can build a second controller and split the shared
     * listener state.
     */
    private DevController() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static DevController getInstance() {
        if (devController == null) {
            synchronized (DevController.class) {
                if (devController == null) {
                    devController = new DevController();
                }
            }
        }
        return devController;
    }

    /**
     * 不需要直接返回数据的指令上报
     *
     * @param taskId
     */
    public void reportData(final int taskId) {
        // No device call is made: the task only posts a message whose code is taskId itself, so
        // the receiver tells these reports apart by the id alone. The tag appends the id, e.g.
        // taskId 7 gives the tag "reportData7", so each id gets its own tag.
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // Passing taskId as the message code means the receiver must reserve the ids used
                // here so they do not clash with the HTTP_REQUEST_* codes.
                sendMessage(taskId);
            }
        }, "reportData" + taskId, System.currentTimeMillis());
    }

    /**
     * Sends a light command for one point of a device: lightCmd picks the method and level, and
     * classify travels as point. There is no argument check before the task is queued, so empty
     * ids go straight to the SDK. The outcome is SUCCESS, FAIL with the device ret, or ERROR with
     * the SDK return code, and the end callback fires on every path that reaches the bottom of
     * request().
     */
    public void contorlLight(final int taskId, final String IPPClientId, final String devId,
                             final String productId, final int lightId, final int lightCmd, final int classify) {
        // Queued with a null tag, unlike most of the lock, IR and speaker tasks, which pass their
        // method name.
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    // The manager is fetched inside request(), so the SDK is reached only when the
                    // task runs, not when contorlLight is called.
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("deviceId", devId);
                    params.put("point", classify);
                    params.put("productId", productId);
                    // 0 maps to lightOff and 4 to lightOn. Values 1, 2 and 3 all use lightLevel,
                    // with rising levels 0x82 (130), 0xb4 (180) and 0xf0 (240).
                    switch (lightCmd) {
                        case 0:
                            params.put("method", "lightOff");
                            break;
                        case 1:
                            params.put("method", "lightLevel");
                            params.put("level", 0x82);
                            break;
                        case 2:
                            params.put("method", "lightLevel");
                            params.put("level", 0xb4);
                            break;
                        case 3:
                            params.put("method", "lightLevel");
                            params.put("level", 0xf0);
                            break;
                        case 4:
                            params.put("method", "lightOn");
                            break;
                        // Any other lightCmd leaves method unset and the map is still sent. For
                        // example, lightCmd 9 sends only deviceId, point and productId.
                        default:
                            break;
                    }
                    // The same string is logged and sent, so the debug log shows exactly what
                    // reached the SDK.
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "contorlLight:" + content);

                    // The second argument is the IPP client id; the device id travels inside
                    // content. An IPPControlException from this call goes to the catch below.
                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    // Errcode.SUCCESS only says the SDK call went through; the device's own
                    // verdict is the ret field inside the returned data, checked next.
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        // A reply that is not valid JSON makes the JSONObject constructor throw
                        // JSONException. The catch below takes only IPPControlException, so that
                        // exception leaves request() and the end callback is not reached.
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);
                        // The device reply must be a JSON object with an integer "ret". If "ret"
                        // is missing, 1002 is sent through sendErrorMessage.
                        if (resultJson.has("ret")) {
                            // getInt also accepts a numeric string such as "0", and throws
                            // JSONException for a value that cannot be read as a number.
                            int ret = resultJson.getInt("ret");
                            // Only ret 0 counts as success. For example, ret 3 is stored with
                            // setData(3) and posted as HTTP_REQUEST_FAIL.
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                // setData runs before sendMessage, so the failing code is stored
                                // before the outcome is posted.
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        // On this branch the SDK's own return value, not a device ret, is stored
                        // for the ERROR message, so the receiver gets a different kind of code
                        // than on FAIL.
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e) {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
                // Reached after the success, fail, missing-ret, SDK error and caught-exception
                // paths alike. The listener learns only that the task ended.
                if (httpRequestResponseCallBack != null) {
                    httpRequestResponseCallBack.HttpRequestEnd();
                }
            }
        }, null, System.currentTimeMillis());
    }

    /**
     * Sends a curtain command; classify travels as point, as in contorlLight. Unlike contorlLight,
     * this method never calls the end callback, and on success it stores curtainsCmd so the
     * receiver learns which command succeeded.
     */
    public void contorlCurtains(final int taskId, final String IPPClientId, final String devId,
                                final String productId, final int curtainsId, final int classify, final int curtainsCmd) {
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("deviceId", devId);
                    params.put("point", classify);
                    params.put("productId", productId);
                    // 0, 1 and 2 map to winClose, winOpen and winStop. Any other value sends the
                    // map without a method.
                    switch (curtainsCmd) {
                        case 0:
                            params.put("method", "winClose");
                            break;
                        case 1:
                            params.put("method", "winOpen");
                            break;
                        case 2:
                            params.put("method", "winStop");
                            break;
                        default:
                            break;
                    }
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "contorlCurtains:" + content);

                    // Same SDK call and reply handling as contorlLight, except for what is stored
                    // on success.
                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);
                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                // Success echoes the command: curtainsCmd 1 yields setData(1)
                                // followed by HTTP_REQUEST_SUCCESS.
                                setData(curtainsCmd);
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e) {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, null, System.currentTimeMillis());
    }

    /**
     * Arguments are checked before runBridgeTask is called. A negative taskId, or a client id that
     * is null or empty, fires the end callback at once and queues nothing. taskId 0 passes this
     * check, while openLock and the later methods reject it.
     */
    public void contorlMusic(final int taskId, final String IPPClientId, final String devId,
                             final String productId, final int classify, final int musicCmd) {
        if (taskId < 0 || TextUtils.isEmpty(IPPClientId)) {
            if (httpRequestResponseCallBack != null)
                httpRequestResponseCallBack.HttpRequestEnd();
            return;
        }
        // The task is queued with a null tag, as in contorlLight.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // No point key is added, unlike the light and curtain commands; the request
                    // names the device and product only.
                    params.put("deviceId", devId);
                    params.put("productId", productId);
                    // Values 0 to 3 and 5 to 7 each map to one music method. 4 and anything else
                    // fall to the default branch.
                    switch (musicCmd) {
                        case 0:
                            params.put("method", "musicPlay");
                            break;
                        case 1:
                            params.put("method", "musicPause");
                            break;
                        case 2:
                            params.put("method", "musicPrevious");
                            break;
                        case 3:
                            params.put("method", "musicNext");
                            break;
                        case 5:
                            params.put("method", "musicMute");
                            break;
                        case 6:
                            params.put("method", "musicCancelMute");
                            break;
                        case 7:
                            params.put("method", "musicRefer");
                            break;
                        default:
                            // An unsupported command, e.g. musicCmd 4, logs and returns from
                            // request() before the SDK call. No message is posted and the end
                            // callback is not fired.
                            LogUtils.e(TAG, "暂不支持此命令");
                            return;
                    }
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "contorlMusic:" + content);

                    // From here on the reply handling matches contorlLight, plus the null-data
                    // check below.
                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        // A SUCCESS return with no data posts 1002 through sendErrorMessage. The
                        // end callback fires and the task returns.
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            if (null != httpRequestResponseCallBack)
                                httpRequestResponseCallBack.HttpRequestEnd();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            // ret 0 posts success; any other value, e.g. -1, is stored and posted
                            // as FAIL.
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        // The SDK return code is stored before the ERROR message, matching the
                        // other control methods.
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e) {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
                // Fired only on paths that did not already return: the unsupported-command and
                // null-data branches return before this point.
                if (null != httpRequestResponseCallBack)
                    httpRequestResponseCallBack.HttpRequestEnd();
            }
        }, null, System.currentTimeMillis());
    }

    /**
     * Sets the music volume from the volume field of json. The argument check and reply handling
     * are the same as in contorlMusic. classify is not placed in the request.
     */
    public void contorlMusicVolume(final int taskId, final String IPPClientId, final String devId,
                                   final String productId, final int classify, JSONObject json) {
        // Same guard as contorlMusic: taskId 0 is accepted and a negative id ends the call at
        // once.
        if (taskId < 0 || TextUtils.isEmpty(IPPClientId)) {
            if (httpRequestResponseCallBack != null)
                httpRequestResponseCallBack.HttpRequestEnd();
            return;
        }
        // json is not declared final, so it is copied to a final local that the anonymous task can
        // capture whatever the source level.
        final JSONObject jsonObject = json;
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // optInt returns 0 when volume is missing or cannot be read as a number, so a
                    // missing field sets the volume to 0 instead of failing.
                    int volume = jsonObject.optInt("volume");
                    params.put("deviceId", devId);
                    // The method name is fixed and there is no switch, so every call that passes
                    // the guard reaches the SDK.
                    params.put("method", "musicVolCtrl");
                    // The cast keeps only the low 8 bits: 100 stays 100, but 200 becomes -56 and
                    // 256 becomes 0. The map then holds a Byte rather than an Integer.
                    params.put("level", (byte) volume);
                    params.put("productId", productId);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "contorlMusic:" + content);

                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        // A SUCCESS return without data is handled as in contorlMusic; the return
                        // here keeps the end callback from running a second time at the bottom.
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            if (null != httpRequestResponseCallBack)
                                httpRequestResponseCallBack.HttpRequestEnd();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            // Device verdict: 0 is success; any other ret is stored and posted as
                            // FAIL.
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e) {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
                // Fired only after the branches that did not already return.
                if (null != httpRequestResponseCallBack)
                    httpRequestResponseCallBack.HttpRequestEnd();
            }
        }, null, System.currentTimeMillis());
    }

    /**
     * Sends open or close to an air box, identified by productName rather than productId. The SDK
     * reply is not read, so a normal return posts no result message at all. Only a thrown
     * IPPControlException posts ERROR, and the end callback fires in both cases.
     */
    public void contorlAirBox(final int taskId, final String IPPClientId, final String devId,
                              final String productName, final int classify, final int airBoxCmd) {
        // This guard logs before firing the end callback, unlike the two music guards; the rules
        // it checks are the same.
        if (taskId < 0 || TextUtils.isEmpty(IPPClientId)) {
            LogUtils.e(TAG, "contorlAirBox---->param error");
            if (httpRequestResponseCallBack != null)
                httpRequestResponseCallBack.HttpRequestEnd();
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("deviceId", devId);
                    params.put("productName", productName);
                    // 0 maps to airboxClose and 1 to airboxOpen. Any other value sends the map
                    // without a method.
                    switch (airBoxCmd) {
                        case 0:
                            params.put("method", "airboxClose");
                            break;
                        case 1:
                            params.put("method", "airboxOpen");
                            break;
                        default:
                            break;
                    }
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "contorlAirBox:" + content);

                    // The returned IPPService is dropped, so callers cannot tell success from a
                    // device-side failure; they only see the end callback.
                    ippManager.controlDevice(content, IPPClientId);
                } catch (IPPControlException e) {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
                if (null != httpRequestResponseCallBack)
                    httpRequestResponseCallBack.HttpRequestEnd();
            }
        }, null, System.currentTimeMillis());
    }

    /**
     * Private request for the state of a light, lock or socket, chosen by serviceId. Like
     * contorlAirBox it drops the reply, so only the end callback, or ERROR on an
     * IPPControlException, reaches callers. The guard also rejects an empty devId.
     */
    private void getDeviceData(final int taskId, final String IPPClientId, final String devId,
                               final String productName, final int serviceId) {
        if (taskId < 0 || TextUtils.isEmpty(IPPClientId) || TextUtils.isEmpty(devId)) {
            LogUtils.e(TAG, "getDeviceData---->param error");
            if (httpRequestResponseCallBack != null)
                httpRequestResponseCallBack.HttpRequestEnd();
            return;
        }
        // The tag appends serviceId to "getDeviceData", so each state query has its own tag.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("deviceId", devId);
                    params.put("productName", productName);
                    // The case labels must be compile-time constants, so the CMMServiceEvent
                    // fields used here are static final constants with distinct values.
                    switch (serviceId) {
                        case CMMServiceEvent.GET_LIGHT:
                            params.put("method", "getLightState");
                            break;
                        case CMMServiceEvent.GET_LOCK:
                            params.put("method", "getLockState");
                            break;
                        case CMMServiceEvent.GET_BW_CZ:
                            params.put("method", "socketState");
                            break;
                        // An unknown serviceId logs and returns before the SDK call, without a
                        // message or the end callback.
                        default:
                            LogUtils.e(TAG, "暂不支持此命令");
                            return;
                    }
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "getDeviceData:" + content);

                    // Result ignored, as in contorlAirBox.
                    ippManager.controlDevice(content, IPPClientId);
                } catch (IPPControlException e) {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
                if (null != httpRequestResponseCallBack)
                    httpRequestResponseCallBack.HttpRequestEnd();
            }
        }, "getDeviceData" + serviceId, System.currentTimeMillis());
    }

    /**
     * Sends a doorLock command with seviceData as the order. The guard rejects taskId 0 as well as
     * negatives, and an empty client or device id, firing the end callback before it returns. A
     * tagged task is queued, and any Exception inside is caught, so a malformed reply is posted as
     * ERROR and still reaches the end callback.
     */
    public void openLock(final int taskId, final String IPPClientId, final String devId,
                         final String productId, final int seviceData, final int status) {
        // Stricter than the music guard: taskId must be at least 1, so 0 also returns here.
        if (taskId <= 0 || TextUtils.isEmpty(IPPClientId) || TextUtils.isEmpty(devId)) {
            LogUtils.e(TAG, "openLock---->param error");
            if (httpRequestResponseCallBack != null)
                httpRequestResponseCallBack.HttpRequestEnd();
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // seviceData goes out under the key order.
                    params.put("method", "doorLock");
                    params.put("deviceId", devId);
                    params.put("order", seviceData);
                    params.put("productId", productId);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "open lock:" + content);

                    // The client id selects the SDK connection; devId is inside content.
                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        // Null data posts the error message, fires the end callback here and
                        // returns, so the callback below is not fired a second time.
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            if (null != httpRequestResponseCallBack)
                                httpRequestResponseCallBack.HttpRequestEnd();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            // ret 0 posts SUCCESS. For example, ret 2 is stored and posted as
                            // FAIL.
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
                if (null != httpRequestResponseCallBack)
                    httpRequestResponseCallBack.HttpRequestEnd();
            }
        }, "openLock", System.currentTimeMillis());
    }

    /**
     * Switches a socket by sending socketOnOff with seviceData as the order. The productId
     * parameter comes before devId here, the reverse of openLock, so callers must check the
     * argument order. The guard, catch-all handling and end callback match openLock.
     */
    public void bwCZonoff(final int taskId, final String IPPClientId, final String prodeuctId,
                          final String devId, final int seviceData, final int status) {
        // Rejects taskId 0 or below, or an empty client or device id, and fires the end callback
        // first.
        if (taskId <= 0 || TextUtils.isEmpty(IPPClientId) || TextUtils.isEmpty(devId)) {
            LogUtils.e(TAG, "bwCZonoff---->param error");
            if (httpRequestResponseCallBack != null)
                httpRequestResponseCallBack.HttpRequestEnd();
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "socketOnOff");
                    params.put("deviceId", devId);
                    params.put("order", seviceData);
                    params.put("productId", prodeuctId);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "open or close bw cz:" + content);

                    // Reply handling from here on is the same as openLock.
                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            if (null != httpRequestResponseCallBack)
                                httpRequestResponseCallBack.HttpRequestEnd();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
                if (null != httpRequestResponseCallBack)
                    httpRequestResponseCallBack.HttpRequestEnd();
            }
        }, "bwCZonoff", System.currentTimeMillis());
    }

    /**
     * Sends IRStudy with deviceIndex and cmdIndex as given. seviceData is not placed in the
     * request. The guard, catch-all handling and end callback match openLock.
     */
    public void irStudy(final int taskId, final String IPPClientId, final String productId,
                        final String devId, final int deviceIndex, final int cmdIndex, final int seviceData) {
        // Same guard as openLock: taskId must be positive and both ids non-empty.
        if (taskId <= 0 || TextUtils.isEmpty(IPPClientId) || TextUtils.isEmpty(devId)) {
            LogUtils.e(TAG, "irStudy---->param error");
            if (httpRequestResponseCallBack != null)
                httpRequestResponseCallBack.HttpRequestEnd();
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "IRStudy");
                    params.put("deviceId", devId);
                    params.put("deviceIndex", deviceIndex);
                    params.put("cmdIndex", cmdIndex);
                    params.put("productId", productId);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "irStudy:" + content);

                    // Result handling is identical to openLock: null data, ret 0, other ret, and a
                    // non-SUCCESS SDK return each post their own message.
                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            if (null != httpRequestResponseCallBack)
                                httpRequestResponseCallBack.HttpRequestEnd();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
                if (null != httpRequestResponseCallBack)
                    httpRequestResponseCallBack.HttpRequestEnd();
            }
        }, "irStudy", System.currentTimeMillis());
    }

    /**
     * Same request shape as irStudy, with the method IRCtrl and its own tag "irCtrl". Guard, reply
     * handling and end callback are unchanged.
     */
    public void irCtrl(final int taskId, final String IPPClientId, final String productId,
                       final String devId, final int deviceIndex, final int cmdIndex, final int seviceData) {
        if (taskId <= 0 || TextUtils.isEmpty(IPPClientId) || TextUtils.isEmpty(devId)) {
            // The guard log and the content log below both use the irStudy label, so these log
            // lines look the same for both IR methods; only the method field in content tells them
            // apart.
            LogUtils.e(TAG, "irStudy---->param error");
            if (httpRequestResponseCallBack != null)
                httpRequestResponseCallBack.HttpRequestEnd();
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // Only this method name differs from irStudy's request map.
                    params.put("method", "IRCtrl");
                    params.put("deviceId", devId);
                    params.put("deviceIndex", deviceIndex);
                    params.put("cmdIndex", cmdIndex);
                    params.put("productId", productId);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "irStudy:" + content);

                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            if (null != httpRequestResponseCallBack)
                                httpRequestResponseCallBack.HttpRequestEnd();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
                if (null != httpRequestResponseCallBack)
                    httpRequestResponseCallBack.HttpRequestEnd();
            }
        }, "irCtrl", System.currentTimeMillis());
    }

    /**
     * 上报设备指令状态
     *
     * @param commandId
     */
    public void commandReport(final String commandId) {
        // Uses the fixed task id 30023 rather than a caller-supplied id, so every command report
        // shares that id. Nothing is caught inside request(), so an exception from
        // HttpDataProvider leaves the task and is handled, if at all, by runBridgeTask.
        runBridgeTask(new HttpRequestTask(30023) {
            @Override
            public void request() throws Exception {
                // The report body is built from the OS version that DeviceUtils reports; commandId
                // identifies which command is being reported.
                HttpDataProvider.getInstance().commandReport(commandId, new CommandReport(DeviceUtils.getInstance().getOsVersion()));
            }
        }, "commandReport", System.currentTimeMillis());
    }

    /**
     * 发送 speaker_rate_aweak 指令
     *
     * @param taskId
     * @param DeviceId
     * @param aweak
     */
    public void pingGuAweak(final int taskId, final String DeviceId, final String aweak, final int classify) {
        // The speaker commands from here down the file nest their argument in a value map and pass
        // DeviceId as the second controlDevice argument, where the other commands pass the client
        // id. None of them check arguments or touch the end callback, so outcomes arrive only as
        // messages.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "speaker_rate_aweak");
                    params.put("deviceId", DeviceId);
                    // params1 becomes the value object, holding a single aweak entry with the
                    // caller's string as given.
                    HashMap<String, Object> params1 = new HashMap<String, Object>();
                    params1.put("aweak", aweak);
                    params.put("value", params1);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "pingGuAweak:" + content);

                    // DeviceId is used both inside content and as the connection id for the SDK
                    // call.
                    IPPService resultString = ippManager.controlDevice(content, DeviceId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        // A SUCCESS return without data posts 1002 and ends the task with no end
                        // callback.
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            // ret 0 posts SUCCESS; any other ret, e.g. 1, is stored and posted as
                            // FAIL.
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "pingGuAweak", System.currentTimeMillis());
    }

    /**
     * 发送 speaker_set_aweak 指令
     *
     * @param taskId
     * @param DeviceId
     * @param aweak
     */
    public void setPingGuAweak(final int taskId, final String DeviceId, final String aweak, final int classify) {
        // Same flow as pingGuAweak, sending speaker_set_aweak with the aweak string nested under
        // value.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "speaker_set_aweak");
                    params.put("deviceId", DeviceId);
                    HashMap<String, Object> params1 = new HashMap<String, Object>();
                    params1.put("aweak", aweak);
                    params.put("value", params1);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "setPingGuAweak:" + content);

                    // As in pingGuAweak, DeviceId doubles as the SDK connection id.
                    IPPService resultString = ippManager.controlDevice(content, DeviceId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        // Returning here means the parsing below only ever sees non-null data.
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "setPingGuAweak", System.currentTimeMillis());
    }

    /**
     * 发送 speaker_add_aweak 指令
     *
     * @param taskId
     * @param DeviceId
     * @param aweak
     */
    public void addPingGuAweak(final int taskId, final String DeviceId, final String aweak, final int classify) {
        // Same flow as pingGuAweak, sending speaker_add_aweak. Its content log uses the
        // setPingGuAweak label, so the method field in content is what tells the two apart in
        // logs.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "speaker_add_aweak");
                    params.put("deviceId", DeviceId);
                    HashMap<String, Object> params1 = new HashMap<String, Object>();
                    params1.put("aweak", aweak);
                    params.put("value", params1);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "setPingGuAweak:" + content);

                    // The reply is handled exactly as in setPingGuAweak.
                    IPPService resultString = ippManager.controlDevice(content, DeviceId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "addPingGuAweak", System.currentTimeMillis());
    }

    /**
     * 声场定位
     *
     * @param taskId
     * @param DeviceId
     */
    public void soundLocation(final int taskId, final String DeviceId, final int classify) {
        // Sends speaker_init_sound_field for the device. The nested value carries step fixed at 1,
        // so only DeviceId varies between calls.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "speaker_init_sound_field");
                    params.put("deviceId", DeviceId);
                    HashMap<String, Object> params1 = new HashMap<String, Object>();
                    // The step is a constant; a caller cannot pick another step through this
                    // method.
                    params1.put("step", 1);
                    params.put("value", params1);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "soundLocation:" + content);

                    IPPService resultString = ippManager.controlDevice(content, DeviceId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "soundLocation", System.currentTimeMillis());
    }

    /**
     * 保存声场定位
     *
     * @param taskId
     * @param DeviceId
     * @param position
     */
    public void saveSoundLocation(final int taskId, final String DeviceId, final String position, final int classify) {
        // Sends speaker_create_sound_field with the caller's position string nested under value.
        // The string is passed as given, with no check for null or empty.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "speaker_create_sound_field");
                    params.put("deviceId", DeviceId);
                    HashMap<String, Object> params1 = new HashMap<String, Object>();
                    params1.put("position", position);
                    params.put("value", params1);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "soundLocation:" + content);

                    // The reply is handled as in soundLocation.
                    IPPService resultString = ippManager.controlDevice(content, DeviceId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "saveSoundLocation", System.currentTimeMillis());
    }

    /**
     * 删除声场定位
     *
     * @param taskId
     * @param DeviceId
     * @param id
     */
    public void delSoundLocation(final int taskId, final String DeviceId, final String id, final int classify) {
        // Sends speaker_delete_sound_field with id nested under value. The content log reuses the
        // soundLocation label for all three sound-field methods.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "speaker_delete_sound_field");
                    params.put("deviceId", DeviceId);
                    HashMap<String, Object> params1 = new HashMap<String, Object>();
                    // id is forwarded as a String, not parsed, so its format is whatever the
                    // caller supplies.
                    params1.put("id", id);
                    params.put("value", params1);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "soundLocation:" + content);

                    IPPService resultString = ippManager.controlDevice(content, DeviceId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "delSoundLocation", System.currentTimeMillis());
    }

    /**
     * setTts发音设置
     *
     * @param taskId
     * @param DeviceId
     * @param tts
     */
    public void setTts(final int taskId, final String DeviceId, final String tts, final int classify) {
        // Sends speaker_set_tts with the tts string nested under value. Like the other speaker
        // methods, it fires no end callback.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "speaker_set_tts");
                    params.put("deviceId", DeviceId);
                    HashMap<String, Object> params1 = new HashMap<String, Object>();
                    // The caller's tts string is sent as given.
                    params1.put("tts", tts);
                    params.put("value", params1);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "setTts:" + content);

                    IPPService resultString = ippManager.controlDevice(content, DeviceId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "setTts", System.currentTimeMillis());
    }

    /**
     * setEngine引擎设置
     *
     * @param taskId
     * @param DeviceId
     * @param engine
     */
    public void setEngine(final int taskId, final String DeviceId, final String engine, final int classify) {
        // Sends speaker_set_engine with the engine string nested under value. Its log label
        // matches the method name rather than the Java method name.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "speaker_set_engine");
                    params.put("deviceId", DeviceId);
                    HashMap<String, Object> params1 = new HashMap<String, Object>();
                    // The engine name goes out unchanged; no list of allowed values is checked
                    // here.
                    params1.put("engine", engine);
                    params.put("value", params1);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "speaker_set_engine:" + content);

                    IPPService resultString = ippManager.controlDevice(content, DeviceId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "setEngine", System.currentTimeMillis());
    }

    /**
     * setLightColor彩灯设置
     *
     * @param taskId
     * @param DeviceId
     * @param red
     * @param green
     * @param blue
     */
    public void setLightColor(final int taskId, final String DeviceId, final int red, final int green, final int blue, final int classify) {
        // Sends speaker_set_light_color with red, green and blue nested under value.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "speaker_set_light_color");
                    params.put("deviceId", DeviceId);
                    HashMap<String, Object> params1 = new HashMap<String, Object>();
                    // The three channels are put as given with no range check, so red 300 is sent
                    // as 300.
                    params1.put("red", red);
                    params1.put("green", green);
                    params1.put("blue", blue);
                    params.put("value", params1);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "setPingGuAweak:" + content);

                    IPPService resultString = ippManager.controlDevice(content, DeviceId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "setLightColor", System.currentTimeMillis());
    }

    /**
     * setLightLevel彩灯亮度设置
     *
     * @param taskId
     * @param DeviceId
     * @param level
     */
    public void setLightLiang(final int taskId, final String DeviceId, final int level, final int classify) {
        // Sends speaker_set_light_level. The nested value map holds the level as its only entry,
        // under the key red, so changing that key changes what the device receives.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "speaker_set_light_level");
                    params.put("deviceId", DeviceId);
                    HashMap<String, Object> params1 = new HashMap<String, Object>();
                    // level is stored under red, not under a key named level.
                    params1.put("red", level);
                    params.put("value", params1);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "setPingGuAweak:" + content);

                    IPPService resultString = ippManager.controlDevice(content, DeviceId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "setLightLiang", System.currentTimeMillis());
    }

    /**
     * Sends htlLockOpt with codeNumber and seviceData as the order. Neither the guard nor the task
     * fires the end callback. A listener therefore hears nothing from this method or the three htl
     * lock methods after it.
     */
    public void htBwOpenLock(final int taskId, final String IPPClientId, final String devId,
                             final String productId, final String codeNumber, final int seviceData) {
        // Rejects taskId 0 or below, or an empty client or device id, with a log line labelled
        // openLock and no callback.
        if (taskId <= 0 || TextUtils.isEmpty(IPPClientId) || TextUtils.isEmpty(devId)) {
            LogUtils.e(TAG, "openLock---->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "htlLockOpt");
                    params.put("deviceId", devId);
                    // codeNumber is forwarded as a String; seviceData goes out under the key
                    // order, as in openLock.
                    params.put("codeNumber", codeNumber);
                    params.put("order", seviceData);
                    params.put("productId", productId);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "open lock:" + content);

                    // Reply handling matches openLock, except that no end callback follows.
                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        // A SUCCESS return with empty data posts 1002 and ends the task here.
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "htBwOpenLock", System.currentTimeMillis());
    }

    /**
     * Sends htlLockAdd with userId, codeNumber, time and count as given. The guard and reply
     * handling match htBwOpenLock, with no end callback.
     */
    public void htBwCreatSsid(final int taskId, final String IPPClientId, final String devId,
                              final String productId, final String userId, final String codeNumber, final int time, final int count) {
        // Same guard and openLock log label as htBwOpenLock.
        if (taskId <= 0 || TextUtils.isEmpty(IPPClientId) || TextUtils.isEmpty(devId)) {
            LogUtils.e(TAG, "openLock---->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "htlLockAdd");
                    params.put("deviceId", devId);
                    params.put("userId", userId);
                    params.put("codeNumber", codeNumber);
                    // time and count are put as plain ints with no range check.
                    params.put("time", time);
                    params.put("count", count);
                    params.put("productId", productId);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "open lock:" + content);

                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "htBwCreatSsid", System.currentTimeMillis());
    }

    /**
     * Sends htlLockDel for one user on the device. The guard and reply handling match
     * htBwOpenLock.
     */
    public void htBwdelSsid(final int taskId, final String IPPClientId, final String devId,
                            final String productId, final String userId, final int useType) {
        if (taskId <= 0 || TextUtils.isEmpty(IPPClientId) || TextUtils.isEmpty(devId)) {
            LogUtils.e(TAG, "openLock---->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "htlLockDel");
                    params.put("deviceId", devId);
                    params.put("userId", userId);
                    // The parameter useType goes out under the key userType.
                    params.put("userType", useType);
                    params.put("productId", productId);

                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "open lock:" + content);

                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "htBwdelSsid", System.currentTimeMillis());
    }

    /**
     * Sends htlLockSearch for the device with the same guard and reply handling as the other htl
     * lock methods, and no end callback.
     */
    public void htBwSearchUserlist(final int taskId, final String IPPClientId, final String devId,
                                   final String productId) {
        if (taskId <= 0 || TextUtils.isEmpty(IPPClientId) || TextUtils.isEmpty(devId)) {
            LogUtils.e(TAG, "openLock---->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws Exception {
                try {
                    IPPControlManager ippManager = IPPControlManager.getInstance();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("method", "htlLockSearch");
                    params.put("deviceId", devId);
                    // userId is the fixed string "FFFF" here, so a caller can only pick the device
                    // and product.
                    params.put("userId", "FFFF");
                    params.put("productId", productId);
                    String content = JsonUtil.toJson(params);
                    LogUtils.d(TAG, "open lock:" + content);

                    IPPService resultString = ippManager.controlDevice(content, IPPClientId);
                    if (resultString.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                        if (resultString.getdata() == null) {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        String result = new String(resultString.getdata());
                        JSONObject resultJson = new JSONObject(result);

                        if (resultJson.has("ret")) {
                            int ret = resultJson.getInt("ret");
                            if (ret == 0) {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else {
                            sendErrorMessage();
                        }
                    } else {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + resultString.getReturn());
                        setData(resultString.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "htBwSearchUserlist", System.currentTimeMillis());
    }

    /**
     * Replaces any earlier listener, so only the most recent one is notified. Passing null turns
     * the notifications off, because every call site checks for null before firing.
     */
    public void setHttpRequestCallBackListener(HttpRequestResponseCallBack httpRequestResponseCallBack) {
        this.httpRequestResponseCallBack = httpRequestResponseCallBack;
    }
}
