/*
 * Builds request envelopes and JSON, and runs POST requests for the remote-control presenters.
 * Subclasses put their fields into a map, sign it with SignZyUtil, and pass the resulting string
 * to startRequest together with a URL and a callback. startRequest sends the request on a new
 * thread and maps the response code to requestSuccess or requestFail. One Gson instance is created
 * lazily and shared by getGson, ModeToJSONString and the response parsing. All callbacks run on
 * the worker thread, so a caller that touches views must post back to the main thread.
 */
package com.syvovio.ipp.activity.connect.superbowl.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlRequestHasAiBaseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlRequstBaseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlResponseBaseBean;
import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlRequestCallBack;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.AccountUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePresenter {
    private Gson gson;
    private String CurrentSign = "";

    /**
     * Fills the system block with a fixed appkey, lang "en", version "1.0", the current time, user
     * id and device id, and uses UrlConstant.RequestId_10014 as the request id.
     */
    public SuperBowlRequstBaseBean constructRequsetBean(Context context, String methd, String sign) {
        SuperBowlRequstBaseBean bean = new SuperBowlRequstBaseBean();
        SuperBowlRequstBaseBean.SystemBean system = new SuperBowlRequstBaseBean.SystemBean();
        bean.setId(UrlConstant.RequestId_10014);
        bean.setMethod(methd);
        bean.setSystem(system);
        bean.getSystem().setAppkey("YOUR_APP_KEY");
        bean.getSystem().setLang("en");
        bean.getSystem().setSign(sign);
        bean.getSystem().setVer("1.0");
        // Time is in Unix seconds: the millisecond clock is divided by 1000 and cast to int, so
        // 1,700,000,000,123 ms becomes 1,700,000,000.
        bean.getSystem().setTime((int) (new Date().getTime() / 1000));
        bean.getSystem().setUserid("YOUR_USER_ID");
        bean.getSystem().setDid("YOUR_DEVICE_ID");
        return bean;
    }


    /**
     * 适用于有Ai的请求
     */
    public SuperBowlRequestHasAiBaseBean constructRequestBeanHasAi(Context context, String method, String sign) {
        // Differs from constructRequsetBean in three ways: the id is UrlConstant.RequestId, the
        // user id comes from AccountUtils for this context, and no device id is set. It also never
        // calls setSystem, so the bean must already hold a system object.
        SuperBowlRequestHasAiBaseBean bean = new SuperBowlRequestHasAiBaseBean();
        bean.setId(UrlConstant.RequestId);
        bean.setMethod(method);
        bean.getSystem().setAppkey("YOUR_APP_KEY");
        bean.getSystem().setLang("en");
        bean.getSystem().setSign(sign);
        bean.getSystem().setVer("1.0");
        bean.getSystem().setTime((int) (new Date().getTime() / 1000));
        bean.getSystem().setUserid(AccountUtils.getInstance().getUserID(context));
        return bean;
    }

    /**
     * 构造请求参数
     *
     * @param context
     * @param data
     * @param method  请求类型 如addRemote
     * @param sign    加密后的sign
     * @return
     */
    public String constructParams(Context context, Object data, String method, String sign) {
        // The envelope is built first, then the data is attached as params, and the whole bean is
        // serialized to one JSON string.
        SuperBowlRequstBaseBean bean = constructRequsetBean(context, method, sign);
        bean.setParams(data);
        return ModeToJSONString(bean);
    }

    public String constructParamsHasAi(Context context, Object data, String method, String sign) {
        SuperBowlRequestHasAiBaseBean bean = constructRequestBeanHasAi(context, method, sign);
        bean.setParams(data);
        return ModeToJSONString(bean);
    }


    /**
     * Lazily creates the single Gson that every other method here reuses.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Shares the same lazily created gson field as getGson.
     */
    public String ModeToJSONString(Object model) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(model);
    }

    /**
     * Returns null instead of throwing when temp is not valid JSON, so callers must check for
     * null.
     */
    public JSONObject StringTOJSONObject(String temp) {
        try {
            JSONObject jsonObject = new JSONObject(temp);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 反射获取数据
     */
    public Map<String, Object> reflect(String o) {
        // Collects each field declared by the argument's runtime class into a map keyed by field
        // name. A null value is stored as "" and any other value as its toString(); a field whose
        // read throws IllegalAccessException is logged and left out.
        Map<String, Object> map = new HashMap<>();
        Class zlass = o.getClass();
        Field[] fields = zlass.getDeclaredFields();  //获得属性
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true); //设置些属性是可以访问的
            Object val = null;//得到此属性的值
            try {
                val = f.get(o);
                if (val == null) {
                    map.put(f.getName(), "");
                } else {
                    map.put(f.getName(), f.get(o).toString());
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 获取对象的键值对
     *
     * @param keys
     * @return
     */
    public Map<String, String> getKeys(String keys) {
        // Parses the JSON through the raw HashMap class, so each value is whatever Gson produces
        // for an untyped map, whatever the declared String type says.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap = getGson().fromJson(keys, hashMap.getClass());
        return hashMap;
    }


    /**
     * 开始一次网络请求
     */
    public void startRequest(final String requestUrl, final String requestParams, final SuperBowlRequestCallBack callBack) {
        // Each call starts its own new thread, so concurrent calls run in parallel and their
        // callbacks may arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpTasks httpTasks = new HttpTasks();
                String response = null;
                try {
                    response = httpTasks.postLifeSmart(requestUrl, requestParams);
                    Log.e("请求返回", "lifeSmart接口返回：" + response);
                    // A null or empty response body is treated as a failure before any parsing is
                    // attempted.
                    if (TextUtils.isEmpty(response)) {
                        callBack.requestFail("请求失败");
                    } else {
                        // The body is parsed into the raw SuperBowlResponseBaseBean class, so the
                        // T named by the caller's callback plays no part in parsing.
                        SuperBowlResponseBaseBean baseBean = getGson().fromJson(response, SuperBowlResponseBaseBean.class);
                        if (baseBean == null) {
                            callBack.requestFail("请求失败");
                            return;
                        }
                        // Response code 0 means success, 10013 fails with "设备未就绪" (device not
                        // ready), and every other code fails with the generic "请求失败" text.
                        int currentRequsetCode = baseBean.getCode();
                        if (currentRequsetCode == 0) {
                            callBack.requestSuccess(baseBean);
                        } else if (currentRequsetCode == 10013) {
                            callBack.requestFail("设备未就绪");
                        } else {
                            callBack.requestFail("请求失败");
                        }
                    }

                } catch (IOException e) {
                    // An IO error is reported as "请求出错", which lets callers tell it apart from the
                    // "请求失败" used for parse and server failures.
                    e.printStackTrace();
                    callBack.requestFail("请求出错");
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    callBack.requestFail("请求失败");
                }
            }
        }).start();
    }


}
