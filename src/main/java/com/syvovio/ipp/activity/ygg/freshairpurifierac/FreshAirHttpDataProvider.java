/*
 * Builds device HTTP requests and sends them as blocking calls that return the raw response string
 * and throw IOException. PowerOnOff, SetFreshAirModel, SetOperationModel and SetScene share one
 * shape: a map of userId, sn, an attribute code and a string value, logged as JSON and posted with
 * postYGG to the YGG control URL. GetDeviceStatus posts only userId and sn to the status URL.
 * Binding, unbinding, listing and renaming instead use getHttpUrl, lowercase userid and devid
 * keys, and plain post. Each call creates its own HttpTasks.
 */
package com.syvovio.ipp.activity.ygg.freshairpurifierac;

import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Ygg 空气机 HTTP 数据收发管理类
 */
public class FreshAirHttpDataProvider extends HttpDataProvider {
    private String TAG="FreshAirProvider";
    /**
     * This is set on the first getInstance call and reused after that; nothing resets it.
     */
    private static FreshAirHttpDataProvider instance;

    public static FreshAirHttpDataProvider getInstance() {
        if(instance==null){
            instance=new FreshAirHttpDataProvider();
        }
        return instance;
    }

    /**
     * Prefixes the YGG base address; only the attribute and status calls use it.
     */
    private String getYGGHttpUrl(String urlString) {
        return HttpTasks.getYGGHttpHeadUrl() + urlString;
    }

    /**
     * Overrides the base class to prefix the general base address; the bind, unbind, list and
     * rename calls use it.
     */
    @Override
    public String getHttpUrl(String urlString) {
        return HttpTasks.getHttpHeadUrl() + urlString;
    }
    //YGG 接口(设置设备属性值 e0100 开关控制)
    public String PowerOnOff(String userId,String sn, String value) throws IOException {
        HttpTasks mHttpTasks = new HttpTasks();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("sn", sn);
        paramMap.put("attribute", "e0100");
        // PowerOnOff passes value through as given, unlike the other writers, which convert an
        // Integer.
        paramMap.put("value", value);

        // jsonParams is built only for the log line; the map itself is what postYGG sends.
        String jsonParams=JsonUtil.toJson(paramMap);
        LogUtils.d(TAG,"PowerOnOff Params: "+jsonParams);
        String urlString = getYGGHttpUrl(HttpConfigs.YGG_SET_DEVICE_CONTROL);
        return mHttpTasks.postYGG(urlString, paramMap);
    }
    //YGG 接口(设置设备属性值 e0101 新风模式)
    public String SetFreshAirModel(String userId,String sn, Integer value) throws IOException {
        HttpTasks mHttpTasks = new HttpTasks();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("sn", sn);
        paramMap.put("attribute", "e0101");
        // A null value throws NullPointerException here, before any request is made; a value of 3
        // is sent as "3".
        paramMap.put("value", value.toString());

        String jsonParams=JsonUtil.toJson(paramMap);
        LogUtils.d(TAG," SetFreshAirModel Params: "+jsonParams);
        String urlString = getYGGHttpUrl(HttpConfigs.YGG_SET_DEVICE_CONTROL);
        return mHttpTasks.postYGG(urlString, paramMap);
    }

    //YGG 接口
    public String SetOperationModel(String userId,String sn, Integer value) throws IOException {
        HttpTasks mHttpTasks = new HttpTasks();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("sn", sn);
        // This request matches SetFreshAirModel except for the attribute code e0103.
        paramMap.put("attribute", "e0103");
        paramMap.put("value", value.toString());


        String jsonParams=JsonUtil.toJson(paramMap);
        LogUtils.d(TAG," SetOperationModel Params: "+jsonParams);
        String urlString = getYGGHttpUrl(HttpConfigs.YGG_SET_DEVICE_CONTROL);
        return mHttpTasks.postYGG(urlString, paramMap);
    }

    //YGG 接口
    public String SetScene(String userId,String sn, Integer value) throws IOException {
        HttpTasks mHttpTasks = new HttpTasks();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("sn", sn);
        // Only the attribute code e0149 differs from the two calls above.
        paramMap.put("attribute", "e0149");
        paramMap.put("value", value.toString());


        String jsonParams=JsonUtil.toJson(paramMap);
        LogUtils.d(TAG," SetScene Params: "+jsonParams);
        String urlString = getYGGHttpUrl(HttpConfigs.YGG_SET_DEVICE_CONTROL);
        return mHttpTasks.postYGG(urlString, paramMap);
    }

    //YGG 接口
    public String GetDeviceStatus(String userId,String sn) throws IOException {
        HttpTasks mHttpTasks = new HttpTasks();
        HashMap<String, Object> paramMap = new HashMap<>();
        // There is no attribute or value here: the status URL takes only the user and device keys.
        paramMap.put("userId", userId);
        paramMap.put("sn", sn);
        String urlString = getYGGHttpUrl(HttpConfigs.YGG_GET_DEVICE_STATUS);
        return mHttpTasks.postYGG(urlString, paramMap);
    }


    public String bindDevice(String userId,String devId) throws IOException {
        HttpTasks mHttpTasks = new HttpTasks();
        HashMap<String, Object> paramMap = new HashMap<>();
        // These endpoints take lowercase userid plus devid, not the userId and sn keys used by the
        // YGG calls, so the two key sets are not interchangeable.
        paramMap.put("userid", userId);
        paramMap.put("devid", devId);//设备ID
        // This goes through getHttpUrl and post, not the YGG prefix and postYGG.
        String urlString = getHttpUrl(HttpConfigs.YGG_BIND_DEVICE);
        return mHttpTasks.post(urlString, paramMap);

    }

    public String unBindDevice(String userId,String devId) throws IOException {
        HttpTasks mHttpTasks = new HttpTasks();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        paramMap.put("devid", devId);
        String urlString = getHttpUrl(HttpConfigs.YGG_UNBIND_DEVICE);
        return mHttpTasks.post(urlString, paramMap);
    }

    public String getDevList(String userId) throws IOException {
        HttpTasks mHttpTasks = new HttpTasks();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        String urlString = getHttpUrl(HttpConfigs.YGG_GET_DEVLIST);
        return mHttpTasks.post(urlString, paramMap);
    }

    public String modifyInfo(String userId,String devId,String nichName) throws IOException {
        HttpTasks mHttpTasks = new HttpTasks();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        paramMap.put("devid", devId);
        // The nichName argument is sent under the key "nickname".
        paramMap.put("nickname", nichName);
        String urlString = getHttpUrl(HttpConfigs.YGG_MODIFY_INFO);
        return mHttpTasks.post(urlString, paramMap);
    }


}
