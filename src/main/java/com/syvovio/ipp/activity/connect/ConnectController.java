/*
 * Controller that binds, unbinds, renames, resets and reports devices, linkers, slave devices and
 * cameras against remote services. Most public methods wrap one remote call in an HttpRequestTask
 * and hand it to runBridgeTask with a label and the current time. The task's request() calls
 * DevUsrUnit or HttpDataProvider, turns the reply into a result object, stores it with setData,
 * then signals HTTP_REQUEST_SUCCESS or sendErrorMessage under the caller's message id. Success is
 * usually judged by comparing the reply's code with DeviceErr.SUCCESS or HTTP_REQUEST_SUC_STR.
 * Some successful unbinds also ask DeviceController to refresh its list from the cloud, and
 * bindCamera reports each bind outcome through report.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syvovio.ipp.activity.camera.model.CameraIO;
import com.syvovio.ipp.activity.connect.data.ConnectCameraModel;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.ThirdDevList;
import com.syvovio.ipp.activity.device.bean.BindReport;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.common.NetData;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance serves every caller through getInstance; it keeps no per-request state,
 * because each task captures its own arguments.
 */
public class ConnectController extends BaseController implements SystemConfig {

    /**
     * volatile is required for the double-checked locking below: without it, another thread could
     * see a non-null reference to an object that is not fully built.
     */
    private static volatile ConnectController controller;

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static ConnectController getInstance() {
        if (controller == null) {
            synchronized (ConnectController.class) {
                if (controller == null) {
                    controller = new ConnectController();
                }
            }
        }
        return controller;
    }


    /**
     * Success is signalled whenever the reply parses into a CleanBindResult; its code field is not
     * inspected here, so a server-side refusal still reaches the success path.
     */
    public void cleanBindRelationship(int what, final String deviceSn, final int type){
          runBridgeTask(new HttpRequestTask(what) {
              @Override
              public void request() throws StatusCodeException, Exception {
                  String url = HttpDataProvider.getInstance().cleanRelationship(deviceSn, type);
                  // The string returned by cleanRelationship is the response body that gets
                  // parsed, not an address.
                  CleanBindResult result = JsonUtil.fromJson(url, CleanBindResult.class);
                  if(result != null){
                      // The device serial is stamped onto the parsed result so the receiver of the
                      // message can tell which device the reply belongs to.
                      result.setDeviceSn(deviceSn);
                      setData(result);
                      sendMessage(HTTP_REQUEST_SUCCESS);
                  } else {
                      setData(result);
                      sendErrorMessage();
                  }
              }
          }, "cleanBindRelationship", System.currentTimeMillis());
    }

    /**
     * Binds a linker device; a null reply and an IPPUserException both end in sendErrorMessage,
     * but only the exception path supplies error data.
     */
    public void bindLinker(int what, final String devId, final String proId, final String devType) {
        runBridgeTask(new HttpRequestTask(what) {

            @Override
            public void request() throws Exception {

                try {
                    DevUsrNetData data = DevUsrUnit.getInstance().bindlinker(devId, proId, devType, "YOUR_APP_KEY");
                    if (data != null) {
                        // The returned data carries the requested device id so the success handler
                        // can match it to the device it asked about.
                        data.setDeviceId(devId);
                        setData(data);
                        sendMessage(HTTP_REQUEST_SUCCESS);
                    } else {
                        sendErrorMessage();
                    }
                } catch (IPPUserException e) {
                    e.printStackTrace();
                    // The exception's id and message are wrapped in a BaseResult so the error
                    // handler always receives a result object with a code and text.
                    setData(new BaseResult(e.getExceptionId(), e.getExceptionMsg()));
                    sendErrorMessage();
                }
            }
        }, "bindLinker", System.currentTimeMillis());
    }

    //绑定普通设备
    private void bindDevice(int what, final String deviceSn, final String productId, final String devtype) {

        runBridgeTask(new HttpRequestTask(what) {

            @Override
            public void request() throws StatusCodeException, Exception {

                try {
                    // Unlike the unbind calls, success here only requires a non-null reply; the
                    // reply's code is not compared with DeviceErr.SUCCESS.
                    DevUsrNetData data = DevUsrUnit.getInstance().deviceBind(deviceSn, productId, devtype, "YOUR_APP_KEY");
                    if (data != null) {
                        data.setDeviceId(deviceSn);
                        setData(data);
                        sendMessage(HTTP_REQUEST_SUCCESS);
                    } else {
                        sendErrorMessage();
                    }
                } catch (IPPUserException e) {
                    e.printStackTrace();
                    setData(new BaseResult(e.getExceptionId(), e.getExceptionMsg()));
                    sendErrorMessage();
                }

            }
        }, "bindDevice", System.currentTimeMillis());
    }

