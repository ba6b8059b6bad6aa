/*
 * Sends four signed infrared requests: learning a code, sending learned codes, storing a custom
 * remote and setting remote codes. Each operation reads parameters that a caller must first store
 * through its setter. It then builds a signature from a fixed code, a command name and a parameter
 * map, and hands that signature and a URL to the inherited startRequest. Responses come back
 * through an anonymous SuperBowlRequestCallBack, which forwards success or failure to the matching
 * listener field if one is set. Parameters and listeners are held in fields, one per operation, so
 * a repeated call reuses whatever was last stored.
 */
package com.syvovio.ipp.activity.connect.superbowl.presenters;

import android.content.Context;

import com.syvovio.ipp.activity.connect.superbowl.beans.AddCustomRemoteParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendCodeParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SetRemoteCodesParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlResponseBaseBean;
import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.AddCustomRemoteCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SetRemoteCodeCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlLearnCodeCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlRequestCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlSendCodeCallBack;
import com.syvovio.ipp.activity.connect.superbowl.utils.ExcMapUtil;
import com.syvovio.ipp.utils.SignZyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The public operations do not depend on each other; the only ordering rule is that an operation's
 * parameter setter runs before the operation itself.
 */
public class SuperBowlReceiveInfraredCodePresenter extends BasePresenter {
    /**
     * Each parameter object is read when its request starts; startLearnInfraredCode and
     * startAddCustomRemote call getters on theirs directly, so leaving one null there throws
     * NullPointerException.
     */
    private LearnCodeParams learnCodeParams;
    private SendCodeParams sendCodeParams;
    private AddCustomRemoteParams addCustomRemoteParams;
    private SetRemoteCodesParams setRemoteCodesParams;

    /**
     * Listener fields are read inside each response handler, not when the request starts. A
     * listener set or replaced after a call but before its response still receives the result, and
     * a null listener silently drops that operation's outcome.
     */
    private SuperBowlLearnCodeCallBack superBowlLearnCodeCallBack;
    private SuperBowlSendCodeCallBack superBowlSendCodeCallBack;
    private AddCustomRemoteCallBack addCustomRemoteCallBack;
    private SetRemoteCodeCallBack setRemoteCodeCallBack;

    /**
     * Kept from construction; none of the request methods in this class read it.
     */
    private Context context;

    public SuperBowlReceiveInfraredCodePresenter(Context context) {
        this.context = context;
    }

    public void setLearnCodeParams(LearnCodeParams learnCodeParams) {
        this.learnCodeParams = learnCodeParams;
    }

    public void setSendCodeParams(SendCodeParams sendCodeParams) {
        this.sendCodeParams = sendCodeParams;
    }

    public void setAddCustomRemoteParams(AddCustomRemoteParams addCustomRemoteParams) {
        this.addCustomRemoteParams = addCustomRemoteParams;
    }

    public void setSetRemoteCodesParams(SetRemoteCodesParams setRemoteCodesParams) {
        this.setRemoteCodesParams = setRemoteCodesParams;
    }

    public void setSuperBowlLearnCodeCallBack(SuperBowlLearnCodeCallBack superBowlLearnCodeCallBack) {
        this.superBowlLearnCodeCallBack = superBowlLearnCodeCallBack;
    }

    public void setSuperBowlSendCodeCallBack(SuperBowlSendCodeCallBack superBowlSendCodeCallBack) {
        this.superBowlSendCodeCallBack = superBowlSendCodeCallBack;
    }

    public void setAddCustomRemoteCallBack(AddCustomRemoteCallBack addCustomRemoteCallBack) {
        this.addCustomRemoteCallBack = addCustomRemoteCallBack;
    }

    public void setSetRemoteCodeCallBack(SetRemoteCodeCallBack setRemoteCodeCallBack) {
        this.setRemoteCodeCallBack = setRemoteCodeCallBack;
    }

