/*
 * Sends fresh-air purifier commands, status queries, bind, unbind and rename requests to a server
 * through FreshAirHttpDataProvider, each inside an HttpRequestTask run by the inherited
 * runBridgeTask. Every method captures its arguments in an anonymous task whose request() fetches
 * a reply string, parses it with JsonUtil into a bean, stores the bean with setData and then sends
 * either HTTP_REQUEST_SUCCESS or an error message. The event constant given to each task is how
 * callers tell the replies apart, since no method returns a result. One shared controller is
 * created lazily by getInstance and reused.
 */
package com.syvovio.ipp.activity.ygg.freshairpurifierac;

import android.text.TextUtils;
import android.util.Log;

import com.syvovio.ipp.activity.ygg.bean.FreshAirBaseBean;
import com.syvovio.ipp.activity.ygg.bean.FreshAirDeviceState;
import com.syvovio.ipp.activity.ygg.bean.NewAirBaseBean;
import com.syvovio.ipp.activity.ygg.bean.NewAirBindBean;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig.YggFreshAirEvent;
import com.syvovio.ipp.utils.JsonUtil;

public class YggFreshAirPurifierControl extends BaseController implements IYggFreshAirPurifier {

    private static final String TAG = "FreshAirPurifierControl";
    /**
     * Set on the first getInstance call and returned unchanged on every later call.
     */
    private static YggFreshAirPurifierControl ourInstance;

    public static YggFreshAirPurifierControl getInstance() {
        if (ourInstance == null) {
            ourInstance = new YggFreshAirPurifierControl();
        }
        return ourInstance;
    }


