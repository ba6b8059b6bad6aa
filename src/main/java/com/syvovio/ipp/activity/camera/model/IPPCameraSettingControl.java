/*
 * Sends camera-setting requests to the server and reports each outcome through the controller's
 * task and message calls. Each public method wraps one HttpRequestTask and passes it to
 * runBridgeTask together with a tag and the current time. Inside request() the task calls
 * HttpDataProvider, parses the JSON reply with JsonUtil, and then either sends
 * HTTP_REQUEST_SUCCESS or calls sendErrorMessage. The success code differs by call: the time-plan,
 * device-info and flip requests expect "200", the camera-info, alarm, work-time and effect-time
 * requests expect "1000", and the nickname change accepts any non-empty reply.
 */
package com.syvovio.ipp.activity.camera.model;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.ipp.activity.camera.bean.CameraDevInfo;
import com.syvovio.ipp.activity.camera.bean.ReqSetTime;
import com.syvovio.ipp.activity.camera.bean.ResCameraInfo;
import com.syvovio.ipp.activity.camera.bean.ResTimePlan;
import com.syvovio.ipp.activity.eyecat.bean.CameraAlarmBean;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.data.PushAlarmMsgInfo;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;

/**
 * Description:
 * 摄像机设置的控制层
 */
public class IPPCameraSettingControl extends BaseController implements SystemConfig {
    private static final String TAG = "IPPCameraSettingControl";

    /**
     * The one shared instance, set once by getInstance and never cleared.
     */
    private static IPPCameraSettingControl control;

    /**
     * Application context taken from the first getInstance call. Only modifyCameraName reads it;
     * the other methods that need a user id take a Context argument instead.
     */
    private Context context;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private IPPCameraSettingControl(Context context) {
        this.context = context;
    }

    /**
     * 获取IPPCameraSettingControl实例
     *
     * @param context 上下文
     * @return IPPCameraSettingControl
     */
    public static IPPCameraSettingControl getInstance(Context context) {
        // The unsynchronized test skips locking once the instance exists. The second test inside
        // the lock stops two threads that both saw null from each creating an instance. Only the
        // first caller's context is used, converted to its application context; context arguments
        // on later calls are ignored.
        if (control == null) {
            synchronized (IPPCameraSettingControl.class) {
                if (control == null) {
                    control = new IPPCameraSettingControl(context.getApplicationContext());
                }
            }
        }
        return control;
    }

