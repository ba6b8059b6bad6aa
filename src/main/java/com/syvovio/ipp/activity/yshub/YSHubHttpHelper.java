/*
 * Builds the form requests for the cloud API's hub and detector endpoints and returns the raw JSON
 * reply text. Every public call first checks that EZOpenSDK holds a non-empty access token, and
 * returns null without making a request if it does not. Otherwise it sends the token as
 * accessToken, plus the operation's own fields, through a new HttpTasks post. Parsing the reply
 * and checking for success are left to YSHubController.
 */
package com.syvovio.ipp.activity.yshub;

import com.syvovio.ipp.http.CloudSetting;
import android.text.TextUtils;

import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.http.StatusCodeException;
import com.videogo.openapi.EZOpenSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 萤石HTTP接口
 */
public class YSHubHttpHelper {

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * obtain one.
     */
    private static YSHubHttpHelper instance;
    /**
     * Every endpoint below is this base plus a fixed path, so whatever CloudSetting.url returns
     * applies to all six of them.
     */
    private final String BASE_URL = CloudSetting.url("https://open.ys7.com/api/lapp");
    private final String GET_LIST = BASE_URL + "/detector/list";
    private final String SET_STATUS = BASE_URL + "/detector/status/set";
    private final String DELETE = BASE_URL + "/detector/delete";
    private final String CHANGE_NAME = BASE_URL + "/detector/name/change";
    private final String CANCEL_ALARM = BASE_URL + "/detector/cancelAlarm";
    private final String SET_DEFENCE = BASE_URL + "/device/defence/set";

    private YSHubHttpHelper() {

    }

    public static YSHubHttpHelper getInstance() {
        if (instance == null) {
            instance = new YSHubHttpHelper();
        }
        return instance;
    }

    /**
     * 获取探测设备列表
     *
     * @param deviceSerial
     * @return
     */
    public String getDetectorList(String deviceSerial) throws StatusCodeException, IOException {
        if (!checkToken()) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<>(2);
        // The token is read from the SDK on each call rather than stored, so a refreshed token is
        // used by the next request.
        params.add(new BasicNameValuePair("accessToken", EZOpenSDK.getInstance().getEZAccessToken().getAccessToken()));
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        // A null return means there was no token; StatusCodeException and IOException from the
        // post propagate into the caller's task.
        return new HttpTasks().post(GET_LIST, params);
    }

    /**
     * 设置探测器状态
     *
     * @param deviceSerial
     * @param detectorSerial
     * @param safeMode
     * @param enable
     * @return
     */
    public String setStatus(String deviceSerial, String detectorSerial, int safeMode, int enable) throws StatusCodeException, IOException {
        if (!checkToken()) {
            return null;
        }
        // The list capacity matches the five pairs added below.
        List<NameValuePair> params = new ArrayList<>(5);
        params.add(new BasicNameValuePair("accessToken", EZOpenSDK.getInstance().getEZAccessToken().getAccessToken()));
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        params.add(new BasicNameValuePair("detectorSerial", detectorSerial));
        // Ints are sent as decimal strings, so safeMode 8 and enable 1 become "8" and "1".
        params.add(new BasicNameValuePair("safeMode", String.valueOf(safeMode)));
        params.add(new BasicNameValuePair("enable", String.valueOf(enable)));
        return new HttpTasks().post(SET_STATUS, params);
    }

    /**
     * 删除探测设备
     *
     * @param deviceSerial
     * @param detectorSerial
     * @return
     */
    public String deleteDetector(String deviceSerial, String detectorSerial) throws StatusCodeException, IOException {
        if (!checkToken()) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<>(3);
        params.add(new BasicNameValuePair("accessToken", EZOpenSDK.getInstance().getEZAccessToken().getAccessToken()));
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        params.add(new BasicNameValuePair("detectorSerial", detectorSerial));
        return new HttpTasks().post(DELETE, params);
    }

    /**
     * 修改设备名称
     *
     * @param deviceSerial
     * @param detectorSerial
     * @param newName
     * @return
     */
    public String renameDetector(String deviceSerial, String detectorSerial, String newName) throws StatusCodeException, IOException {
        if (!checkToken()) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<>(4);
        params.add(new BasicNameValuePair("accessToken", EZOpenSDK.getInstance().getEZAccessToken().getAccessToken()));
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        params.add(new BasicNameValuePair("detectorSerial", detectorSerial));
        params.add(new BasicNameValuePair("newName", newName));
        return new HttpTasks().post(CHANGE_NAME, params);
    }

    /**
     * 取消报警
     *
     * @param deviceSerial
     * @return
     */
    public String cancelAlarm(String deviceSerial) throws StatusCodeException, IOException {
        if (!checkToken()) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<>(2);
        params.add(new BasicNameValuePair("accessToken", EZOpenSDK.getInstance().getEZAccessToken().getAccessToken()));
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        return new HttpTasks().post(CANCEL_ALARM, params);
    }

    /**
     * 修改布撤防模式
     *
     * @param deviceSerial
     * @param isDefence
     * @return
     */
    public String setDefence(String deviceSerial, int isDefence) throws StatusCodeException, IOException {
        if (!checkToken()) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<>(3);
        params.add(new BasicNameValuePair("accessToken", EZOpenSDK.getInstance().getEZAccessToken().getAccessToken()));
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        // The mode is sent as given; the tabs in YSHubActivity supply 8, 16 or 0.
        params.add(new BasicNameValuePair("isDefence", String.valueOf(isDefence)));
        return new HttpTasks().post(SET_DEFENCE, params);
    }

    /**
     * 检测是否有可用的访问令牌
     *
     * @return
     */
    private boolean checkToken() {
        // A missing token object and an empty token string both count as no usable token.
        if (EZOpenSDK.getInstance().getEZAccessToken() == null || TextUtils.isEmpty(EZOpenSDK.getInstance().getEZAccessToken().getAccessToken())) {
            return false;
        }
        return true;
    }
}
