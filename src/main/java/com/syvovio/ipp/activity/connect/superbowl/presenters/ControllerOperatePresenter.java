/*
 * Adds, deletes and renames remotes through three signed calls. Each operation reads a params
 * object that must first be set through its setter. It signs a map of that object's fields under
 * "10014" and the method name, then posts through startRequest to the matching irapi URL. Results
 * go to the matching callback field; when that field is null the result is dropped. Callbacks fire
 * on startRequest's background thread.
 */
package com.syvovio.ipp.activity.connect.superbowl.presenters;

import android.content.Context;

import com.syvovio.ipp.activity.connect.superbowl.beans.AddRemoteParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.DelRemoteParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SetRemoteNameParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlResponseBaseBean;
import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlAddRemoteCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlDelRemoteCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlRequestCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlSetRemoteNameCallBack;
import com.syvovio.ipp.utils.SignZyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 遥控器操作
 */
public class ControllerOperatePresenter extends BasePresenter {

    public Context context;
    public SuperBowlAddRemoteCallBack superBowlAddRemoteCallBack;
    public AddRemoteParams addRemoteParams;
    public DelRemoteParams delRemoteParams;
    public SetRemoteNameParams setRemoteNameParams;
    public SuperBowlDelRemoteCallBack superBowlDelRemoteCallBack;
    public SuperBowlSetRemoteNameCallBack superBowlSetRemoteNameCallBack;

    public ControllerOperatePresenter(Context context) {
        this.context = context;
    }

    /**
     * Must be called before addRemote, which reads the getters of this object without a null
     * check.
     */
    public void setAddRemoteParams(AddRemoteParams addRemoteParams) {
        this.addRemoteParams = addRemoteParams;
    }

    public void setDelRemoteParams(DelRemoteParams delRemoteParams) {
        this.delRemoteParams = delRemoteParams;
    }

    public void setSetRemoteNameParams(SetRemoteNameParams setRemoteNameParams) {
        this.setRemoteNameParams = setRemoteNameParams;
    }

    public void setSuperBowlAddRemoteCallBack(SuperBowlAddRemoteCallBack superBowlAddRemoteCallBack) {
        this.superBowlAddRemoteCallBack = superBowlAddRemoteCallBack;
    }

    public void setSuperBowlDelRemoteCallBack(SuperBowlDelRemoteCallBack superBowlDelRemoteCallBack) {
        this.superBowlDelRemoteCallBack = superBowlDelRemoteCallBack;
    }

    public void setSuperBowlSetRemoteNameCallBack(SuperBowlSetRemoteNameCallBack superBowlSetRemoteNameCallBack) {
        this.superBowlSetRemoteNameCallBack = superBowlSetRemoteNameCallBack;
    }

    /**
     * 添加遥控器
     */
    public void addRemote() {
        // Six fields are copied from addRemoteParams; this map is the input to the sign, so its
        // keys and values decide the request body.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("agt", addRemoteParams.getAgt());
        objectMap.put("me", addRemoteParams.getMe());
        objectMap.put("category", addRemoteParams.getCategory());
        objectMap.put("brand", addRemoteParams.getBrand());
        objectMap.put("idx", addRemoteParams.getIdx());
        objectMap.put("name", addRemoteParams.getName());

        // The returned string is passed to startRequest as the whole request body.
        String sign = SignZyUtil.getSignEnd("10014", "AddRemote", objectMap);

        startRequest(UrlConstant.BaseUrl + "irapi.AddRemote", sign, new SuperBowlRequestCallBack<String>() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean<String> responseBaseBean) {
                // Null-checked, so running without a listener finishes silently.
                if (superBowlAddRemoteCallBack != null) {
                    superBowlAddRemoteCallBack.addSuccess(responseBaseBean.getMessage());
                }
            }

            @Override
            public void requestFail(String failMsg) {
                if (superBowlAddRemoteCallBack != null) {
                    superBowlAddRemoteCallBack.addFail(failMsg);
                }
            }
        });
    }


    /**
     * 删除遥控器
     */
    public void DelRemote() {
        Map<String, Object> map = new HashMap<>();
        map.put("agt", delRemoteParams.getAgt());
        // The remote id goes under the key "ai" here, while reNameRemote sends its id under "id".
        map.put("ai", delRemoteParams.getId());

        // Uses the four-argument getSignEnd overload with false, unlike addRemote and
        // reNameRemote.
        String sign = SignZyUtil.getSignEnd("10014", "DelRemote", map, false);

        startRequest(UrlConstant.BaseUrl + "irapi.DelRemote", sign, new SuperBowlRequestCallBack<String>() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean<String> responseBaseBean) {
                if (superBowlDelRemoteCallBack != null) {
                    superBowlDelRemoteCallBack.delRemoteSuccess(responseBaseBean.getMessage());
                }
            }

            @Override
            public void requestFail(String failMsg) {
                if (superBowlDelRemoteCallBack != null) {
                    superBowlDelRemoteCallBack.delRemoteFail(failMsg);
                }
            }
        });
    }


    /**
     * 重命名遥控器
     */
    public void reNameRemote() {
        Map<String, Object> map = new HashMap<>();
        map.put("agt", setRemoteNameParams.getAgt());
        // Rename sends agt, id and name taken from setRemoteNameParams, which must be set before
        // this call.
        map.put("id", setRemoteNameParams.getId());
        map.put("name", setRemoteNameParams.getName());

        String sign = SignZyUtil.getSignEnd("10014", "SetRemoteName", map);

        startRequest(UrlConstant.BaseUrl + "irapi.SetRemoteName", sign, new SuperBowlRequestCallBack<String>() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean<String> responseBaseBean) {
                if (superBowlSetRemoteNameCallBack != null) {
                    // setNameSuccess takes no arguments, so the response message is not passed on.
                    superBowlSetRemoteNameCallBack.setNameSuccess();
                }
            }

            @Override
            public void requestFail(String failMsg) {
                if (superBowlSetRemoteNameCallBack != null) {
                    superBowlSetRemoteNameCallBack.setNameFail(failMsg);
                }
            }
        });
    }

}
