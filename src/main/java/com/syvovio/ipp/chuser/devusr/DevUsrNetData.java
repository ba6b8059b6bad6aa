/*
 * Carries the outcome of one DevUsrNetTask call: every field is filled from the parsed reply or
 * left null when the reply lacked that part. Callers check code first, then read the list that
 * call produces.
 */
package com.syvovio.ipp.chuser.devusr;

import com.syvovio.ipp.chuser.common.NetData;
import com.syvovio.ipp2.device.manager.IPPDevice;
import com.syvovio.ipp2.device.manager.IPPStatus;

import org.json.JSONArray;

import java.util.List;

/** The result of one device-user cloud call: its code and message, and what the reply carried. */
public class DevUsrNetData {
    /**
     * The reply's "code"; "" when the reply had none, and ERR_CODE_26's code when no JSON reply
     * came back.
     */
    private String code;
    /**
     * The DeviceErr message for code, or the unknown-error message when the code is not listed.
     */
    private String mess;
    /**
     * The whole reply JSON as text, kept for callers that need a field not copied out here.
     */
    private String state;
    /**
     * Only the first entry's "userid" of useridlist; null when that list is missing or empty.
     */
    private String userID;
    /**
     * Set only when the reply has a "token" key; otherwise it stays null rather than "".
     */
    private String mqtttoken;
    private String deviceId;
    /**
     * The raw useridlist array, kept whole while userID takes just its first entry.
     */
    private JSONArray userIDList;
    /**
     * The user-ID, user-info and share-device error arrays are all the same "errorlist" array from
     * one reply, not separate lists.
     */
    private JSONArray userIDErrorList;
    private JSONArray userInfoList;
    private JSONArray userInfoErrList;
    private JSONArray shareDeviceErrList;
    /**
     * At most one of the four device lists is set per reply, chosen by the call's addr; the others
     * stay null.
     */
    private List<IPPDevice> allDeviceList;
    private List<IPPDevice> bindDeviceList;
    private List<IPPDevice> shareInDeviceList;
    private List<IPPDevice> shareOutDeviceList;
    /**
     * Built from the reply's "data" array, one IPPStatus per entry with devid, productid, status
     * and master.
     */
    private List<IPPStatus> devstatusList;
    /**
     * The parsed form of "errorlist": each entry's device ID (or userkey) with its own result
     * code.
     */
    private List<NetData> errorList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getmqtttoken() {
        return mqtttoken;
    }

    public void setmqtttoken(String mqtttoken) {
        this.mqtttoken = mqtttoken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public JSONArray getUserIDList() {
        return userIDList;
    }

    public void setUserIDList(JSONArray userIDList) {
        this.userIDList = userIDList;
    }

    public JSONArray getUserIDErrorList() {
        return userIDErrorList;
    }

    public void setUserIDErrorList(JSONArray userIDErrorList) {
        this.userIDErrorList = userIDErrorList;
    }

    public JSONArray getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(JSONArray userInfoList) {
        this.userInfoList = userInfoList;
    }

    public JSONArray getUserInfoErrList() {
        return userInfoErrList;
    }

    public void setUserInfoErrList(JSONArray userInfoErrList) {
        this.userInfoErrList = userInfoErrList;
    }

    public JSONArray getShareDeviceErrList() {
        return shareDeviceErrList;
    }

    public void setShareDeviceErrList(JSONArray shareDeviceErrList) {
        this.shareDeviceErrList = shareDeviceErrList;
    }

    public List<IPPDevice> getAllDeviceList() {
        return allDeviceList;
    }

    public void setAllDeviceList(List<IPPDevice> allDeviceList) {
        this.allDeviceList = allDeviceList;
    }

    public List<IPPDevice> getBindDeviceList() {
        return bindDeviceList;
    }

    public void setBindDeviceList(List<IPPDevice> bindDeviceList) {
        this.bindDeviceList = bindDeviceList;
    }

    public List<IPPDevice> getShareInDeviceList() {
        return shareInDeviceList;
    }

    public void setShareInDeviceList(List<IPPDevice> shareInDeviceList) {
        this.shareInDeviceList = shareInDeviceList;
    }

    public List<IPPDevice> getShareOutDeviceList() {
        return shareOutDeviceList;
    }

    public void setShareOutDeviceList(List<IPPDevice> shareOutDeviceList) {
        this.shareOutDeviceList = shareOutDeviceList;
    }

    public List<IPPStatus> getDevstatusList() {
        return devstatusList;
    }

    public void setDevstatusList(List<IPPStatus> devstatusList) {
        this.devstatusList = devstatusList;
    }

    public List<NetData> getErrorList() {
        return errorList;
    }

    public void setErrorList(List<NetData> errorList) {
        this.errorList = errorList;
    }
}