    /**
     * Passes onoff to the provider unchanged; the outcome is reported only through the task's
     * messages, tagged YGG_FRESHAIR_POWERONOFF.
     */
    @Override
    public void PowerOnOff(final String userId, final String deviceSn, final String onoff) {
        Log.d(TAG, "PowerOnOff" + "  params :" + onoff);
        // runBridgeTask receives the task plus a label and the current time in milliseconds.
        runBridgeTask(new HttpRequestTask(YggFreshAirEvent.YGG_FRESHAIR_POWERONOFF) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String details = FreshAirHttpDataProvider.getInstance().PowerOnOff(userId, deviceSn, onoff);
                Log.d(TAG, "PowerOnOff:" + details);

                FreshAirBaseBean baseBean = JsonUtil.fromJson(details, FreshAirBaseBean.class);
                // The bean is stored before the check, so listeners can read it on the error path
                // too, including a null bean when parsing yields nothing.
                setData(baseBean);
                // Only code "1000" counts as success; the null test comes first so getCode is
                // never called on a missing bean.
                if (null == baseBean || !baseBean.getCode().equals("1000")) {
                    sendErrorMessage();
                } else {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }
            }
        }, "PowerOnOff", System.currentTimeMillis());

    }

    /**
     * Same request, parse and check steps as PowerOnOff, sending the fresh-air model value under
     * YGG_FRESHAIR_SET_FRESHAIRMODEL.
     */
    @Override
    public void SetFreshAirModel(final String userId, final String deviceSn, final Integer model) {
        Log.d(TAG, "SetFreshAirModel" + "  params :" + model);
        runBridgeTask(new HttpRequestTask(YggFreshAirEvent.YGG_FRESHAIR_SET_FRESHAIRMODEL) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String details = FreshAirHttpDataProvider.getInstance().SetFreshAirModel(userId, deviceSn, model);
                Log.d(TAG, "SetFreshAirModel:" + details);

                FreshAirBaseBean baseBean = JsonUtil.fromJson(details, FreshAirBaseBean.class);
                setData(baseBean);
                if (null == baseBean || !baseBean.getCode().equals("1000")) {
                    sendErrorMessage();
                } else {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }
            }
        }, "SetFreshAirModel", System.currentTimeMillis());

    }

    /**
     * Same steps as PowerOnOff for the operation model, reported as
     * YGG_FRESHAIR_SET_OPERATIONMODEL.
     */
    @Override
    public void SetOperationModel(final String userId, final String deviceSn, final Integer model) {
        Log.d(TAG, "SetOperationModel" + "  params :" + model);
        runBridgeTask(new HttpRequestTask(YggFreshAirEvent.YGG_FRESHAIR_SET_OPERATIONMODEL) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String details = FreshAirHttpDataProvider.getInstance().SetOperationModel(userId, deviceSn, model);
                Log.d(TAG, "SetOperationModel:" + details);

                FreshAirBaseBean baseBean = JsonUtil.fromJson(details, FreshAirBaseBean.class);
                setData(baseBean);
                if (null == baseBean || !baseBean.getCode().equals("1000")) {
                    sendErrorMessage();
                } else {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }
            }
        }, "SetOperationModel", System.currentTimeMillis());

    }

    /**
     * Same steps as PowerOnOff for the scene value, reported as YGG_FRESHAIR_SET_SCENE.
     */
    @Override
    public void SetScene(final String userId, final String deviceSn, final Integer model) {
        Log.d(TAG, "SetScene" + "  params :" + model);
        runBridgeTask(new HttpRequestTask(YggFreshAirEvent.YGG_FRESHAIR_SET_SCENE) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String details = FreshAirHttpDataProvider.getInstance().SetScene(userId, deviceSn, model);
                Log.d(TAG, "SetScene:" + details);

                FreshAirBaseBean baseBean = JsonUtil.fromJson(details, FreshAirBaseBean.class);
                setData(baseBean);
                if (null == baseBean || !baseBean.getCode().equals("1000")) {
                    sendErrorMessage();
                } else {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }
            }
        }, "SetScene", System.currentTimeMillis());

    }

    /**
     * Fetches the device status and parses it into FreshAirDeviceState, which is also what
     * listeners get through setData.
     */
    @Override
    public void GetDeviceStatus(final String userId, final String deviceSn) {
        runBridgeTask(new HttpRequestTask(YggFreshAirEvent.YGG_FRESHAIR_GET_DEVICE_STATUS) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String details = FreshAirHttpDataProvider.getInstance().GetDeviceStatus(userId, deviceSn);
                Log.d(TAG, "GetDeviceStatus:" + details);

                // Unwrap escaped JSON objects embedded as strings
                if (!TextUtils.isEmpty(details) && details.contains("\\\"")) {
                    details = details.replace("\\", "");
                    // Example: {"data":"{\"a\":1}"} loses its backslashes to become
                    // {"data":"{"a":1}"}, then "{ becomes { and }" becomes }, giving
                    // {"data":{"a":1}}.
                    details = details.replace("\"{", "{");
                    details = details.replace("}\"", "}");
                }

                FreshAirDeviceState freshAirDeviceStat = JsonUtil.fromJson(details, FreshAirDeviceState.class);
                setData(freshAirDeviceStat);
                if (null == freshAirDeviceStat || !freshAirDeviceStat.getCode().equals("1000")) {
                    sendErrorMessage();
                } else {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }
            }
        }, "GetDeviceStatus", System.currentTimeMillis());
    }

    /**
     * Not part of the interface; the reply is parsed into NewAirBindBean and checked against the
     * same "1000" code.
     */
    public void bindDevice(final String userid, final String devicid) {

        runBridgeTask(new HttpRequestTask(YggFreshAirEvent.YGG_FRESHAIR_BIND_DEVICE) {
            @Override
            public void request() throws StatusCodeException, Exception {

                String details = FreshAirHttpDataProvider.getInstance().bindDevice(userid, devicid);
                Log.d(TAG, "bindDevice:" + details);

                NewAirBindBean freshAirBindBean = JsonUtil.fromJson(details, NewAirBindBean.class);
                setData(freshAirBindBean);
                if (null == freshAirBindBean || !freshAirBindBean.getCode().equals("1000")) {
                    sendErrorMessage();
                } else {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }
            }
        }, "bindDevice", System.currentTimeMillis());
    }

    /**
     * Parses into NewAirBaseBean rather than FreshAirBaseBean; success still requires code "1000".
     */
    public void unBindDevice(final String userid, final String devicid) {

        runBridgeTask(new HttpRequestTask(YggFreshAirEvent.YGG_FRESHAIR_UNBIND_DEVICE) {
            @Override
            public void request() throws StatusCodeException, Exception {

                String details = FreshAirHttpDataProvider.getInstance().unBindDevice(userid, devicid);
                Log.d(TAG, "unBindDevice:" + details);

                NewAirBaseBean baseBean = JsonUtil.fromJson(details, NewAirBaseBean.class);
                setData(baseBean);
                if (null == baseBean || !baseBean.getCode().equals("1000")) {
                    sendErrorMessage();
                } else {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }
            }
        }, "unBindDevice", System.currentTimeMillis());
    }


    /**
     * Sends the new nickname for devid and reports the outcome as YGG_FRESHAIR_MODIFYINFO.
     */
    public void modifyInfo(final String userid, final String devid, final String nickname) {

        runBridgeTask(new HttpRequestTask(YggFreshAirEvent.YGG_FRESHAIR_MODIFYINFO) {
            @Override
            public void request() throws StatusCodeException, Exception {

                String details = FreshAirHttpDataProvider.getInstance().modifyInfo(userid, devid, nickname);
                Log.d(TAG, "modifyInfo:" + details);

                NewAirBaseBean baseBean = JsonUtil.fromJson(details, NewAirBaseBean.class);
                setData(baseBean);
                if (null == baseBean || !baseBean.getCode().equals("1000")) {
                    sendErrorMessage();
                } else {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }
            }
        }, "modifyInfo", System.currentTimeMillis());
    }

}
