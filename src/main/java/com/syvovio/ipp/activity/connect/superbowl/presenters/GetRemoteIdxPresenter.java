/*
 * Builds signed requests to three infrared-code lookup endpoints and turns their replies into
 * callback results. Callers set a params bean and a callback through the setters, then call
 * getRemoteIdx or getCodesByIDX; getAcCodesByIdx takes its values as arguments and needs only its
 * callback set. Each method fills a map, signs it with SignZyUtil.getSignEnd under the endpoint
 * name, and passes the URL, signature and an anonymous SuperBowlRequestCallBack to the inherited
 * startRequest. On success the response message is turned back into JSON text with
 * ModeToJSONString and parsed. On request failure the message goes straight to the callback.
 */
package com.syvovio.ipp.activity.connect.superbowl.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodeResponseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodesParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SearchByCodesParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlResponseBaseBean;
import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.GetAcCodeCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.GetCodesCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SearchByCodeCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlRequestCallBack;
import com.syvovio.ipp.utils.SignZyUtil;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one params bean and one callback per endpoint. Nothing is cleared after a call, so a later
 * call reuses whatever was last set.
 */
public class GetRemoteIdxPresenter extends BasePresenter {

    private Context context;
    /**
     * Must be set before getRemoteIdx, which reads its getters without a null check.
     */
    private SearchByCodesParams searchByCodesParams;
    /**
     * May be null; both handlers check it before calling, and then the reply is not parsed.
     */
    private SearchByCodeCallBack searchByCodeCallBack;
    private GetCodesCallBack getCodesCallBack;
    /**
     * Must be set before getCodesByIDX, which reads it without a null check.
     */
    private GetCodesParams getCodesParams;
    /**
     * May be null; the AC success handler still parses the reply and only guards the calls into
     * it.
     */
    private GetAcCodeCallBack getAcCodeCallBack;


    public GetRemoteIdxPresenter(Context context) {
        this.context = context;

    }

    public void setSearchByCodesParams(SearchByCodesParams searchByCodeParams) {
        this.searchByCodesParams = searchByCodeParams;
    }

    public void setSearchByCodeCallBack(SearchByCodeCallBack searchByCodeCallBack) {
        this.searchByCodeCallBack = searchByCodeCallBack;
    }

    public void setGetCodesParams(GetCodesParams getCodesParams) {
        this.getCodesParams = getCodesParams;
    }

    public void setGetCodesCallBack(GetCodesCallBack getCodesCallBack) {
        this.getCodesCallBack = getCodesCallBack;
    }

    public void setGetAcCodeCallBack(GetAcCodeCallBack getAcCodeCallBack) {
        this.getAcCodeCallBack = getAcCodeCallBack;
    }

