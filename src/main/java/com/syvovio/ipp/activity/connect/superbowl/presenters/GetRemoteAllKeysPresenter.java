/*
 * Fetches a remote's custom keys. The params object is turned into a map by ExcMapUtil, signed as
 * GetCustomKeys, and posted through startRequest. On success the response message's data string is
 * parsed as JSON, and its "data" field is handed to the callback as a string.
 * setGetCustomKeysParams must be called before changeCustomKeys, and results are dropped while no
 * callback is set.
 */
package com.syvovio.ipp.activity.connect.superbowl.presenters;

import android.content.Context;

import com.syvovio.ipp.activity.connect.superbowl.beans.GetCustomKeysParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.GetRemoteAllKeysResponseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlResponseBaseBean;
import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.GetRemoteAllKeysCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlRequestCallBack;
import com.syvovio.ipp.activity.connect.superbowl.utils.ExcMapUtil;
import com.syvovio.ipp.utils.SignZyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRemoteAllKeysPresenter extends BasePresenter {
    private Context context;
    private GetCustomKeysParams getCustomKeysParams;
    private GetRemoteAllKeysCallBack getRemoteAllKeysCallBack;

    public GetRemoteAllKeysPresenter(Context context) {
        this.context = context;
    }

    public void setGetRemoteAllKeysCallBack(GetRemoteAllKeysCallBack getRemoteAllKeysCallBack) {
        this.getRemoteAllKeysCallBack = getRemoteAllKeysCallBack;
    }

    public void setGetCustomKeysParams(GetCustomKeysParams getCustomKeysParams) {
        this.getCustomKeysParams = getCustomKeysParams;
    }

    /**
     * 获取所有键值
     */
    public void changeCustomKeys() {
        // getCustomKeysParams must already be set through setGetCustomKeysParams before this map
        // is built.
        String sign = SignZyUtil.getSignEnd("10014", "GetCustomKeys", ExcMapUtil.entityToMap(getCustomKeysParams));

        startRequest(UrlConstant.BaseUrl + "irapi.GetCustomKeys", sign, new SuperBowlRequestCallBack<GetRemoteAllKeysResponseBean>() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean<GetRemoteAllKeysResponseBean> responseBaseBean) {
                if (getRemoteAllKeysCallBack != null) {
                    try {
                        // The data string is itself JSON, so it is parsed a second time to reach
                        // the inner field. For example, data {"data":"[1,2]"} yields keys "[1,2]".
                        JSONObject jsonObject = new JSONObject(responseBaseBean.getMessage().getData());
                        if (jsonObject != null) {
                            // optString returns "" when there is no "data" key, so that case is
                            // reported as success with an empty string, not as a failure.
                            String keys = jsonObject.optString("data");
                            getRemoteAllKeysCallBack.getRemoteAllKeysSuccess(keys);
                        }
                    } catch (JSONException e) {
                        // A parse failure is logged and reported through the fail callback.
                        e.printStackTrace();
                        getRemoteAllKeysCallBack.getRemoteAllKeysFail(e.getMessage());
                    }
                }
            }

            @Override
            public void requestFail(String failMsg) {
                if (getRemoteAllKeysCallBack != null) {
                    // Transport and response-code failures from startRequest are passed through
                    // unchanged.
                    getRemoteAllKeysCallBack.getRemoteAllKeysFail(failMsg);
                }
            }
        });
    }
}
