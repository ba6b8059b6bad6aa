/*
 * Runs the scene panel's server and device requests as bridge tasks and keeps the last fetched
 * scene list. Each request method wraps its work in an HttpRequestTask passed to runBridgeTask
 * with a name and a timestamp. The task reports 1000 on success and calls sendErrorMessage
 * otherwise. Device control tasks also report 1001 with the device's ret or 1002 with the SDK
 * return code. getSightDetail fills a four-slot cache indexed by scene point, which
 * SightPanelActivity reads through getSightPanel when editing. One shared instance, created on the
 * first getInstance call, serves all callers.
 */
package com.syvovio.ipp.activity.device.panel;

import android.text.TextUtils;

import com.syvovio.ipp.activity.device.bean.SightPanel;
import com.syvovio.ipp.activity.device.bean.SightPanelListBean;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

import org.json.JSONObject;

public class SightPanelController extends BaseController implements SystemConfig {
    private static final String TAG = SightPanelController.class.getSimpleName();
    private static SightPanelController instance;
    /**
     * Slot 0 holds point 1 through slot 3 holding point 4. It stays null until a scene is stored
     * and is reset by each getSightDetail.
     */
    private SightPanel[] sightPanels = null;

    public static SightPanelController getInstance() {
        // Created on first use and reused afterwards, so the cache reflects the last device
        // queried from any screen.
        if (instance == null) {
            instance = new SightPanelController();
        }
        return instance;
    }

    public SightPanel getSightPanel(int key) {
        // Accepts keys 1–4 only: key 3 reads index 2, while key 0 or key 5 returns null.
        if (sightPanels == null || key <= 0 || key >= 5)
            return null;
        return sightPanels[key - 1];
    }

    public void setSightPanel(int key, SightPanel value) {
        // Null values and out-of-range points are ignored. A later scene with the same point
        // replaces the earlier one.
        if (value == null || key <= 0 || key >= 5)
            return;
        if (sightPanels == null)
            sightPanels = new SightPanel[4];
        sightPanels[key - 1] = value;
    }