    /**
     * Posts brand, category and keys to SearchByCodes and reports the idx field of the reply as
     * text.
     */
    public void getRemoteIdx() {
        Map<String, Object> params = new HashMap<>();
        params.put("brand", searchByCodesParams.getBrand());
        params.put("category", searchByCodesParams.getCategory());
        params.put("keys", searchByCodesParams.getKeys());
        String sign = SignZyUtil.getSignEnd("10014", "SearchByCodes", params,true,false);
        startRequest(UrlConstant.BaseUrl + "irapi.SearchByCodes", sign, new SuperBowlRequestCallBack() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean responseBaseBean) {
                if (searchByCodeCallBack != null) {
                    // Gson fills a raw HashMap here, so the declared String value type is not
                    // enforced. String.valueOf below accepts whatever type idx holds, and a reply
                    // without idx yields the text "null".
                    Map<String, String> map = getGson().fromJson(ModeToJSONString(responseBaseBean.getMessage()), HashMap.class);
                    Log.e("info", "info:" + map.get("idx"));
                    searchByCodeCallBack.SearchSuccess(String.valueOf(map.get("idx")));
                }
            }

            @Override
            public void requestFail(String message) {
                if (searchByCodeCallBack != null) {
                    searchByCodeCallBack.SearchFail(message);
                }
            }
        });
    }

    /**
     * Posts category, brand and idx to GetCodes. On success it hands back a map from the string
     * keys of the "codes" object to GetCodeResponseBean values.
     */
    public void getCodesByIDX() {
        Map<String, Object> params = new HashMap<>();
        params.put("category", getCodesParams.getCategory());
        params.put("brand", getCodesParams.getBrand());
        params.put("idx", getCodesParams.getIdx());
        String sign = SignZyUtil.getSignEnd("10014", "GetCodes", params,true,false);
        startRequest(UrlConstant.BaseUrl + "irapi.GetCodes", sign, new SuperBowlRequestCallBack<GetCodeResponseBean>() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean<GetCodeResponseBean> responseBaseBean) {
                if (getCodesCallBack != null) {
                    try {
                        // Fails with JSONException if the message text is not a JSON object; the
                        // catch below reports that through getCodeFail.
                        JSONObject jsonObject = new JSONObject(ModeToJSONString(responseBaseBean.getMessage()));
                        // If "codes" is absent, get() throws, and the catch below reports it
                        // through getCodeFail.
                        String codes = jsonObject.get("codes").toString();
                        // A nested object is rendered back to JSON text by toString, so only an
                        // empty string value reaches the else branch.
                        if (!TextUtils.isEmpty(codes)) {
                            // Each key's code object is read as a GetCodeResponseBean.
                            HashMap<String, GetCodeResponseBean> map = getGson().fromJson(codes, new TypeToken<HashMap<String, GetCodeResponseBean>>() {
                            }.getType());
                            getCodesCallBack.getCodeSuccess(map);
                        } else {
                            // Reports a fixed failure message instead of passing an empty map.
                            getCodesCallBack.getCodeFail("未获取到相关按键数据");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only JSONException is caught, and its message is the failure text.
                        getCodesCallBack.getCodeFail(e.getMessage());
                    }
                }
            }

            @Override
            public void requestFail(String message) {
                if (getCodesCallBack != null) {
                    // The transport failure message is passed through unchanged.
                    getCodesCallBack.getCodeFail(message);
                }
            }
        });
    }

    //获取空调红外数据
    public void getAcCodesByIdx(String brand, String idx, String key, int power, int mode, int temp, int wind, int swing) {
        // Category is fixed to ac, so a caller gives only the brand, idx, key and the five int
        // state values.
        Map<String, Object> params = new HashMap<>();
        params.put("category", "ac");
        params.put("brand", brand);
        params.put("idx", idx);
        params.put("key", key);
        params.put("power", power);
        params.put("mode", mode);
        params.put("temp", temp);
        params.put("wind", wind);
        params.put("swing", swing);
        // The signed method name GetACCodes matches the URL suffix below; the two must change
        // together.
        String sign = SignZyUtil.getSignEnd("10014", "GetACCodes", params,true,false);
        startRequest(UrlConstant.BaseUrl + "irapi.GetACCodes", sign, new SuperBowlRequestCallBack() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean responseBaseBean) {
                // Parsing runs whether or not getAcCodeCallBack is set; only the calls into it are
                // guarded.
                try {
                    JSONObject jsonObject = new JSONObject(ModeToJSONString(responseBaseBean.getMessage()));
                    // Only the first entry of "codes" is used. An empty array throws
                    // JSONException, which is reported through getAcCodeFail.
                    JSONArray keys = jsonObject.getJSONArray("codes");
                    // The first array entry is turned into JSON text and reparsed so Gson can read
                    // it as a plain map next.
                    JSONObject codeObject = new JSONObject(ModeToJSONString(keys.get(0)));
                    Map<String, Object> codes = getGson().fromJson(codeObject.toString(), HashMap.class);
                    // The data string is read from the nameValuePairs object nested in that first
                    // entry and cast to String.
                    LinkedTreeMap data = (LinkedTreeMap) codes.get("nameValuePairs");
                    if (getAcCodeCallBack != null)
                        getAcCodeCallBack.getAcCodeSuccess((String) data.get("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getAcCodeCallBack != null) {
                        // Reports parse errors with the exception message, the same way as
                        // transport failures.
                        getAcCodeCallBack.getAcCodeFail(e.getMessage());
                    }
                }
            }

            @Override
            public void requestFail(String message) {
                if (getAcCodeCallBack != null) {
                    // The transport failure message is passed through unchanged.
                    getAcCodeCallBack.getAcCodeFail(message);
                }
            }
        });
    }

}
