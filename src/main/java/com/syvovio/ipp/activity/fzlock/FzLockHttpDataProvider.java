/*
 * Turns each lock cloud operation into a parameter map and one HTTP call, and returns the raw
 * response body for FzLockController to parse. Each method builds a fresh HttpTasks and HashMap,
 * resolves the URL as HttpTasks.getFZHttpHeadUrl() plus an HttpConfigs path, and sends with
 * postEZ, except getDeviceList, which uses get. IOException and StatusCodeException are not caught
 * here and reach the controller's task. Maps that carry access_token are logged through maskToken;
 * the login map and the record-adding map are handled as noted at each.
 */
package com.syvovio.ipp.activity.fzlock;

import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.http.StatusCodeException;

import java.io.IOException;
import java.util.HashMap;

public class FzLockHttpDataProvider extends HttpDataProvider {
    /**
     * Created by the first getInstance call and shared by every controller task.
     */
    private static FzLockHttpDataProvider instance;
    private String TAG = "FzLockHttpDataProvider";



    public static FzLockHttpDataProvider getInstance() {
        if (instance == null)
            instance = new FzLockHttpDataProvider();
        return instance;
    }

    private String getFZHttpUrl(String path) {
        // Plain concatenation, with no separator inserted between the head URL and the path.
        return HttpTasks.getFZHttpHeadUrl() + path;
    }

    /**
     * 日志用：隐藏请求参数中的令牌
     */
    private static String maskToken(HashMap<String, Object> map) {
        // Works on a copy, so the map still sent to the server keeps the real token. For example,
        // {deviceid=A1, access_token=abc} is logged as {deviceid=A1, access_token=***}, although
        // HashMap may print the entries in another order. A map without the key is printed
        // unchanged, and an empty map prints as {}.
        HashMap<String, Object> copy = new HashMap<>(map);
        if (copy.containsKey("access_token")) {
            copy.put("access_token", "***");
        }
        return copy.toString();
    }

    /**
     * 用户登陆
     * @param u_name
     * @param u_password
     * @return
     * @throws IOException
     * @throws StatusCodeException
     */
    public String getAccessToken(String u_name, String u_password)
            throws IOException, StatusCodeException {
        HttpTasks httpTasks = new HttpTasks();
        HashMap<String, Object> params = new HashMap<>();
        // The client credentials from FzConfigData go with the user's name and password. This map
        // is never logged, so neither the password nor the client secret reaches LogUtil.
        params.put("client_id", FzConfigData.CLIENT_ID);
        params.put("client_secret", FzConfigData.CLIENT_SECRET);
        params.put("grant_type", FzConfigData.GRANT_TYPE);
        params.put("scope", FzConfigData.SCOPE);
        params.put("username", u_name);
        params.put("password", u_password);

        return httpTasks.postEZ(getFZHttpUrl(HttpConfigs.FZLOCK_GET_TOKEN), params);
    }