    // 获取子瞳设备情景详情
    public void getSightDetail(int event, final String devId) {
        // Cleared synchronously before the task runs, so scenes from a previous device or a
        // previous fetch never remain. While the request is pending, getSightPanel returns null.
        sightPanels = null;
        runBridgeTask(new HttpRequestTask(event) {

            @Override
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().getSightPanelDetaile(devId);
                SightPanelListBean bean = JsonUtil.fromJson(result, SightPanelListBean.class);
                // A missing bean or a non-success code ends in error. A success with a null scene
                // list still reports 1000 and leaves the cache null.
                if (bean != null && bean.getCode().equals(HttpConfigs.RESPONSE_SUCCESS)) {
                    if (bean.getScenelist() != null) {
                        for (SightPanel sightPanel : bean.getScenelist()) {
                            // Each scene is stored under its own point. Points outside 1–4 are
                            // dropped by setSightPanel.
                            setSightPanel(sightPanel.getPoint(), sightPanel);
                        }
                    }
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "getSightPanelDetail", System.currentTimeMillis());
    }

    //删除情景执行体
    public void deleteSightPanel(int event, final String panelId) {
        runBridgeTask(new HttpRequestTask(event) {

            @Override
            public void request() throws StatusCodeException, Exception {
                // Only the server record is removed. The local cache is left as it is until the
                // next getSightDetail.
                String result = HttpDataProvider.getInstance().deleteSightPanel(panelId);
                BaseResult bean = JsonUtil.fromJson(result, BaseResult.class);
                if (null != bean && bean.getCode().equals(HttpConfigs.RESPONSE_SUCCESS)) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "deleteSightPanel", System.currentTimeMillis());
    }


    public void setSightPanelToLinker(int event, final String linkerId, final int productId, final String command) {
        // With invalid arguments no task is started, so no callback for the event ever reaches the
        // caller.
        if (event < 0 || TextUtils.isEmpty(linkerId)) {
            LogUtils.e(TAG, "setSightPanel--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                // The command string is sent unchanged to the linker. The rest of the method
                // interprets the reply.
                IPPService result = IPPControlManager.getInstance().controlDevice(command, linkerId);
                if (result.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                    byte[] data = result.getdata();
                    // Empty reply data ends the task with sendErrorMessage (1002).
                    if (data == null) {
                        LogUtils.d(TAG, "content 为 null");
                        sendErrorMessage();
                        return;
                    }
                    // Decoded with the platform default charset. A reply that is not a JSON object
                    // makes the constructor throw out of request.
                    String content = new String(data);// 这里获得内容，是一串JSONObject字符串，要将它解析
                    JSONObject json = new JSONObject(content);
                    // A reply without "ret" also goes to sendErrorMessage.
                    if (json.has("ret")) {
                        int ret = json.getInt("ret");// 获取到返回值
                        if (ret == 0) {
                            LogUtils.d(TAG, "设备返回控制成功");
                            sendMessage(1000);
                        } else {
                            LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                            // The data is set before the message so that the listener can read
                            // ret. SightPanelActivity reads it as an Integer.
                            setData(ret);
                            sendMessage(1001);
                        }
                    } else {
                        sendErrorMessage();
                    }
                } else {
                    LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                    // Stores the Errcode object itself. SightPanelActivity casts the data back to
                    // IPPService.Errcode.
                    setData(result.getReturn());
                    sendMessage(1002);
                }
            }
        }, "setSightPanel", System.currentTimeMillis());
    }

    public void exeSight(int event, final String linkerId, final String devId, final String productId, final int point, final int sensorId) {
        if (event < 0 || TextUtils.isEmpty(linkerId)) {
            LogUtils.e(TAG, "exeSight--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                IPPControlManager ippControlManager = IPPControlManager.getInstance();
                // Builds the run command. For example, point 2 gives
                // {"method":"senceOn","deviceId":devId,"point":2,"productId":productId}, sent as
                // text to the linker.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("method", "senceOn");
                jsonObject.put("deviceId", devId);
                jsonObject.put("point", point);
                jsonObject.put("productId", productId);
                LogUtils.d(TAG, jsonObject.toString());
                IPPService result = ippControlManager.controlDevice(jsonObject.toString(), linkerId);
                // The reply handling matches setSightPanelToLinker: ret 0 gives 1000, a nonzero
                // ret gives 1001, an SDK failure gives 1002, and empty data or a missing "ret"
                // goes to sendErrorMessage.
                if (result.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                    byte[] data = result.getdata();
                    if (data == null) {
                        LogUtils.d(TAG, "content 为 null");
                        sendErrorMessage();
                        return;
                    }
                    String content = new String(data);// 这里获得内容，是一串JSONObject字符串，要将它解析
                    JSONObject json = new JSONObject(content);
                    if (json.has("ret")) {
                        int ret = json.getInt("ret");// 获取到返回值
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
                    LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                    setData(result.getReturn());
                    sendMessage(1002);
                }
            }
        }, "exeSight", System.currentTimeMillis());
    }

    public void delSight(int event, final String linkerId, final String devId, final String productId, final int point, final int sensorId) {
        if (event < 0 || TextUtils.isEmpty(linkerId)) {
            LogUtils.e(TAG, "delSight--->param error");
            return;
        }
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                IPPControlManager ippControlManager = IPPControlManager.getInstance();
                JSONObject jsonObject = new JSONObject();
                // Differs from exeSight only in the "senceDel" method. The cached scene for the
                // point is not cleared here.
                jsonObject.put("method", "senceDel");
                jsonObject.put("deviceId", devId);
                jsonObject.put("point", point);
                jsonObject.put("productId", productId);
                LogUtils.d(TAG, jsonObject.toString());
                IPPService result = ippControlManager.controlDevice(jsonObject.toString(), linkerId);
                if (result.getReturn().equals(IPPService.Errcode.SUCCESS)) {
                    byte[] data = result.getdata();
                    if (data == null) {
                        LogUtils.d(TAG, "content 为 null");
                        sendErrorMessage();
                        return;
                    }
                    String content = new String(data);// 这里获得内容，是一串JSONObject字符串，要将它解析
                    JSONObject json = new JSONObject(content);
                    if (json.has("ret")) {
                        int ret = json.getInt("ret");// 获取到返回值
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
                    LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                    setData(result.getReturn());
                    sendMessage(1002);
                }
            }
        }, "delSight", System.currentTimeMillis());
    }

    // 上报子瞳设备情景信息
    public void reportSightPanelInfo(int event, final String param) {
        runBridgeTask(new HttpRequestTask(event) {

            @Override
            public void request() throws Exception {
                // param is forwarded unchanged. Only the response code decides between 1000 and
                // the error path.
                String result = HttpDataProvider.getInstance().reportSightPanelInfo(param);
                BaseResult bean = JsonUtil.fromJson(result, BaseResult.class);
                if (null != bean && bean.getCode().equals(HttpConfigs.RESPONSE_SUCCESS)) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "reportSightPanelInfo", System.currentTimeMillis());
    }
}