    //解绑普通设备
    private void unbindDevice(int what, final String deviceSn, final String productId, final String devtype) {

        runBridgeTask(new HttpRequestTask(what) {

            @Override
            public void request() throws StatusCodeException, Exception {

                DevUsrNetData data = DevUsrUnit.getInstance().deviceUnBind(deviceSn, productId, devtype);
                // Both conditions must hold: a null reply or any code other than DeviceErr.SUCCESS
                // goes to the error path, and in that case setData is not called.
                if (data != null && data.getCode().equals(DeviceErr.SUCCESS.code)) {
                    setData(data);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }

            }
        }, "unbindDevice", System.currentTimeMillis());
    }

    //批量解绑设备
    private void unbindDeviceList(int what, final List<String> devIdList, final List<String> productIdList, final List<String> devtypeList) {

        runBridgeTask(new HttpRequestTask(what) {

            @Override
            public void request() throws StatusCodeException, Exception {

                try {
                    // The three lists are passed through unchanged; any pairing of devices with
                    // product ids and types by position is left to DevUsrUnit.
                    DevUsrNetData data = DevUsrUnit.getInstance().deviceUnBind(devIdList, productIdList, devtypeList);
                    // setData runs before the check, so even a failed reply is delivered to the
                    // error handler with the server's code.
                    setData(data);
                    if (data != null && data.getCode().equals(DeviceErr.SUCCESS.code)) {
                        sendMessage(HTTP_REQUEST_SUCCESS);
                        // The cloud refresh is started only after a successful unbind, and only
                        // after the success message has been sent.
                        DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                    } else {
                        sendErrorMessage();
                    }
                } catch (IPPUserException e) {
                    e.printStackTrace();
                    setData(new BaseResult(e.getExceptionId(), e.getExceptionMsg()));
                    sendErrorMessage();
                }


            }
        }, "unbindDeviceList", System.currentTimeMillis());
    }

    //解绑单个linker设备
    public void unbindLinker(int what, final String deviceSn, final String productId, final String devtype) {

        runBridgeTask(new HttpRequestTask(what) {

            @Override
            public void request() throws Exception {
                try {
                    // Single-linker unbind; same pattern as the batch version below, but any
                    // non-success code is treated as a plain error.
                    DevUsrNetData data = DevUsrUnit.getInstance().unbindlinker(deviceSn, productId, devtype);
                    setData(data);
                    if (data != null && data.getCode().equals(DeviceErr.SUCCESS.code)) {
                        sendMessage(HTTP_REQUEST_SUCCESS);
                        DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                    } else {
                        sendErrorMessage();
                    }
                } catch (IPPUserException e) {
                    e.printStackTrace();
                    setData(new BaseResult(e.getExceptionId(), e.getExceptionMsg()));
                    sendErrorMessage();
                }


            }
        }, "unbindlinker", System.currentTimeMillis());
    }

    //批量解绑linker设备
    public void unbindLinker(int what, final List<String> deviceSn, final List<String> productId, final List<String> devtype) {

        // Batch linker unbind; a reply with code ERR_CODE_01 gets special handling because it
        // carries one error entry per failed device.
        runBridgeTask(new HttpRequestTask(what) {

            @Override
            public void request() throws Exception {
                try {
                    DevUsrNetData data = DevUsrUnit.getInstance().unbindlinker(deviceSn, productId, devtype);
                    setData(data);
                    if (data != null && data.getCode().equals(DeviceErr.SUCCESS.code)) {
                        sendMessage(HTTP_REQUEST_SUCCESS);
                        DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                    } else if (data != null && data.getCode().equals(DeviceErr.ERR_CODE_01.code)) {
                        //返回01错误时，检查各条错误是否都为14错误
                        List<NetData> errorList = data.getErrorList();
                        // A null error list with code 01 gives a plain error that keeps the server
                        // reply as data.
                        if (errorList != null) {
                            boolean isOtherError = false;
                            // The scan stops at the first entry whose code is not ERR_CODE_14. For
                            // example, codes 14, 14 leave isOtherError false, while codes 14, 03
                            // set it on the second entry.
                            for (NetData errData : errorList) {
                                if (!errData.getCode().equals(DeviceErr.ERR_CODE_14.code)) {
                                    isOtherError = true;
                                    break;
                                }
                            }

                            // With another error present, the original reply stays as the data. If
                            // every entry is 14, including an empty list, the data is replaced by
                            // a single ERR_CODE_14 result with its Chinese message. No list
                            // refresh happens on either path.
                            if (isOtherError) {
                                sendErrorMessage();
                            } else {
                                setData(new BaseResult(DeviceErr.ERR_CODE_14.code, DeviceErr.ERR_CODE_14.msg_ch));
                                sendErrorMessage();
                            }
                        } else {
                            sendErrorMessage();
                        }

                    } else {
                        sendErrorMessage();
                    }
                } catch (IPPUserException e) {
                    e.printStackTrace();
                    setData(new BaseResult(e.getExceptionId(), e.getExceptionMsg()));
                    sendErrorMessage();
                }
            }
        }, "unbindlinker", System.currentTimeMillis());
    }