    /**
     * 开始学习遥控器红外代码
     */
    public void startLearnInfraredCode(){
        // Only the agt and me values go into the signed map; unlike the send and set operations,
        // the parameter object is not converted whole.
        Map<String, Object> map=new HashMap<>();
        map.put("agt",learnCodeParams.getAgt());
        map.put("me",learnCodeParams.getMe());

        String code="10014";
        String cmd="LearnCode";
        // The cmd string feeds both the signature and the URL, so changing it here changes both.
        String checkCode = SignZyUtil.getSignEnd(code,cmd,map);
        // The endpoint is BaseUrl followed by "irapi." and the command name, for example BaseUrl +
        // "irapi.LearnCode" in this method.
        startRequest(UrlConstant.BaseUrl + "irapi."+cmd,
                checkCode,
                new SuperBowlRequestCallBack<Map<String, Object>>() {
                    @Override
                    public void requestSuccess(SuperBowlResponseBaseBean<Map<String, Object>> responseEntity) {
                        if (superBowlLearnCodeCallBack !=null){
                            LearnCodeResponse learnCodeResponse=new LearnCodeResponse();
                            // The message is read as a raw Map, and each field passes through
                            // String.valueOf, so a missing key such as "duty" yields the text
                            // "null" rather than a null reference.
                            Map map=responseEntity.getMessage();
                            learnCodeResponse.setData(String.valueOf(map.get("data")));
                            learnCodeResponse.setType(String.valueOf(map.get("type")));
                            learnCodeResponse.setDuty(String.valueOf(map.get("duty")));
                            superBowlLearnCodeCallBack.learnCodeSuccess(learnCodeResponse);
                        }
                    }

                    @Override
                    public void requestFail(String result) {
                        if (superBowlLearnCodeCallBack !=null){
                            superBowlLearnCodeCallBack.learnCodeFail(result);
                        }
                    }
                });
    }

    /**
     * 发送学习的遥控器红外代码
     */
    public void sendLearnedInfraredCode(){
        String code="10014";
        String cmd="SendCodes";
        // The whole SendCodeParams object is turned into the signed map by ExcMapUtil.entityToMap,
        // instead of fields being picked by hand.
        String checkCode = SignZyUtil.getSignEnd(code,cmd,ExcMapUtil.entityToMap(sendCodeParams));
        startRequest(UrlConstant.BaseUrl + "irapi."+cmd,
                checkCode,
                new SuperBowlRequestCallBack() {

                    // The callback is raw, so the response message reaches sendCodeSuccess
                    // untyped, with no conversion.
                    @Override
                    public void requestFail(String result) {
                        if (superBowlSendCodeCallBack !=null){
                            superBowlSendCodeCallBack.sendCodeFail(result);
                        }
                    }

                    @Override
                    public void requestSuccess(SuperBowlResponseBaseBean responseEntity) {
                        if (superBowlSendCodeCallBack !=null){
                            superBowlSendCodeCallBack.sendCodeSuccess(responseEntity.getMessage());
                        }
                    }
                });
    }

    /**
     * 存储自定义遥控器
     */
    public void startAddCustomRemote(){
        Map<String, Object> map=new HashMap<>();
        map.put("agt",addCustomRemoteParams.getAgt());
        map.put("me",addCustomRemoteParams.getMe());
        map.put("name",addCustomRemoteParams.getName());
        map.put("keys",addCustomRemoteParams.getKeys());

        String code="10014";
        String cmd="AddCustomRemote";
        // Uses the five-argument getSignEnd overload with both trailing flags false; the other
        // three operations use the three-argument form.
        String checkCode = SignZyUtil.getSignEnd(code,cmd,map,false,false);
        startRequest(UrlConstant.BaseUrl + "irapi."+cmd,
                checkCode,
                new SuperBowlRequestCallBack<String>() {
                    @Override
                    public void requestSuccess(SuperBowlResponseBaseBean<String> responseEntity) {
                        if (addCustomRemoteCallBack !=null){
                            // The string message from the response is passed on unchanged.
                            addCustomRemoteCallBack.addCustomRemoteSuccess(responseEntity.getMessage());
                        }
                    }

                    @Override
                    public void requestFail(String result) {
                        if (addCustomRemoteCallBack !=null){
                            addCustomRemoteCallBack.addCustomRemoteFail(result);
                        }
                    }
        });
    }

    /**
     * 设置遥控器编码
     */
    public void setSetRemoteCodes(){
        String code="10014";
        String cmd="SetRemoteCodes";
        // As in the send operation, the whole parameter object is converted to the signed map.
        String checkCode = SignZyUtil.getSignEnd(code,cmd,ExcMapUtil.entityToMap(setRemoteCodesParams));
        startRequest(UrlConstant.BaseUrl + "irapi."+cmd,
                checkCode,
                new SuperBowlRequestCallBack<String>() {
                    @Override
                    public void requestSuccess(SuperBowlResponseBaseBean<String> responseEntity) {
                        if (setRemoteCodeCallBack !=null){
                            // Success carries no data, and the response message is not read.
                            setRemoteCodeCallBack.setRemoteCodeSuccess();
                        }
                    }

                    @Override
                    public void requestFail(String result) {
                        if (setRemoteCodeCallBack !=null){
                            setRemoteCodeCallBack.setRemoteCodeFail(result);
                        }
                    }
                });
    }
}
