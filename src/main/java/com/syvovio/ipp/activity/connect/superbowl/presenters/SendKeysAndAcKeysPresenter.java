/*
 * Sends infrared key presses, air-conditioner keys and raw or learned codes through signed
 * requests, and builds request strings with the inherited constructParams helpers. A caller sets
 * the matching params bean and a CommandSendCallBack, then calls SendKeys, SendAcKeys or
 * SendCustomKeys. Each of these turns the bean into a map, signs it with SignZyUtil.getSignEnd
 * under the endpoint name and hands it to startRequest. Every success path reports SendSuccess
 * except the learned-code path of SendCustomKeys, which parses the reply into a LearnCodeResponse.
 * The construct methods choose between the Ai and no-Ai beans by the hasAi flag, which the two Ai
 * setters maintain.
 */
package com.syvovio.ipp.activity.connect.superbowl.presenters;

import android.content.Context;
import android.util.Log;

import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendAcKeysHasAiParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendAcKeysParamsHasNoAi;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendCodeParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendCodesInfraredParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendKeysHasAiParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendKeysParamsNotHasAi;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlRequestHasAiBaseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlRequstBaseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlResponseBaseBean;
import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SendCodesInfraredCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlRequestCallBack;
import com.syvovio.ipp.activity.connect.superbowl.utils.ExcMapUtil;
import com.syvovio.ipp.utils.SignZyUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendKeysAndAcKeysPresenter extends BasePresenter {

    private Context context;
    /**
     * Shared by every send method. setControlCallBack and setCommandSendCallBack both assign it,
     * so whichever runs last wins.
     */
    private CommandSendCallBack commandSendCallBack;
    /**
     * Read by both SendKeys overloads, including the one that takes an ai argument, and by the
     * no-Ai branch of constructSendKeysParams.
     */
    private SendKeysParamsNotHasAi sendKeysParamsNotHasAi;
    private SendKeysHasAiParams sendKeysHasAiParams;
    /**
     * Read by SendAcKeys and by the no-Ai branch of constructSendAcKeysParams.
     */
    private SendAcKeysParamsHasNoAi sendAcKeysParamsHasNoAi;
    private SendAcKeysHasAiParams sendAcKeysHasAiParams;
    /**
     * Used by both SendCustomKeys overloads and constructSendCustomCodeParams, and must be set
     * before any of them.
     */
    private SendCodeParams sendCodeParams;
    /**
     * Holds the result of whichever Ai setter ran last. For example, setting AC Ai params and then
     * calling setSendKeysHasAiParams(null) makes both construct methods take their no-Ai branch.
     */
    private boolean hasAi;
    private SendCodesInfraredParams sendCodesInfraredParams;
    private SendCodesInfraredCallBack codesInfraredCallBack;
    private SuperBowlRequstBaseBean<SendKeysParamsNotHasAi> sendKeysNoAiRequest;
    private SuperBowlRequestHasAiBaseBean sendKeysHasAiRequest;
    private SuperBowlRequstBaseBean<SendAcKeysParamsHasNoAi> sendAcKeysNoAiRequest;
    private SuperBowlRequestHasAiBaseBean<SendAcKeysHasAiParams> sendAcKeysHasAiRequest;
    private SuperBowlRequstBaseBean<SendCodeParams> sendCodeRequest;


    public SendKeysAndAcKeysPresenter(Context context) {
        this.context = context;
    }

    public void setControlCallBack(CommandSendCallBack commandSendCallBack) {
        this.commandSendCallBack = commandSendCallBack;
    }

    public void setSendKeysParams(SendKeysParamsNotHasAi sendKeysParamsNotHasAi) {
        this.sendKeysParamsNotHasAi = sendKeysParamsNotHasAi;
    }

    public void setSendKeysHasAiParams(SendKeysHasAiParams sendKeysHasAiParams) {
        this.sendKeysHasAiParams = sendKeysHasAiParams;
        // A null bean clears the flag, so the construct methods fall back to the no-Ai beans.
        this.hasAi = sendKeysHasAiParams != null;
    }

    public void setSendAcKeysParamsHasNoAi(SendAcKeysParamsHasNoAi sendAcKeysParamsHasNoAi) {
        this.sendAcKeysParamsHasNoAi = sendAcKeysParamsHasNoAi;
    }

    public void setSendAcKeysHasAiParams(SendAcKeysHasAiParams sendAcKeysHasAiParams) {
        this.sendAcKeysHasAiParams = sendAcKeysHasAiParams;
        // Overwrites any value set by setSendKeysHasAiParams, since both setters share one flag.
        this.hasAi = sendAcKeysHasAiParams != null;
    }

    public void setSendCodeParams(SendCodeParams sendCodeParams) {
        this.sendCodeParams = sendCodeParams;
    }

    public void setSendCodesInfraredParams(SendCodesInfraredParams sendCodesInfraredParams) {
        this.sendCodesInfraredParams = sendCodesInfraredParams;
    }

    public void setCommandSendCallBack(CommandSendCallBack commandSendCallBack) {
        this.commandSendCallBack = commandSendCallBack;
    }

    public void setSendCodesInfraredCallBack(SendCodesInfraredCallBack callBack) {
        this.codesInfraredCallBack = callBack;
    }


    /**
     * Posts agt, me, category, brand, idx and keys to SendKeys. The reply body is ignored, and
     * only success or failure reaches the callback.
     */
    public void SendKeys() {
        Map<String, Object> params = new HashMap<>();
        params.put("agt", sendKeysParamsNotHasAi.getAgt());
        params.put("me", sendKeysParamsNotHasAi.getMe());
        params.put("category", sendKeysParamsNotHasAi.getCategory());
        params.put("brand", sendKeysParamsNotHasAi.getBrand());
        params.put("idx", sendKeysParamsNotHasAi.getIdx());
        params.put("keys", sendKeysParamsNotHasAi.getKeys());
        // This getSignEnd overload takes no trailing boolean flags, unlike the lookup calls in
        // GetRemoteIdxPresenter.
        String sign = SignZyUtil.getSignEnd("10014", "SendKeys", params);
        startRequest(UrlConstant.BaseUrl + "irapi.SendKeys", sign, new SuperBowlRequestCallBack<String>() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean responseBaseBean) {
                if (commandSendCallBack != null) {
                    commandSendCallBack.SendSuccess();
                }
            }

            @Override
            public void requestFail(String message) {
                if (commandSendCallBack != null) {
                    // The failure message from requestFail is dropped, because SendFail takes no
                    // arguments.
                    commandSendCallBack.SendFail();
                }
            }
        });

    }

    /**
     * Same request as SendKeys() with the given ai added to the signed map. The other fields still
     * come from the no-Ai bean.
     */
    public void SendKeys(String ai) {
        Map<String, Object> params = new HashMap<>();
        params.put("agt", sendKeysParamsNotHasAi.getAgt());
        params.put("me", sendKeysParamsNotHasAi.getMe());
        params.put("category", sendKeysParamsNotHasAi.getCategory());
        params.put("brand", sendKeysParamsNotHasAi.getBrand());
        params.put("idx", sendKeysParamsNotHasAi.getIdx());
        params.put("ai", ai);
        params.put("keys", sendKeysParamsNotHasAi.getKeys());
        String sign = SignZyUtil.getSignEnd("10014", "SendKeys", params);
        startRequest(UrlConstant.BaseUrl + "irapi.SendKeys", sign, new SuperBowlRequestCallBack<String>() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean responseBaseBean) {
                if (commandSendCallBack != null) {
                    commandSendCallBack.SendSuccess();
                }
            }

            @Override
            public void requestFail(String message) {
                if (commandSendCallBack != null) {
                    commandSendCallBack.SendFail();
                }
            }
        });

    }

    /**
     * Builds the map with ExcMapUtil.entityToMap on the no-Ai AC bean instead of field by field,
     * so that helper decides which fields are signed.
     */
    public void SendAcKeys() {
        Map<String, Object> params = ExcMapUtil.entityToMap(sendAcKeysParamsHasNoAi);
        String sign = SignZyUtil.getSignEnd("10014", "SendACKeys", params);
        startRequest(UrlConstant.BaseUrl + "irapi.SendACKeys", sign, new SuperBowlRequestCallBack<String>() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean responseBaseBean) {
                if (commandSendCallBack != null) {
                    commandSendCallBack.SendSuccess();
                }
            }

            @Override
            public void requestFail(String message) {
                if (commandSendCallBack != null) {
                    commandSendCallBack.SendFail();
                }
            }
        });

    }

    /**
     * With isSendLearnedCode true, t_modesn is added to the map and the reply is parsed into a
     * LearnCodeResponse tagged with btnName. With false it sends and reports exactly like
     * SendCustomKeys().
     */
    public void SendCustomKeys(final boolean isSendLearnedCode, final String btnName) {
        Map<String, Object> params = new HashMap<>();
        params.put("agt", sendCodeParams.getAgt());
        params.put("me", sendCodeParams.getMe());
        if (isSendLearnedCode)
            params.put("t_modesn", sendCodeParams.getT_modesn());
        // keys goes into the map as a JSON string produced by ModeToJSONString, not as the keys
        // object itself.
        params.put("keys", ModeToJSONString(sendCodeParams.getKeys()));
        String sign = SignZyUtil.getSignEnd("10014", "SendCodes", params);
        startRequest(UrlConstant.BaseUrl + "irapi.SendCodes", sign, new SuperBowlRequestCallBack() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean responseBaseBean) {
                if (commandSendCallBack != null) {
                    //如果是调用学习码，则解析结果得到返回码
                    if (isSendLearnedCode) {
                        // The message is read as a JSON array, and only its first element is used.
                        ArrayList<Object> objects = getGson().fromJson(ModeToJSONString(responseBaseBean.getMessage()), ArrayList.class);
                        // A null or empty list calls neither SendLearnedCodeSuccess nor SendFail.
                        if (objects != null && objects.size() > 0) {
                            // The element is turned into JSON text and reparsed so its fields can
                            // be read by name.
                            LinkedTreeMap result = getGson().fromJson(ModeToJSONString(objects.get(0)), LinkedTreeMap.class);
                            Log.e("data", "result:" + ModeToJSONString(result));
                            // Values come from the nested param object. For example, a first
                            // element {"param":{"data":…,"duty":…,"type":…}} supplies all three
                            // setters below.
                            result = (LinkedTreeMap) result.get("param");
                            LearnCodeResponse learnCodeResponse = new LearnCodeResponse();
                            // String.valueOf turns a missing field into "null". Untyped Gson maps
                            // hold numbers as Double, so a JSON 5 becomes "5.0".
                            learnCodeResponse.setData(String.valueOf(result.get("data")));
                            learnCodeResponse.setDuty(String.valueOf(result.get("duty")));
                            learnCodeResponse.setType(String.valueOf(result.get("type")));
                            commandSendCallBack.SendLearnedCodeSuccess(btnName, learnCodeResponse);
                        }
                    } else {
                        commandSendCallBack.SendSuccess();
                    }
                }
            }

            @Override
            public void requestFail(String message) {
                if (commandSendCallBack != null) {
                    commandSendCallBack.SendFail();
                }
            }
        });

    }

    /**
     * Sends agt, me and keys only, without t_modesn, and reports plain success or failure.
     */
    public void SendCustomKeys() {
        Map<String, Object> params = new HashMap<>();
        params.put("agt", sendCodeParams.getAgt());
        params.put("me", sendCodeParams.getMe());
        params.put("keys", ModeToJSONString(sendCodeParams.getKeys()));
        String sign = SignZyUtil.getSignEnd("10014", "SendCodes", params);
        startRequest(UrlConstant.BaseUrl + "irapi.SendCodes", sign, new SuperBowlRequestCallBack() {
            @Override
            public void requestSuccess(SuperBowlResponseBaseBean responseBaseBean) {
                if (commandSendCallBack != null) {
                    commandSendCallBack.SendSuccess();
                }
            }

            @Override
            public void requestFail(String message) {
                if (commandSendCallBack != null) {
                    commandSendCallBack.SendFail();
                }
            }
        });

    }

    /**
     * Returns a request string from the inherited constructParams helpers for SendKeys, taking the
     * Ai bean when hasAi is set.
     */
    public String constructSendKeysParams() {
        if (hasAi)
            return constructParamsHasAi(context, sendKeysHasAiParams, "SendKeys", "");
        return constructParams(context, sendKeysParamsNotHasAi, "SendKeys", "");
    }

    /**
     * Shares the hasAi flag with constructSendKeysParams, so the Ai setter called last decides
     * which AC bean is used.
     */
    public String constructSendAcKeysParams() {
        if (hasAi)
            return constructParamsHasAi(context, sendAcKeysHasAiParams, "SendACKeys", "");
        return constructParams(context, sendAcKeysParamsHasNoAi, "SendACKeys", "");
    }

    /**
     * Has no Ai variant and always uses sendCodeParams.
     */
    public String constructSendCustomCodeParams() {
        return constructParams(context, sendCodeParams, "SendCodes", "");
    }


    /**
     * 发送指令的回调
     */
    public interface CommandSendCallBack {
        /**
         * Called after SendKeys, SendAcKeys and non-learned SendCustomKeys succeed; the reply body
         * is not passed along.
         */
        void SendSuccess();

        /**
         * Called on every request failure in this class, without the failure message.
         */
        void SendFail();

        /**
         * Called only from SendCustomKeys when isSendLearnedCode is true and the reply has at
         * least one element. btnName is passed back unchanged.
         */
        void SendLearnedCodeSuccess(String btnName, LearnCodeResponse response);
    }
}
