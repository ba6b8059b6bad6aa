/*
 * Runs the lock features over two channels from one lazily created singleton. For cloud
 * operations, a FzLockHttpDataProvider call is wrapped in an HttpRequestTask and handed to
 * runBridgeTask with a label and the current time; request() parses the raw JSON with JsonUtil,
 * stores a result through setData where the caller needs one, and signals 1000 on success or
 * sendErrorMessage (1001 in deviceUnBind) otherwise. Gateway commands instead build a JSON
 * envelope and publish it through MqttManager to a topic ending in the client id, returning
 * nothing. The device-cloud unbind reports 8198 or 8199 to a caller-supplied Handler. The caller
 * passes the token on every call, and no state is kept between calls.
 */
package com.syvovio.ipp.activity.fzlock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syvovio.ipp.activity.fzlock.bean.FzBindHostResult;
import com.syvovio.ipp.activity.fzlock.bean.FzGetDevListResult;
import com.syvovio.ipp.activity.fzlock.bean.FzGetRecordListResult;
import com.syvovio.ipp.activity.fzlock.bean.FzRequestResult;
import com.syvovio.ipp.activity.fzlock.mqttmanager.MqttManager;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.AsynDeviceCloudInterface;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.ResultCallBack;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FzLockController extends BaseController implements SystemConfig {

    /**
     * Created by the first getInstance call and reused after that.
     */
    private static FzLockController fzLockController;
    private final String TAG = FzLockController.class.getSimpleName();

    /**
     * Private, so getInstance is the only way to obtain the controller.
     */
    private FzLockController() {
    }

    public static FzLockController getInstance() {
        if (fzLockController == null) {
            fzLockController = new FzLockController();
        }
        return fzLockController;
    }

    /**
     * 用户认证
     *
     * @param taskId 任务ID
     * @param userName 用户名
     * @param password 密码
     */
    public void getAccessToken(final int taskId, final String userName, final String password) {
        // Exceptions thrown by the provider or by parsing are not caught inside request(), so they
        // leave it and are handled by HttpRequestTask.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws StatusCodeException, Exception {
                String data = FzLockHttpDataProvider.getInstance().getAccessToken(userName, password);
                FzTokenResult survdata = JsonUtil.fromJson(data, FzTokenResult.class);
                // Only code 0 counts as success. In that case the token payload from getData(),
                // not the whole FzTokenResult, becomes the task data; a null parse or any other
                // code ends in sendErrorMessage.
                if ((survdata != null) && (survdata.getCode() == 0)) {
                    setData(survdata.getData());
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "getAccessToken", System.currentTimeMillis());
    }

    /**
     * 添加主机（网关）
     *
     * @param taskId   任务ID
     * @param devid    主机唯一ID
     * @param devtype  主机类别
     * @param token    验证令牌
     */
    public void hostBind(final int taskId, final String devid, final int devtype, final String token) {
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws StatusCodeException, Exception {
                String str = FzLockHttpDataProvider.getInstance().hostBind(devid, devtype, token);
                LogUtils.d("FzLockController", "result::" + str);
                FzBindHostResult survdata = JsonUtil.fromJson(str, FzBindHostResult.class);
                // Three outcomes count as success, and each passes the full result on: code 0;
                // code -11 or the "device already binded." message; code -21 or the "user already
                // belong to the home." message. For example, a reply with code -11 fails the first
                // test, matches the second and still sends 1000. A repeated bind therefore looks
                // like a fresh one, and the caller must read getCode() on the data to tell them
                // apart.
                if ((survdata != null) && (survdata.getCode() == 0)) {
                    setData(survdata);
                    sendMessage(1000);
                } else if ((survdata != null)
                        && ((survdata.getCode() == -11) || survdata.getMessage().equals("device already binded."))) {
                    setData(survdata);
                    sendMessage(1000);
                } else if ((survdata != null)
                        && ((survdata.getCode() == -21) || survdata.getMessage().equals("user already belong to the home."))) {
                    setData(survdata);
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "hostBind", System.currentTimeMillis());
    }

    /**
     * 删除设备（门锁、网关）
     *
     * @param taskId 任务ID
     * @param devid  设备（主机）ID
     * @param token  验证令牌
     */
    public void deviceUnBind(final int taskId, final String devid, final String token) {
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws StatusCodeException, Exception {
                String str = FzLockHttpDataProvider.getInstance().deviceUnBind(devid, token);
                FzRequestResult survdata = JsonUtil.fromJson(str, FzRequestResult.class);
                // Success sends 1000 with no data. Any other code or a null parse sends 1001
                // directly instead of calling sendErrorMessage. deleteLockFromFzCloud and
                // unBindHostFromFzCloud both land here, so removing a lock and removing a gateway
                // report the same two codes.
                if ((survdata != null) && (survdata.getCode() == 0)) {
                    sendMessage(1000);
                } else {
                    sendMessage(1001);
                }
            }
        }, "deviceUnBind", System.currentTimeMillis());
    }

    /**
     * 获取设备(主机)列表
     *
     * @param taskId 任务ID
     * @param token  验证令牌
     */
    public void getDevList(final int taskId, final String token) {
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws StatusCodeException, Exception {
                String str = FzLockHttpDataProvider.getInstance().getDeviceList(token);
                LogUtils.d("FzLockController", "devlist::" + str);
                // The reply must contain a data key, because JSONObject.get throws JSONException
                // when the key is absent, and that exception leaves request().
                JSONObject jsonObject = new JSONObject(str);
                // An empty string in data is replaced by JSON null and the text is serialised
                // again, so the typed parse into FzGetDevListResult sees null rather than a
                // string. For example, {"code":0,"data":""} becomes {"code":0,"data":null}; any
                // other data value is parsed unchanged.
                if (jsonObject.get("data") != null && (jsonObject.get("data").equals(""))) {
                    jsonObject.put("data", JSONObject.NULL);
                    str = jsonObject.toString();
                }
                FzGetDevListResult survdata = JsonUtil.fromJson(str, FzGetDevListResult.class);
                // Success stores the whole FzGetDevListResult, whose data may be null after the
                // rewrite above.
                if ((survdata != null) && (survdata.getCode() == 0)) {
                    setData(survdata);
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "getDevList", System.currentTimeMillis());
    }

    /**
     * 获取锁列表信息
     *
     * @param context
     * @param host    主机ID
     */
    public void getDoorLockList(Context context, String host) {
        // The client id (FzConfigUtils.getMacAddress) names both the sender and the topic. An empty id gives a topic
        // ending in "/".
        String clientid = FzConfigUtils.getInstance(context).getMacAddress();
        String topic = "/shophome/client/req/server/" + clientid; // 主题

        // The finished message has the shape {clientid, gatewayid, timestamp, data:{type, command,
        // commandparam:{address}}}. The other MQTT methods here reuse this envelope with different
        // commands and parameters.
        JSONObject mJsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        JSONObject commParamJson = new JSONObject();
        try {
            mJsonObject.put("clientid", clientid);              // 客户端id
            // A null host leaves gatewayid out of the message, because org.json removes a key that
            // is put with a null value.
            mJsonObject.put("gatewayid", host);                 // 主机id
            LogUtils.d(TAG, "gatewayid：" + host);
            // Integer division of the milliseconds by 1000 drops the last three digits, so
            // 1234567890123 ms becomes "1234567890"; the value is sent as a string, not a number.
            String timestamp = System.currentTimeMillis() / 1000L + "";      // 时间戳，精确到秒，当前时间，去掉后3位
            LogUtils.d(TAG, "时间戳：" + timestamp);
            mJsonObject.put("timestamp", timestamp);
            dataJson.put("type", "req");                        // 请求数据类型（req：请求数据   rsp：返回状态码)
            dataJson.put("command", "DeviceManager.List");      // 请求动作类型（DeviceManager.List：获取设备列表）
            commParamJson.put("address", "zwave://0/0/");       // 主机通道编号，是指zwave模块的编号，通常为0，填zwave://*意思就是所有的zwave设备都操作。
            dataJson.put("commandparam", commParamJson);
            mJsonObject.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The method returns nothing and reads no reply. getBytes() uses the platform default
        // charset, which on Android is UTF-8.
        MqttManager.getInstance(context).publish(topic, 1, mJsonObject.toString().getBytes());
    }

    /**
     * 开锁
     *
     * @param context
     * @param host    主机ID
     * @param lock    锁ID
     */
    public void openDoorLock(Context context, String host, String lock) {
        // Uses the same client id and request topic as getDoorLockList, so every command from this
        // device goes to one topic and is told apart only by its command field.
        String clientid = FzConfigUtils.getInstance(context).getMacAddress();
        String topic = "/shophome/client/req/server/" + clientid;

        JSONObject mJsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        JSONObject commParamJson = new JSONObject();
        try {
            mJsonObject.put("clientid", clientid);              // 客户端id
            mJsonObject.put("gatewayid", host);                 // 主机id
            String timestamp = System.currentTimeMillis() / 1000L + "";      // 时间戳，精确到秒
            mJsonObject.put("timestamp", timestamp);
            dataJson.put("type", "req");                        // 请求数据类型（req：请求数据   rsp：返回状态码)
            dataJson.put("command", "DeviceManager.Control");   // 请求动作类型（DeviceManager.Control:对设备进行控制）
            // Unlike the list request, the address here is the lock id itself rather than the
            // channel address, so the command targets that one device. Both index and value are
            // sent as the number 0.
            commParamJson.put("address", lock);                 // 目标设备的地址
            commParamJson.put("index", 0);                      // 控制指令通道
            commParamJson.put("value", 0);                      // 控制内容
            dataJson.put("commandparam", commParamJson);
            mJsonObject.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole message, including the lock address, is logged before it is published.
        LogUtils.d(TAG, "openDoorLockMsg：" + mJsonObject.toString());
        MqttManager.getInstance(context).publish(topic, 1, mJsonObject.toString().getBytes());
    }

    /**
     * 修改门锁的名字
     *
     * @param context
     * @param host    主机ID
     * @param lock    锁ID
     * @param name    锁的名字
     */
    public void modifyDoorLockName(Context context, String host, String lock, String name) {
        String clientid = FzConfigUtils.getInstance(context).getMacAddress();
        String topic = "/shophome/client/req/server/" + clientid;

        JSONObject mJsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        JSONObject commParamJson = new JSONObject();
        JSONObject userTag = new JSONObject();
        try {
            mJsonObject.put("clientid", clientid);              // 客户端id
            mJsonObject.put("gatewayid", host);                 // 主机id
            String timestamp = System.currentTimeMillis() / 1000L + "";      // 时间戳，精确到秒
            mJsonObject.put("timestamp", timestamp);
            dataJson.put("type", "req");                        // 请求数据类型（req：请求数据   rsp：返回状态码)
            dataJson.put("command", "DeviceManager.UpdateNif"); // 请求动作类型
            // This command names the lock under nodeid instead of address and nests the new name
            // as user_tag.name, giving commandparam {nodeid: lock, user_tag: {name: name}}. A null
            // name leaves user_tag empty, because org.json drops a key put with a null value.
            commParamJson.put("nodeid", lock);
            userTag.put("name", name);                         // 锁的名字
            commParamJson.put("user_tag", userTag);
            dataJson.put("commandparam", commParamJson);
            mJsonObject.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "modifyDoorLockNameMsg：" + mJsonObject.toString());
        MqttManager.getInstance(context).publish(topic, 1, mJsonObject.toString().getBytes());
    }

    /**
     * 添加操作记录
     *
     * @param taskId  任务ID
     * @param devid   设备ID（门锁ID）
     * @param type    操作类型
     * @param content 操作内容
     */
    public void addControlRecord(final int taskId, final String devid, final String type, final String content) {
        // No token is passed on this cloud call. The provider sends the device id, a fixed kind,
        // and the type and content.
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws StatusCodeException, Exception {
                String str = FzLockHttpDataProvider.getInstance().addControlRecord(devid, type, content);
                LogUtils.d("FzLockController", "addRecord::" + str);
                FzRequestResult survdata = JsonUtil.fromJson(str, FzRequestResult.class);
                // Success sends 1000 with no data; any other result goes to sendErrorMessage.
                if ((survdata != null) && (survdata.getCode() == 0)) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "addControlRecord", System.currentTimeMillis());
    }

    /**
     * 获取操作记录
     *
     * @param taskId    任务ID
     * @param devid     设备ID（门锁ID）
     * @param pageIndex 页码
     * @param pageSize  每页数量
     * @param token     验证令牌
     */
    public void getRecordList(final int taskId, final String devid, final int pageIndex, final int pageSize,
                              final String token) {
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws StatusCodeException, Exception {
                // pageIndex and pageSize are passed through unchanged, with no range check here.
                String str = FzLockHttpDataProvider.getInstance().getRecordList(devid, pageIndex, pageSize, token);
                LogUtils.d("FzLockController", "RecordList::" + str);
                FzGetRecordListResult survdata = JsonUtil.fromJson(str,
                        FzGetRecordListResult.class);
                // Success stores the whole FzGetRecordListResult as the task data.
                if ((survdata != null) && (survdata.getCode() == 0)) {
                    LogUtils.d("FzLockController", "获取记录成功");
                    setData(survdata);
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "getRecordList", System.currentTimeMillis());
    }

    /**
     * 添加设备（门锁）
     *
     * @param taskId     任务ID
     * @param devid      设备ID
     * @param masterdeid 主机ID
     * @param devtype    设备类型
     * @param devname    设备名称
     * @param token      验证令牌
     */
    public void addDevice(final int taskId, final String devid, final String masterdeid, final int devtype,
                          final String devname, final String token) {
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws StatusCodeException, Exception {
                // The provider posts to the same endpoint as hostBind, adding the host id and the
                // device name, and the reply is parsed as a FzBindHostResult.
                String str = FzLockHttpDataProvider.getInstance().deviceAdd(devid, masterdeid, devtype, devname, token);
                LogUtils.d("FzLockController", "RecordList::" + str);
                FzBindHostResult survdata = JsonUtil.fromJson(str, FzBindHostResult.class);
                // Accepts the same three outcomes as hostBind: code 0, -11 or its message, and -21
                // or its message. It sends 1000 without setData, so the caller cannot tell which
                // outcome occurred.
                if ((survdata != null) && (survdata.getCode() == 0)) {
                    sendMessage(1000);
                } else if ((survdata.getCode() == -11)
                        || survdata.getMessage().equals("device already binded.")) {
                    sendMessage(1000);
                } else if ((survdata.getCode() == -21)
                        || survdata.getMessage().equals("user already belong to the home.")) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "addDevice", System.currentTimeMillis());
    }

    /**
     * 清除操作历史
     *
     * @param taskId 任务ID
     * @param devid  设备ID（门锁ID）
     * @param token  验证令牌
     */
    public void clearHistoryRecord(final int taskId, final String devid, final String token) {
        runBridgeTask(new HttpRequestTask(taskId) {

            @Override
            public void request() throws StatusCodeException, Exception {
                String str = FzLockHttpDataProvider.getInstance().clearHistoryRecord(devid, token);
                LogUtils.d("FzLockController", "RecordList::" + str);
                FzRequestResult survdata = JsonUtil.fromJson(str, FzRequestResult.class);
                // Only code 0 counts as success, and the caller receives no data either way.
                if ((survdata != null) && (survdata.getCode() == 0)) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "clearHistoryRecord", System.currentTimeMillis());
    }

    /**
     * 从主机（网关）中删除锁
     *
     * @param context
     * @param host    主机ID
     */
    public void deleteLockFromHost(Context context, String host) {
        String clientid = FzConfigUtils.getInstance(context).getMacAddress();
        String topic = "/shophome/client/req/server/" + clientid;

        JSONObject mJsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        JSONObject commParamJson = new JSONObject();
        try {
            mJsonObject.put("clientid", clientid);              // 客户端id
            mJsonObject.put("gatewayid", host);                 // 主机id
            LogUtils.d(TAG, "gatewayid：" + host);
            String timestamp = System.currentTimeMillis() / 1000L + "";      // 时间戳，精确到秒，当前时间，去掉后3位
            LogUtils.d(TAG, "时间戳：" + timestamp);
            mJsonObject.put("timestamp", timestamp);                 // 时间戳
            dataJson.put("type", "req");                        // 请求数据类型(req：请求数据   rsp：返回状态码)
            dataJson.put("command", "DeviceManager.StartExclude");      // 请求动作类型
            commParamJson.put("address", "zwave://0/0/");       //主机通道编号，是指zwave模块的编号，通常为0，填zwave://*意思就是所有的zwave设备都操作。
            dataJson.put("commandparam", commParamJson);
            mJsonObject.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is logged in full before it is published.
        LogUtils.d(TAG, "deleteLockFromHostMsg：" + mJsonObject.toString());
        MqttManager.getInstance(context).publish(topic, 1, mJsonObject.toString().getBytes());
    }

    /**
     * 从Fz云中删除锁
     *
     * @param taskId   标识
     * @param deviceId 设备ID
     * @param token    token
     */
    public void deleteLockFromFzCloud(int taskId, String deviceId, String token) {
        // Locks and gateways use the same cloud call; only the id passed in differs, and the
        // result comes back as 1000 or 1001.
        deviceUnBind(taskId, deviceId, token);
    }

    /**
     * 从Fz云中解绑主机（网关）
     *
     * @param taskId 标识
     * @param hostId 主机ID
     * @param token  token
     */
    public void unBindHostFromFzCloud(int taskId, String hostId, String token) {
        deviceUnBind(taskId, hostId, token);
    }

    /**
     * 从设备云解绑主机，结果通过handler发送
     */
    public void unBindHostFromChCloud(final Handler handler, String userId, String hostId,
                                      String token) {
        // unbindlinker reports its result through the callback. If it throws IPPUserException
        // instead, the catch below sends the failure code 8199 directly.
        try {
            AsynDeviceCloudInterface.getInstance().unbindlinker(userId, hostId, token,
                    new ResultCallBack() {

                        @Override
                        public void onResult(String result, DevUsrNetData data) {
                            LogUtils.d(TAG, "从示例设备云解绑情况" + data.getCode());
                            // Three codes count as success: SUCCESS, ERR_CODE_09 and ERR_CODE_14
                            // all lead to 8198, and any other code leads to 8199. For example, a
                            // reply with ERR_CODE_09 makes the second inequality false, so the
                            // else branch sends 8198.
                            if ((!data.getCode().equals(DeviceErr.SUCCESS.code))
                                    && (!data.getCode().equals(DeviceErr.ERR_CODE_09.code))
                                    && (!data.getCode().equals(DeviceErr.ERR_CODE_14.code))) {
                                LogUtils.d(TAG, "从示例设备云解绑失败");
                                // Message.obtain(handler) sets the handler as the target.
                                // sendMessage then queues the message on that handler's thread,
                                // whichever thread runs the callback.
                                Message msg = Message.obtain(handler);
                                msg.what = 8199;
                                handler.sendMessage(msg);
                            } else {
                                LogUtils.d(TAG, "从示例设备云解绑成功");
                                Message msg = Message.obtain(handler);
                                msg.what = 8198;
                                handler.sendMessage(msg);
                            }
                        }
                    });
        } catch (IPPUserException e) {
            e.printStackTrace();
            Message msg = Message.obtain(handler);
            msg.what = 8199;
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取锁列表信息
     *
     * @param context
     * @param host    主机ID
     */
    public void getLockFromHost(Context context, String host) {
        // Builds and publishes the same DeviceManager.List message as getDoorLockList, to the same
        // topic; only the local variable is named channel instead of topic.
        String clientid = FzConfigUtils.getInstance(context).getMacAddress();
        String channel = "/shophome/client/req/server/" + clientid; // 主题

        JSONObject mJsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        JSONObject commParamJson = new JSONObject();
        try {
            mJsonObject.put("clientid", clientid);              // 客户端id
            mJsonObject.put("gatewayid", host);                 // 主机id
            LogUtils.d(TAG, "gatewayid：" + host);
            String timestamp = System.currentTimeMillis() / 1000L + "";      // 时间戳，精确到秒，当前时间，去掉后3位
            LogUtils.d(TAG, "时间戳：" + timestamp);
            mJsonObject.put("timestamp", timestamp);
            dataJson.put("type", "req");                        // 请求数据类型（req：请求数据   rsp：返回状态码)
            dataJson.put("command", "DeviceManager.List");      // 请求动作类型（DeviceManager.List：获取设备列表）
            commParamJson.put("address", "zwave://0/0/");       // 主机通道编号，是指zwave模块的编号，通常为0，填zwave://*意思就是所有的zwave设备都操作。
            dataJson.put("commandparam", commParamJson);
            mJsonObject.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MqttManager.getInstance(context).publish(channel, 1, mJsonObject.toString().getBytes());
    }
}
