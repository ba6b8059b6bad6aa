/*
 * Singleton that runs hub and detector operations as background HTTP tasks and reports each result
 * under the event code its caller supplied. Each public method first checks its string arguments;
 * if one is empty, it logs and returns without starting a task, so no callback fires. Otherwise it
 * passes runBridgeTask an HttpRequestTask whose request() calls YSHubHttpHelper, parses the JSON
 * and compares the code with YSErrorCode.SUCCESS. A match sends HTTP_REQUEST_SUCCESS, and anything
 * else sends the error message. The list fetched by getDetectorList is kept here and read later by
 * both hub screens.
 */
package com.syvovio.ipp.activity.yshub;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvovio.ipp.activity.yshub.bean.DetectorBean;
import com.syvovio.ipp.activity.yshub.bean.DetectorListBean;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;

import java.util.List;

/**
 * 萤石报警主机请求处理
 */
public class YSHubController extends BaseController {
    /**
     * Created lazily by getInstance and shared by every screen that calls it.
     */
    private static YSHubController instance;
    private final String TAG = YSHubController.class.getSimpleName();
    /**
     * Replaced only by a successful getDetectorList. It stays null until then, and keeps the last
     * list if a later fetch fails.
     */
    private List<DetectorBean> detectorList;

    /**
     * 获取实例
     *
     * @return
     */
    public static YSHubController getInstance() {
        if (instance == null) {
            instance = new YSHubController();
        }
        return instance;
    }

    /**
     * Returns the cached list without fetching, so callers see fresh data only after a
     * GET_DETECTOR_LIST success.
     */
    public List<DetectorBean> getDetectorList() {
        return detectorList;
    }

    /**
     * 获取探测设备列表
     */
    public void getDetectorList(int event, @NonNull final String deviceSerial) {
        if (TextUtils.isEmpty(deviceSerial)) {
            LogUtils.e(TAG, "param is empty");
            return;
        }
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                String result = YSHubHttpHelper.getInstance().getDetectorList(deviceSerial);
                DetectorListBean bean = JsonUtil.fromJson(result, DetectorListBean.class);
                if (bean != null && YSErrorCode.SUCCESS.getCode().equals(bean.getCode())) { //成功处理
                    // The cache is written before the success message is sent, so a screen that
                    // reads getDetectorList() in its success handler sees the new list.
                    detectorList = bean.getData();
                    sendMessage(HTTP_REQUEST_SUCCESS);  //成功回调发送成功信息
                } else {
                    // A null bean and any code other than SUCCESS both end here.
                    sendErrorMessage();
                }
            }
        }, "getDetectorList", System.currentTimeMillis());
    }

    /**
     * 设置探测器状态
     */
    public void setStatus(int event, final String deviceSerial, final String detectorSerial, final int safeMode, final int enable) {
        // safeMode and enable are sent as given; only the two serials are checked.
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(detectorSerial)) {
            LogUtils.e(TAG, "param is empty");
            return;
        }
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                String result = YSHubHttpHelper.getInstance().setStatus(deviceSerial, detectorSerial, safeMode, enable);
                BaseResult bean = JsonUtil.fromJson(result, BaseResult.class);
                if (bean != null && YSErrorCode.SUCCESS.getCode().equals(bean.getCode())) { //成功处理
                    sendMessage(HTTP_REQUEST_SUCCESS);  //成功回调发送成功信息
                } else {
                    sendErrorMessage();
                }
            }
        }, "setStatus", System.currentTimeMillis());
    }

    /**
     * 删除探测设备
     */
    public void deleteDetector(int event, final String deviceSerial, final String detectorSerial) {
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(detectorSerial)) {
            LogUtils.e(TAG, "param is empty");
            return;
        }
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                String result = YSHubHttpHelper.getInstance().deleteDetector(deviceSerial, detectorSerial);
                BaseResult bean = JsonUtil.fromJson(result, BaseResult.class);
                if (bean != null && YSErrorCode.SUCCESS.getCode().equals(bean.getCode())) { //成功处理
                    sendMessage(HTTP_REQUEST_SUCCESS);  //成功回调发送成功信息
                } else {
                    sendErrorMessage();
                }
            }
        }, "deleteDetector", System.currentTimeMillis());
    }

    /**
     * 修改设备名称
     */
    public void renameDetector(int event, final String deviceSerial, final String detectorSerial, final String newName) {
        // All three strings must be non-empty, so a blank new name is rejected before any request
        // is made.
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(detectorSerial) || TextUtils.isEmpty(newName)) {
            LogUtils.e(TAG, "param is empty");
            return;
        }
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                String result = YSHubHttpHelper.getInstance().renameDetector(deviceSerial, detectorSerial, newName);
                BaseResult bean = JsonUtil.fromJson(result, BaseResult.class);
                if (bean != null && YSErrorCode.SUCCESS.getCode().equals(bean.getCode())) { //成功处理
                    sendMessage(HTTP_REQUEST_SUCCESS);  //成功回调发送成功信息
                } else {
                    sendErrorMessage();
                }
            }
        }, "renameDetector", System.currentTimeMillis());
    }

    /**
     * 取消报警
     */
    public void cancelAlarm(int event, final String deviceSerial) {
        if (TextUtils.isEmpty(deviceSerial)) {
            LogUtils.e(TAG, "param is empty");
            return;
        }
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                String result = YSHubHttpHelper.getInstance().cancelAlarm(deviceSerial);
                BaseResult bean = JsonUtil.fromJson(result, BaseResult.class);
                if (bean != null && YSErrorCode.SUCCESS.getCode().equals(bean.getCode())) { //成功处理
                    sendMessage(HTTP_REQUEST_SUCCESS);  //成功回调发送成功信息
                } else {
                    sendErrorMessage();
                }
            }
        }, "cancelAlarm", System.currentTimeMillis());
    }

    /**
     * 修改布撤防模式
     */
    public void setDefence(int event, final String deviceSerial, final int isDefence) {
        if (TextUtils.isEmpty(deviceSerial)) {
            LogUtils.e(TAG, "param is empty");
            return;
        }
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                String result = YSHubHttpHelper.getInstance().setDefence(deviceSerial, isDefence);
                BaseResult bean = JsonUtil.fromJson(result, BaseResult.class);
                if (bean != null && YSErrorCode.SUCCESS.getCode().equals(bean.getCode())) { //成功处理
                    // Storing the requested mode as the task's data before the success message
                    // lets the receiving screen read it back with getData().
                    setData(isDefence);
                    sendMessage(HTTP_REQUEST_SUCCESS);  //成功回调发送成功信息
                } else {
                    sendErrorMessage();
                }
            }
        }, "setDefence", System.currentTimeMillis());
    }

    /**
     * 通知刷新探测设备列表
     */
    public void refreshDetectorList() {
        // Makes no HTTP call: the task only sends SHOULD_UPDATE_LIST, which YSHubActivity turns
        // into a reload on its next resume.
        runBridgeTask(new HttpRequestTask(YSEvent.SHOULD_UPDATE_LIST) {
            @Override
            public void request() throws StatusCodeException, Exception {
                sendMessage(YSEvent.SHOULD_UPDATE_LIST);
            }
        }, "refreshDetectorList", System.currentTimeMillis());
    }
}