    //删除单一子设备
    public void deleteSlave(int what, final String linker, final String slave) {

        runBridgeTask(new HttpRequestTask(what) {

            @Override
            public void request() throws StatusCodeException, Exception {
                // Removes one slave from the given linker; success again needs a non-null reply
                // with the DeviceErr.SUCCESS code, and the data is set only then.
                DevUsrNetData data = DevUsrUnit.getInstance().dellinkerslave(linker, slave);
                if (data != null && data.getCode().equals(DeviceErr.SUCCESS.code)) {
                    setData(data);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, "deleteSlave", System.currentTimeMillis());
    }

    //删除批量子设备
    public void deleteSlaveList(int what, final String linker, final List<String> slave) {

        runBridgeTask(new HttpRequestTask(what) {

            @Override
            public void request() throws StatusCodeException, Exception {
                // Same rules as deleteSlave, but with the overload of dellinkerslave that takes a
                // list of slaves.
                DevUsrNetData data = DevUsrUnit.getInstance().dellinkerslave(linker, slave);
                if (data != null && data.getCode().equals(DeviceErr.SUCCESS.code)) {
                    setData(data);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, "deleteSlave", System.currentTimeMillis());
    }

    //修改设备昵称
    public void renameDevice(int what, final String deviceId, final String nickName, final String productId, final String devType) {

        runBridgeTask(new HttpRequestTask(what) {

            @Override
            public void request() throws Exception {
                try {
                    // Success is sent whatever modDeviceInfo returns, including null; only an
                    // IPPUserException leads to the error message.
                    setData(DevUsrUnit.getInstance().modDeviceInfo(deviceId, nickName, productId, devType, "YOUR_APP_KEY"));
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } catch (IPPUserException e) {
                    e.printStackTrace();
                    setData(new BaseResult(e.getExceptionId(), e.getExceptionMsg()));
                    sendErrorMessage();
                }
            }
        }, "", System.currentTimeMillis());

    }

    public void checkWeb(int what) {
        runBridgeTask(new HttpRequestTask(what) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // No request is made: when the task runs, it reports true as a success, so the
                // result only shows that the task framework got as far as calling request().
                setData(true);
                sendMessage(HTTP_REQUEST_SUCCESS);
            }
        }, "checkWeb", System.currentTimeMillis());
    }

    //重置摄像头
    public void resetCamera(int mTaskId, final String devid) {
        runBridgeTask(new HttpRequestTask(mTaskId) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // The reset reply is parsed into a BaseResult, which is delivered on both paths
                // because setData runs before the code check.
                String data = HttpDataProvider.getInstance().resetCamera(devid);
                BaseResult result = JsonUtil.fromJson(data, BaseResult.class);
                setData(result);
                if (result != null && result.getCode().equals(HTTP_REQUEST_SUC_STR)) {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, "resetCamera", System.currentTimeMillis());
    }

    /**
     * The parameters are not declared final but are captured by the anonymous task, which works
     * because none of them is reassigned.
     */
    public void bindCamera(String uid, String sn, String psw, int mTaskId, CameraIO cio) {
        runBridgeTask(new HttpRequestTask(mTaskId) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String data = HttpDataProvider.getInstance().bindCamera(uid, sn, psw, cio);
                ConnectCameraModel model = JsonUtil.fromJson(data, ConnectCameraModel.class);
                setData(model);
                if (model != null && model.getCode().equals(HTTP_REQUEST_SUC_STR)) {
                    // Each bind outcome is also reported. The device type given here is neither
                    // empty nor "0", so report keeps it as the model and the fallback "CAMERA" is
                    // not used; "1" marks the report as a bind.
                    ConnectController.getInstance().report("SMH01_YSCAMERA","CAMERA",sn,"1",true);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    ConnectController.getInstance().report("SMH01_YSCAMERA","CAMERA",sn,"1",false);
                    sendErrorMessage();
                }
            }
        }, "bindCamera", System.currentTimeMillis());
    }

    public void unBindCamera(int mTaskId, String deviceid, String sn, Context c) {
        runBridgeTask(new HttpRequestTask(mTaskId) {
            @Override
            public void request() throws StatusCodeException, Exception {
                // The current user's id is read from AccountUtils with the caller's Context while
                // the request runs, and sent along with the device id and serial.
                String data = HttpDataProvider.getInstance().unBindCamera(deviceid, sn, AccountUtils.getInstance().getUserID(c));
                BaseResult result = JsonUtil.fromJson(data, BaseResult.class);
                setData(result);
                if (result != null && result.getCode().equals(HTTP_REQUEST_SUC_STR)) {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, "unBindCamera", System.currentTimeMillis());
    }

    /**
     * Sends a bind report to the server on its own task, separate from the caller's task and
     * message id.
     */
    public void report(@Nullable String deviceType,String modelDefault, String sn,String isBind, boolean isSuccess){
        // TextUtils.isEmpty covers both null and "". For example, a deviceType of null, "" or "0"
        // with modelDefault "CAMERA" gives the model "CAMERA", while any other value is used as
        // given.
        String model = TextUtils.isEmpty(deviceType)||"0".equals(deviceType)?modelDefault:deviceType;
        String desc = isSuccess?"成功":"失败";
        // The report is filled on the calling thread before the task is queued. It is final so the
        // anonymous task can capture it, and it takes user id, nickname and phone from the
        // application context.
        final BindReport report = new BindReport();
        report.setDevName("");
        report.setModel(model);
        report.setSn(sn);
        report.setIsBind(isBind);
        report.setUserId(AccountUtils.getInstance().getUserID(BaseApplication.getInstance()));
        report.setName(AccountUtils.getInstance().getUserNickName(BaseApplication.getInstance()));
        report.setPhone(AccountUtils.getInstance().getUserPhoneNum(BaseApplication.getInstance()));
        report.setDesc(desc);
        // The message id is always DeviceEvent.BIND_DEV_REPORT, so its result goes to listeners of
        // that event rather than to whoever triggered the bind; the label passed is null.
        runBridgeTask(new HttpRequestTask(DeviceEvent.BIND_DEV_REPORT) {
            @Override
            public void request() throws IOException {
                String regDevInfo = HttpDataProvider.getInstance()
                        .bindDevReport(report);
                BaseResult result = JsonUtil.fromJson(regDevInfo, BaseResult.class);
                setData(result);
                if (null != result&&HTTP_REQUEST_SUC_STR.equals(result.getCode())) {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, null, System.currentTimeMillis());
    }

    //上报第三方接入设备
    public void reportThirdDevice(int mTaskId,final String userid, final String devid, final String devtype,final String title,final String img_url,final int is_used){
        runBridgeTask(new HttpRequestTask(mTaskId) {
            @Override
            public void request() throws Exception {
                // Reports one third-party device with its user, id, type, title, image address and
                // usage flag as given by the caller.
                String str = HttpDataProvider.getInstance().reportThirdDevice(userid,devid,devtype,title,img_url,is_used);
                BaseResult baseResult = JsonUtil.fromJson(str, BaseResult.class);
                // setData runs only on success, so the error message for this call carries no
                // parsed reply.
                if(baseResult!=null&&baseResult.getCode().equals(HTTP_REQUEST_SUC_STR)){
                    setData(baseResult);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }else{
                    sendErrorMessage();
                }
            }
        },"reportThirdDevice",System.currentTimeMillis());

    }

    //批量上报第三方接入设备
    public void reportThirdDeviceList(int mTaskId,final ArrayList <ThirdDevList> param){
        runBridgeTask(new HttpRequestTask(mTaskId) {
            @Override
            public void request() throws Exception {
                // The whole list is handed to HttpDataProvider in one request; success and failure
                // follow the same rules as reportThirdDevice.
                String str = HttpDataProvider.getInstance().reportThirdDeviceList(param);
                BaseResult baseResult = JsonUtil.fromJson(str, BaseResult.class);
                if(baseResult!=null&&baseResult.getCode().equals(HTTP_REQUEST_SUC_STR)){
                    setData(baseResult);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }else{
                    sendErrorMessage();
                }

            }
        },"reportThirdDeviceList",System.currentTimeMillis());

    }
    //删除Htl设备
    public void delHtl(int mTaskId,final String deviceUid,final String deviceSn){
        runBridgeTask(new HttpRequestTask(mTaskId) {
            @Override
            public void request() throws Exception {
                // Deletes the device identified by its uid and serial.
                String str = HttpDataProvider.getInstance().delHtl(deviceUid,deviceSn);
                BaseResult baseResult = JsonUtil.fromJson(str, BaseResult.class);
                // The parsed reply is stored before the code check, so both success and error
                // handlers receive it, including a null when parsing fails.
                setData(baseResult);
                if(baseResult!=null&&baseResult.getCode().equals(HTTP_REQUEST_SUC_STR)){
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }else{
                    sendErrorMessage();
                }

            }
        },"saveHtl",System.currentTimeMillis());

    }

}