    /**
     * 添加主机（网关）
     * @param deviceId 主机唯一ID
     * @param deviceType 主机类别
     * @param token 验证令牌
     * @return
     * @throws IOException
     * @throws StatusCodeException
     */
    public String hostBind(String deviceId, int deviceType, String token) throws IOException, StatusCodeException {
        HttpTasks httpTasks = new HttpTasks();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceId);
        params.put("devicetype", Integer.valueOf(deviceType));
        params.put("access_token", token);
        LogUtil.d(TAG, maskToken(params));
        return httpTasks.postEZ(getFZHttpUrl(HttpConfigs.FZLOCK_HOST_BIND), params);
    }

    /**
     * 删除设备
     * @param deviceId 设备ID
     * @param token 验证令牌
     * @return
     * @throws IOException
     * @throws StatusCodeException
     */
    public String deviceUnBind(String deviceId, String token) throws IOException, StatusCodeException {
        HttpTasks httpTasks = new HttpTasks();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceId);
        params.put("access_token", token);
        LogUtil.d(TAG, maskToken(params));
        return httpTasks.postEZ(getFZHttpUrl(HttpConfigs.FZLOCK_DEVICE_UNBIND), params);
    }

    /**
     * 获取设备列表
     * @param token 验证令牌
     * @return
     * @throws IOException
     * @throws StatusCodeException
     */
    public String getDeviceList(String token) throws IOException, StatusCodeException {
        HttpTasks httpTasks = new HttpTasks();
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        LogUtil.d(TAG, maskToken(params));
        // The only call sent with get instead of postEZ; the token is its sole parameter.
        return httpTasks.get(getFZHttpUrl(HttpConfigs.FZLOCK_GET_DEVLIST), params);
    }

    /**
     * 添加操作记录
     * @param deviceId 设备ID
     * @param type 操作类型
     * @param context 操作内容
     * @return
     * @throws IOException
     * @throws StatusCodeException
     */
    public String addControlRecord(String deviceId, String type, String context) throws IOException, StatusCodeException {
        HttpTasks httpTasks = new HttpTasks();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceId);
        // kind is fixed to RECORD, and the content argument is sent under the key context.
        params.put("kind", "RECORD");
        params.put("type", type);
        params.put("context", context);
        // This map holds no access_token, so it is logged directly without maskToken.
        LogUtil.d(TAG, params.toString());
        return httpTasks.postEZ(getFZHttpUrl(HttpConfigs.FZLOCK_ADD_RECORD), params);
    }

    /**
     * 获取操作记录
     * @param deviceId 设备ID
     * @param pageindex 页码
     * @param pagesize 每页数量
     * @param accessToken 验证令牌
     * @return
     * @throws IOException
     * @throws StatusCodeException
     */
    public String getRecordList(String deviceId, int pageindex, int pagesize, String accessToken)
            throws IOException, StatusCodeException {
        HttpTasks httpTasks = new HttpTasks();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceId);
        // The paging keys are camelCase pageIndex and pageSize, unlike the lowercase keys of the
        // other requests; both values are sent as given.
        params.put("pageIndex", Integer.valueOf(pageindex));
        params.put("pageSize", Integer.valueOf(pagesize));
        params.put("access_token", accessToken);
        LogUtil.d(TAG, maskToken(params));
        return httpTasks.postEZ(getFZHttpUrl(HttpConfigs.FZLOCK_RECORD_LIST), params);
    }

    /**
     * 添加设备（门锁）
     * @param deviceId 设备ID
     * @param masterdeviceid 主机ID
     * @param devicetype 设备类型
     * @param devicename 设备名称
     * @param token 验证令牌
     * @return
     * @throws IOException
     * @throws StatusCodeException
     */
    public String deviceAdd(String deviceId, String masterdeviceid, int devicetype, String devicename, String token) throws IOException, StatusCodeException {
        HttpTasks httpTasks = new HttpTasks();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceId);
        params.put("masterdeviceid", masterdeviceid);
        params.put("devicetype", devicetype);
        params.put("devicename", devicename);
        params.put("access_token", token);
        LogUtil.d(TAG, maskToken(params));
        // Posts to FZLOCK_HOST_BIND, the same path hostBind uses; the masterdeviceid and
        // devicename entries are what set this request apart.
        return httpTasks.postEZ(getFZHttpUrl(HttpConfigs.FZLOCK_HOST_BIND), params);
    }

    /**
     * 清除操作历史
     * @param deviceId 设备ID
     * @param accesstoken 验证令牌
     * @return
     * @throws IOException
     * @throws StatusCodeException
     */
    public String clearHistoryRecord(String deviceId, String accesstoken) throws IOException, StatusCodeException {
        HttpTasks httpTasks = new HttpTasks();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceId);
        params.put("access_token", accesstoken);
        LogUtil.d(TAG, maskToken(params));
        // Sends only the device id and token, and returns the reply unparsed like every other
        // method here.
        return httpTasks.postEZ(getFZHttpUrl(HttpConfigs.FZLOCK_CLEAR_RECORD), params);
    }
}
