/*
 * Process-wide singleton for appliance work: it keeps the set of appliances now online, runs
 * server requests and builds JSON order strings. Each request method wraps one HttpDataProvider
 * call in an HttpRequestTask and treats a response code of "1000" as success. It hands any result
 * to the task with setData and signals through sendMessage or sendErrorMessage. The list request
 * also registers every returned appliance with SmartPJni and starts its server. The Construct
 * methods only build order text, and callers send it.
 */
package com.syvovio.ipp.activity.white;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.activity.white.bean.WhiteDeviceListDataBean;
import com.syvovio.ipp.activity.white.bean.WhiteDeviceListResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WhiteDeviceControl extends BaseController implements SystemConfig {
    private static final String TAG = WhiteDeviceControl.class.getSimpleName();
    private static WhiteDeviceControl mInstance = null;
    /**
     * Holds a task only while a method builds and submits it; each method clears it right after
     * runBridgeTask.
     */
    HttpRequestTask task = null;
    /**
     * Shared with the device screens, which look up their appliance here by sn; it is null until
     * the first update.
     */
    private Set<Device> onlineWhiteDevices;

    private WhiteDeviceControl() {

    }

    public Set<Device> getOnlineWhiteDevices() {
        return onlineWhiteDevices;
    }

    /**
     * Stores the given set itself, so later changes to that set are seen by every caller of
     * getOnlineWhiteDevices.
     */
    public void updateOnlineWhiteDevices(Set<Device> onlineWhiteDevices) {
        this.onlineWhiteDevices = onlineWhiteDevices;
    }

    /**
     * The instance is created on first call; with the constructor private, this is the only way to
     * obtain one.
     */
    public static WhiteDeviceControl getInstance() {
        if (mInstance == null) {
            mInstance = new WhiteDeviceControl();
        }
        return mInstance;
    }

    /**
     * On code "1000" the whole parsed response object becomes the task's data; any other code
     * sends an error message with no data.
     */
    public void getWhiteDeviceToken(final int event, final String openid) {
        task = new HttpRequestTask(event) {
            public void request() throws Exception {
                LogUtils.d(TAG, "openid=" + openid);
                String result = HttpDataProvider.getInstance().getWhiteDeviceToken(openid);
                LogUtils.d(TAG, "WhiteDeviceToken result=" + result);
                JSONObject contentObj = JSONObject.parseObject(result);
                if (contentObj.getString("code").equals("1000")) {
                    setData(contentObj);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        };
        runBridgeTask(task, "getWhiteDeviceToken", System.currentTimeMillis());
        task = null;
    }

    public void bindWhiteDevice(final int event, final String devid) {
        task = new HttpRequestTask(event) {
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().bindWhiteDevice(devid);
                LogUtils.d(TAG, "bindWhiteDevice result=" + result);
                JSONObject contentObj = JSONObject.parseObject(result);
                // Code "3043" is reported as success too, and neither path sets data, so receivers
                // get only the event.
                if (contentObj.getString("code").equals("1000") || contentObj.getString("code").equals("3043")) {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        };
        runBridgeTask(task, "bindWhiteDevice", System.currentTimeMillis());
        task = null;
    }

    public void unBindWhiteDevice(final int event, final String devid) {
        task = new HttpRequestTask(event) {
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().unBindWhiteDevice(devid);
                LogUtils.d(TAG, "unBindWhiteDevice result=" + result);
                JSONObject contentObj = JSONObject.parseObject(result);
                // Only code "1000" counts as success here, and no data is set on either path.
                if (contentObj.getString("code").equals("1000")) {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        };
        runBridgeTask(task, "unBindWhiteDevice", System.currentTimeMillis());
        task = null;
    }

    public void getWhiteDeviceList(final int event) {
        task = new HttpRequestTask(event) {
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().getWhiteDeviceList();
                LogUtils.d(TAG, "WhiteDeviceList result=" + result);
                JSONObject contentObj = JSONObject.parseObject(result);
                // The response is parsed twice: once as a JSONObject to read code, and once into
                // WhiteDeviceListResult for the device list.
                WhiteDeviceListResult resultBean = JsonUtil.fromJson(result, WhiteDeviceListResult.class);
                if (contentObj.getString("code").equals("1000")) {
                    // Only the device list, not the whole response, becomes the task's data.
                    setData(resultBean.getDatalist());
                    // the appliance library reports these appliances online to the screens
                    for (WhiteDeviceListDataBean d : resultBean.getDatalist()) {
                        // Every device id is registered before the server starts. With an empty
                        // list the loop adds nothing, and the server is still started.
                        SmartPJni.getInstance().managerAddListenDevice(d.getDevid());
                    }
                    SmartPJni.getInstance().managerStartServer("");
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        };
        runBridgeTask(task, "unBindWhiteDevice", System.currentTimeMillis());
        task = null;
    }

    public void getWhiteDeviceNickName(final int event, final String devid) {
        task = new HttpRequestTask(event) {
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().getWhiteDeviceNickName(devid);
                LogUtils.d(TAG, "WhiteDeviceNickName result=" + result);
                JSONObject contentObj = JSONObject.parseObject(result);
                if (contentObj.getString("code").equals("1000")) {
                    setData(contentObj);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        };
        runBridgeTask(task, "getWhiteDeviceNickName", System.currentTimeMillis());
        task = null;
    }

    public void modifyWhiteDeviceNickName(final int event, final String devid, final String nickname) {
        task = new HttpRequestTask(event) {
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().modifyWhiteDeviceNickName(devid, nickname);
                LogUtils.d(TAG, "modifyWhiteDeviceNickName result=" + result);
                JSONObject contentObj = JSONObject.parseObject(result);
                if (contentObj.getString("code").equals("1000")) {
                    setData(true);
                } else {
                    setData(false);
                }
                // Success is signalled on both paths, so receivers must read the Boolean data to
                // learn whether the server accepted the new name.
                sendMessage(HTTP_REQUEST_SUCCESS);
            }
        };
        runBridgeTask(task, "modifyWhiteDeviceNickName", System.currentTimeMillis());
        task = null;
    }

    public void whiteDevicePwChoice(final int event, final String devid) {
        task = new HttpRequestTask(event) {
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().whiteDevicePwChoice(devid);
                LogUtils.d(TAG, "whiteDevicePwChoice result=" + result);
                JSONObject contentObj = JSONObject.parseObject(result);
                if (contentObj.getString("code").equals("1000")) {
                    // On success the data is the net_mode_code string, otherwise Boolean false, so
                    // receivers must check the data's type before using it.
                    String str_data = contentObj.getJSONObject("data").getString("net_mode_code");
                    setData(str_data);
                } else {
                    setData(false);
                }
                sendMessage(HTTP_REQUEST_SUCCESS);
            }
        };
        runBridgeTask(task, "whiteDevicePwChoice", System.currentTimeMillis());
        task = null;
    }

    public void getWhiteTime(final int event) {
        task = new HttpRequestTask(event) {
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().getWhiteTime();
                LogUtils.d(TAG, "whiteDevicePwChoice result=" + result);
                JSONObject contentObj = JSONObject.parseObject(result);
                if (contentObj.getString("code").equals("1000")) {
                    Long str_data = contentObj.getLong("data");
                    setData(str_data);
                }
                // When the code is not "1000" no data is set, yet success is still signalled;
                // receivers get a Long or no data at all.
                sendMessage(HTTP_REQUEST_SUCCESS);
            }
        };
        runBridgeTask(task, "getWhiteTime", System.currentTimeMillis());
        task = null;
    }

    /**
     * Example: (2, 26, sn, ctx) yields target sn, from set to the user id, ordervalue 26,
     * ordertype 2, ordercode 1, type "1281" and msgtype "order".
     */
    public String ConstructAirConditionCommond(int ordertype, int ordervalue, String devsn, Context context) {
        JSONObject actionCommond = new JSONObject();
        actionCommond.put("target", devsn);
        String from = AccountUtils.getInstance().getUserID(context);
        actionCommond.put("from", from);
        actionCommond.put("ordervalue", ordervalue);
        actionCommond.put("ordertype", ordertype);
        actionCommond.put("ordercode", 1);
        actionCommond.put("type", "1281");
        actionCommond.put("msgtype", "order");
        return actionCommond.toString();
    }

    /**
     * The ordertype argument becomes ordercode, ordertype is fixed at 0, and ordervalue is sent as
     * text. Example: (3, 2, sn, ctx) gives ordercode 3, ordertype 0 and ordervalue "2".
     */
    public String ConstructAirCleanerB2MCommond(int ordertype, int ordervalue, String devsn, Context context) {
        JSONObject actionCommond = new JSONObject();
        actionCommond.put("target", devsn);
        String from = AccountUtils.getInstance().getUserID(context);
        actionCommond.put("from", from);
        actionCommond.put("type", "1281");
        actionCommond.put("msgtype", "order");
        actionCommond.put("ordervalue", String.valueOf(ordervalue));
        actionCommond.put("ordertype", 0);
        actionCommond.put("ordercode", ordertype);
        return actionCommond.toString();
    }

    /**
     * All three order fields come straight from the arguments, and no type or from field is added.
     */
    public String ConstructAirCleanerE2MCommond(int ordertype, int ordervalue, String devsn, int ordercode) {
        JSONObject actionCommond = new JSONObject();
        actionCommond.put("target", devsn);
        actionCommond.put("msgtype", "order");
        actionCommond.put("ordervalue", ordervalue);
        actionCommond.put("ordertype", ordertype);
        actionCommond.put("ordercode", ordercode);
        return actionCommond.toString();
    }

    /**
     * Builds the ordervalue.model[0] shape that RefrigeractorActivity reads. The ordercode
     * argument becomes modeltype and the type argument becomes value, while the outer ordercode is
     * fixed at 1029.
     */
    public String ConstructRefrigeratorCommond(int ordercode, int type, String devsn, Context context) {
        JSONObject actionCommond = new JSONObject();

        JSONObject object1 = new JSONObject();
        List<Map<String, Integer>> list = new ArrayList<>();
        Map<String, Integer> map = new HashMap<>();
        map.put("value", type);
        int modelType;
        modelType = ordercode;
        map.put("modeltype", modelType);
        list.add(map);
        // Example: (2, 1, sn, ctx) gives ordervalue {"model":[{"value":1,"modeltype":2}]}.
        object1.put("model", list);  //模式

        actionCommond.put("target", devsn); //冰箱设备唯一标识
        actionCommond.put("ordervalue", object1);
        actionCommond.put("ordertype", 0); // 命令类型-- 设置
        actionCommond.put("ordercode", 1029); //   1029命令码-模式
        actionCommond.put("type", "769"); // 0x0301  设备类型
        actionCommond.put("msgtype", "order"); //order
        return actionCommond.toString();


    }

}