    public void modifyCameraName(final String devid, final String nickname) {
        runBridgeTask(new HttpRequestTask(CameraEvent.MODIFY_CAMERA_NICK_NAME) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // The user id comes from the stored application context, not from a parameter. Any
                // non-empty reply counts as success and is attached as the raw string without
                // parsing. An empty or null reply leads to the error message.
                String result = HttpDataProvider.getInstance()
                        .modifyCameraName(AccountUtils.getInstance().getUserID(IPPCameraSettingControl.this.context), devid, nickname);
                if (!TextUtils.isEmpty(result)) {
                    setData(result);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, TAG, System.currentTimeMillis());

    }

    /**
     * 布防计划设置
     *
     * @param reqSetTime
     */
    public void setCameraTimePlan(final ReqSetTime reqSetTime) {
        runBridgeTask(new HttpRequestTask(CameraEvent.SET_CAMERA_TIME_PLAN) {

            @Override
            public void request() throws StatusCodeException, Exception {
                String result = HttpDataProvider.getInstance().setCameraTimePlan(reqSetTime);
                // The parsed BaseResult is set as data before its code is checked, so it is
                // attached on both the success and the error path. A null code counts as failure,
                // and only an unparseable reply leaves no data set.
                BaseResult baseResult = JsonUtil.fromJson(result, BaseResult.class);
                if (baseResult != null) {
                    setData(baseResult);
                    if (baseResult.code != null && baseResult.code.equals("200")) {
                        sendMessage(HTTP_REQUEST_SUCCESS);
                    } else {
                        sendErrorMessage();
                    }
                } else {
                    sendErrorMessage();
                }
            }
        }, TAG, System.currentTimeMillis());
    }

    /**
     * 获取布防计划设置
     *
     * @param accessToken
     * @param deviceSerial
     * @param classiftType
     */
    public void getCameraTimePlan(final String accessToken, final String deviceSerial, final int classiftType) {
        runBridgeTask(new HttpRequestTask(CameraEvent.GET_CAMERA_TIME_PLAN) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // classiftType goes to the provider unchanged. Only the reply's inner data object
                // is attached, and only when the code is "200"; a failed parse or any other code
                // sends the error message without setting data here.
                String result = HttpDataProvider.getInstance().getCameraTimePlan(accessToken, deviceSerial, classiftType);
                ResTimePlan timePlanBoby = JsonUtil.fromJson(result, ResTimePlan.class);
                if (timePlanBoby != null && "200".equals(timePlanBoby.getCode())) {
                    setData(timePlanBoby.getData());
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, TAG, System.currentTimeMillis());
    }

    /**
     * 获取设备信息
     *
     * @param accessToken
     * @param deviceSerial
     */
    public void getCameraDevInfo(final String accessToken, final String deviceSerial) {
        runBridgeTask(new HttpRequestTask(CameraEvent.GET_CAMERA_INFO) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // Uses the same event id as getCameraInfo, CameraEvent.GET_CAMERA_INFO, but
                // expects "200" rather than "1000" and attaches the reply's inner data object.
                String result = HttpDataProvider.getInstance().getCameraDevInfo(accessToken, deviceSerial);
                CameraDevInfo devBody = JsonUtil.fromJson(result, CameraDevInfo.class);
                if (devBody != null && "200".equals(devBody.getCode())) {
                    setData(devBody.getData());
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, TAG, System.currentTimeMillis());
    }

    /**
     * 设备翻转
     *
     * @param accessToken
     * @param deviceSerial
     * @param status
     */
    public void setCameraFlip(final String accessToken, final String deviceSerial, final int status) {
        runBridgeTask(new HttpRequestTask(CameraEvent.SET_CAMERA_FLIP) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // Unlike the other requests, success attaches no data. Only a parsed reply whose
                // code is not "200" is attached, alongside the error message. Writing "200".equals
                // with the literal first also makes a null code count as failure.
                String result = HttpDataProvider.getInstance().setCameraFlip(accessToken, deviceSerial, status);
                BaseResult br = JsonUtil.fromJson(result, BaseResult.class);
                if (br != null) {
                    if ("200".equals(br.getCode())) {
                        sendMessage(HTTP_REQUEST_SUCCESS);
                    } else {
                        setData(br);
                        sendErrorMessage();
                    }
                } else {
                    sendErrorMessage();
                }
            }
        }, TAG, System.currentTimeMillis());
    }

    /**
     * 获取摄像机信息
     *
     * @param userid 用户ID
     * @param devid  设备ID
     */
    public void getCameraInfo(final String userid, final String devid) {
        runBridgeTask(new HttpRequestTask(CameraEvent.GET_CAMERA_INFO) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // Success requires code "1000", and only the camera object inside the reply is
                // attached. The tag passed to runBridgeTask is null here.
                String html = HttpDataProvider.getInstance().getCameraInfo(userid, devid);
                ResCameraInfo cameraIO = JsonUtil.fromJson(html, ResCameraInfo.class);
                if (cameraIO != null && "1000".equals(cameraIO.getCode())) {
                    setData(cameraIO.getCamera());
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, null, System.currentTimeMillis());
    }

    /**
     * 获取报警消息
     *
     * @param devId     设备ID
     * @param timeStart 开始时间
     * @param timeEnd   结束时间
     * @param pageStar
     */
    public void getCameraAlarmMsg(final String devId, final int pageSize, final int pageStar,
                                  final String timeStart, final String timeEnd, final int type) {
        runBridgeTask(new HttpRequestTask(CameraEvent.GET_CAMERA_Alarm_List) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // The whole parsed bean, code included, is attached when its code is "1000". A
                // null parse or any other code sends the error message with no data set.
                String html = HttpDataProvider.getInstance().getCameraAlarmMsg(devId, pageSize, pageStar, timeStart
                        , timeEnd, type);
                CameraAlarmBean cameraAlarmBean = JsonUtil.fromJson(html, CameraAlarmBean.class);
                if (cameraAlarmBean != null && "1000".equals(cameraAlarmBean.getCode())) {
                    setData(cameraAlarmBean);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, null, System.currentTimeMillis());

    }

    /**
     * 设置摄像机工作时间启动工作时间<br />
     *
     * @param taskId
     * @param context
     * @param devid
     * @param starttime
     * @param endtime
     */
    @Deprecated
    public void setCameraWorkTime(final int taskId, final Context context, final String devid, final String starttime, final String endtime) {
        // The caller's taskId becomes the event id, so the caller chooses the id this result is
        // reported under. The user id is looked up from the passed context when the request runs.
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String userid = AccountUtils.getInstance().getUserID(context);
                String html = HttpDataProvider.getInstance().setCameraWorkTime(userid, devid, starttime, endtime);
                BaseResult br = JsonUtil.fromJson(html, BaseResult.class);
                // Data is set before the check, so the parsed result is attached in both branches,
                // or null if parsing failed.
                setData(br);
                if (br != null && br.getCode().equals("1000")) {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, "setCameraWorkTime", System.currentTimeMillis());
    }

    /**
     * 获取摄像机工作时间<br />
     *
     * @param taskId
     * @param context
     * @param devid
     */
    public void getCameraWorkTime(final int taskId, final Context context, final String devid) {
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String userid = AccountUtils.getInstance().getUserID(context);
                String html = HttpDataProvider.getInstance().getCameraWorkTime(userid, devid);
                // Like setCameraWorkTime, the parsed WorkTimeResult is attached before the "1000"
                // check, so the error path carries it too, or null if parsing failed.
                WorkTimeResult wtResult = JsonUtil.fromJson(html, WorkTimeResult.class);
                setData(wtResult);
                if (wtResult != null && wtResult.getCode().equals("1000")) {
                    wtResult.getTimeinfo();
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, null, System.currentTimeMillis());
    }

    /**
     * 设置摄像头生效时间<br />
     *
     * @param taskId
     * @param context
     * @param devid
     * @param timelist
     */
    public void setCameraEffectTime(final int taskId, final Context context, final String devid, final Object timelist) {
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String userid = AccountUtils.getInstance().getUserID(context);
                // timelist is an Object passed to the provider unchanged. The reply is attached
                // before its code is compared with "1000".
                String html = HttpDataProvider.getInstance().setCameraEffectTime(userid, devid, timelist);
                BaseResult br = JsonUtil.fromJson(html, BaseResult.class);
                setData(br);
                if (br != null && br.getCode().equals("1000")) {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, null, System.currentTimeMillis());
    }

    public void refreshMonitorRecord(final PushAlarmMsgInfo alarm) {
        // Makes no network call. The alarm is attached and sent with
        // MsgWhat.REFRESH_CAMERA_MONITOR_RECORD, which serves as both the task id and the message.
        // This sends a pushed alarm through the same runBridgeTask path as the HTTP requests.
        runBridgeTask(new HttpRequestTask(MsgWhat.REFRESH_CAMERA_MONITOR_RECORD) {
            @Override
            public void request() throws StatusCodeException, Exception {
                setData(alarm);
                sendMessage(MsgWhat.REFRESH_CAMERA_MONITOR_RECORD);
            }
        }, "refreshMonitorRecord", System.currentTimeMillis());
    }

    /**
     * 获取摄像头生效时间<br />
     *
     * @param taskId
     * @param devid
     */
    public void getCameraEffectTime(final int taskId, final String devid) {
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // Sends only the device id, with no user id. The reply is parsed as a plain
                // BaseResult and attached before its code is compared with "1000".
                String html = HttpDataProvider.getInstance().getCameraEffectTime(devid);
                BaseResult br = JsonUtil.fromJson(html, BaseResult.class);
                setData(br);
                if (br != null && br.getCode().equals("1000")) {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, "getCameraEffectTime", System.currentTimeMillis());
    }


}
