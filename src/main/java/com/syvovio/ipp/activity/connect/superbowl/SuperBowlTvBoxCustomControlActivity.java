/*
 * Lets the user teach a custom TV-box remote one key at a time and then save it under a name.
 * Tapping a key records its name in currentClickedBtnName and opens a dialog that captures an
 * infrared code. On success, the code is sent once through SendKeysAndAcKeysPresenter for
 * verification, and SendLearnedCodeSuccess stores it in learnedBtns and restyles learned keys from
 * the gray learnable look to the normal one. The title's right button asks for a remote name and
 * passes every stored code to SuperBowlReceiveInfraredCodePresenter, whose success callback closes
 * this screen and two earlier ones. Callbacks reach the UI through numbered handler messages.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.beans.AddCustomRemoteParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendCodeParams;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.AddCustomRemoteCallBack;
import com.syvovio.ipp.activity.connect.superbowl.presenters.SendKeysAndAcKeysPresenter;
import com.syvovio.ipp.activity.connect.superbowl.presenters.SuperBowlReceiveInfraredCodePresenter;
import com.syvovio.ipp.activity.connect.superbowl.views.InputContentDailog;
import com.syvovio.ipp.activity.connect.superbowl.views.ReceiveInfraredCodeDialog;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuperBowlTvBoxCustomControlActivity extends BaseActivity implements  SendKeysAndAcKeysPresenter.CommandSendCallBack ,AddCustomRemoteCallBack{

    @BindView(R.id.back_btn)
    FrameLayout backBtn;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_button)
    TextView titleRightButton;
    @BindView(R.id.tv_box_power)
    ImageButton tvBoxPower;
    @BindView(R.id.tv_box_home)
    ImageButton tvBoxHome;
    @BindView(R.id.tv_box_menu)
    Button tvBoxMenu;
    @BindView(R.id.tv_box_back)
    Button tvBoxBack;
    @BindView(R.id.voice_name)
    TextView voiceName;
    @BindView(R.id.voice_down)
    FrameLayout voiceDown;
    @BindView(R.id.voice_up)
    FrameLayout voiceUp;
    @BindView(R.id.voice_area)
    LinearLayout voiceArea;
    @BindView(R.id.voice_up_circle)
    FrameLayout voiceUpCircle;
    @BindView(R.id.channel_down_circle)
    FrameLayout channelDownCircle;
    @BindView(R.id.sure_btn_circle)
    TextView sureBtnCircle;
    @BindView(R.id.channel_up_circle)
    FrameLayout channelUpCircle;
    @BindView(R.id.voice_down_circle)
    FrameLayout voiceDownCircle;
    @BindView(R.id.bottom_circle_btn)
    LinearLayout bottomCircleBtn;
    /**
     * Filled from a string-array resource in initAllBtns. Each entry has to match a case in
     * dealBtnState, or its key gets no initial gray styling.
     */
    private String[] btnNames;   //按钮名称集合

    private List<String> allBtnNames = new ArrayList<>();  //存储所有按钮的集合
    /**
     * Maps a key name such as "POWER" to its verified code response. It stays null until the first
     * successful verification, so every reader checks for null first.
     */
    private Map<String, LearnCodeResponse> learnedBtns;//已经学习的按钮



    private SendKeysAndAcKeysPresenter sendKeysAndAcKeysPresenter;
    private SuperBowlReceiveInfraredCodePresenter receiveInfraredCodePresenter;  //添加自定义遥控器
    /**
     * This value is read when learning succeeds, not when the dialog opens. The verified code is
     * stored under whichever key was tapped most recently.
     */
    private String currentClickedBtnName = "";    //当前点击的按钮名称
    /**
     * Presenter and dialog callbacks post numbered messages here, and all dialog, toast and view
     * changes happen inside handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Re-applies the learned style to every key in learnedBtns, not only the key just
                // added. The result does not depend on the map's iteration order.
                case 1:
                    dismissProgressDialog();
                    Set<String> keys = learnedBtns.keySet();
                    List<String> keyNames = new ArrayList<>(keys);
                    for (int a = 0; a < keyNames.size(); a++){
                        dealBtnState(keyNames.get(a),false);
                    }
                    break;
                // Shows the string stored under "key" as a toast and closes any progress dialog.
                // Codes 5, 6 and 9 all read their text from the message's data bundle.
                case 5:
                    dismissProgressDialog();
                    String toastMessage = msg.getData().getString("key");
                    ToastUtil.showShortToast(toastMessage);
                    break;
                case 6: //获取自定义红外码成功，正在验证
                    // Closes the capture dialog before the verification progress dialog opens, so
                    // the two are never on screen together.
                    dismissGetCustomCodeDialog();
                    String message = msg.getData().getString("success");
                    showProgressDialog(message,true);
                    break;
                case 8:
                    showProgressDialog("请稍候......",true);
                    break;
                // Removes the two selection screens from ActivityStack before finishing, so that
                // leaving this screen does not return to them.
                case 9:
                    ActivityStack.getInstance().removeActivity(SuperBowlSelectActivity.class.getName());
                    ActivityStack.getInstance().removeActivity(SuperBowlChoiceTypeActivity.class.getName());
                    finish();
                    break;
            }

        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bowl_tv_box);
        // Must run before initAllBtns, because that method and dealBtnState use the bound view
        // fields.
        ButterKnife.bind(this);
        sendKeysAndAcKeysPresenter = new SendKeysAndAcKeysPresenter(this);
        receiveInfraredCodePresenter = new SuperBowlReceiveInfraredCodePresenter(this);
        initAllBtns();
    }

    private void initAllBtns(){
        btnNames = getResources().getStringArray(R.array.net_box_btn_values);   //页面所有存在的按钮
        allBtnNames.addAll(Arrays.asList(btnNames));
        titleName.setText("自定义盒子");

        voiceName.setVisibility(View.VISIBLE);
        titleRightButton.setBackgroundResource(R.drawable.btn_right_point);
        // Every key starts in the gray learnable style, and message 1 later switches learned keys
        // back to their normal backgrounds.
        for (String btnName : allBtnNames){//先将所有按钮设为可学习状态
            dealBtnState(btnName,true);
        }
    }

    /**
     * isCustom true means the key is still unlearned and gets the gray style, while false means it
     * has been learned. Names without a case are ignored.
     */
    private void dealBtnState(String btnName,boolean isCustom){
        switch (btnName){
            // The four direction keys share the bottomCircleBtn background. For example, learning
            // only "UP" restyles the whole ring as learned.
            case "DOWN":
            case "UP":
            case "LEFT":
            case "RIGHT":
                if (isCustom){
                    bottomCircleBtn.setBackgroundResource(R.drawable.btn_control_circle_gray_state);
                } else {
                    bottomCircleBtn.setBackgroundResource(R.drawable.btn_circle_background);
                }
                break;
            // Only OK changes text as well as background: it shows "OK" while unlearned and is
            // cleared once learned.
            case "OK":
                if (isCustom){
                    sureBtnCircle.setText("OK");
                    sureBtnCircle.setBackgroundResource(R.drawable.btn_circle_gray_selector);
                } else {
                    sureBtnCircle.setText("");
                    sureBtnCircle.setBackgroundResource(R.drawable.super_bowl_tvbox_btn_circle_ok);
                }
                break;
            case "POWER":
                if (isCustom){
                    tvBoxPower.setBackgroundResource(R.drawable.btn_rectangle_custom);
                } else {
                    tvBoxPower.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
                }
                break;
            case "MENU":
                if (isCustom){
                    tvBoxMenu.setBackgroundResource(R.drawable.btn_rectangle_custom);
                } else {
                    tvBoxMenu.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
                }
                break;
            case "RETURN":
                if (isCustom){
                    tvBoxBack.setBackgroundResource(R.drawable.btn_rectangle_custom);
                } else {
                    tvBoxBack.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
                }
                break;
            case "HOME":
                if (isCustom){
                    tvBoxHome.setBackgroundResource(R.drawable.btn_rectangle_custom);
                } else {
                    tvBoxHome.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
                }
                break;
            // VOLUMEDOWN and VOLUMEUP both restyle voiceArea. Learning either one marks the whole
            // volume area as learned.
            case "VOLUMEDOWN":
                if (isCustom){
                    voiceArea.setBackgroundResource(R.drawable.btn_rectangle_custom);
                } else {
                    voiceArea.setBackgroundResource(R.drawable.voice_background);
                }
                break;
            case "VOLUMEUP":
                if (isCustom){
                    voiceArea.setBackgroundResource(R.drawable.btn_rectangle_custom);
                } else {
                    voiceArea.setBackgroundResource(R.drawable.voice_background);
                }
                break;
        }
    }

    private void startLearnCode(){
        showGetCustomCodeDialog(new ReceiveInfraredCodeDialog.learnInfraredCallBack() {
            @Override
            public void learnInfraredSuccess(LearnCodeResponse response) {//调回红外码成功，需要先发送一次验证
                // Message 6 swaps the capture dialog for a progress dialog before the verification
                // send starts.
                sendHandlerMessage(6,"success","正在为您验证",handler);
                // currentClickedBtnName is the key name that SendCustomKeys carries and that
                // SendLearnedCodeSuccess later receives as keyName.
                constructMethodAndSend(response.getData(),currentClickedBtnName);
            }

            @Override
            public void learnInfraredFail(String error) {
                sendHandlerMessage(5,"key",error,handler);
            }
        });
    }

    /**
     *
     * 发送学习的红外码，进行验证
     * @param data  学习到的红外码
     * @param btnName 当前发送的按钮名称
     */
    private void constructMethodAndSend(String data ,String btnName){
        // The code is wrapped as a list holding one map whose only entry, "param", is a KeyBean
        // with integer duty 3 and type 1.
        SendCodeParams sendCodeParams = new SendCodeParams();
        Map<String,Object> valueMap = new HashMap<>();
        SendCodeParams.KeyBean keyBean = new SendCodeParams.KeyBean();
        keyBean.setData(data);
        keyBean.setDuty(3);
        keyBean.setType(1);
        valueMap.put("param",keyBean);
        List<Object> method = new ArrayList<>();
        method.add(valueMap);
        sendCodeParams.setKeys(method);
        sendCodeParams.setAgt(ConstantsSb.SB_AGT);
        sendCodeParams.setMe(ConstantsSb.SB_ME);
        sendCodeParams.setT_modesn(1);
        sendKeysAndAcKeysPresenter.setSendCodeParams(sendCodeParams);
        // The callback is registered before every send, so the presenter reports back to this
        // activity through SendLearnedCodeSuccess, SendSuccess or SendFail.
        sendKeysAndAcKeysPresenter.setCommandSendCallBack(this);
        sendKeysAndAcKeysPresenter.SendCustomKeys(true,btnName);
    }

    @OnClick({R.id.back_btn, R.id.title_right_button, R.id.tv_box_power, R.id.tv_box_home, R.id.tv_box_menu, R.id.tv_box_back, R.id.voice_up, R.id.voice_down, R.id.voice_up_circle, R.id.channel_down_circle, R.id.sure_btn_circle, R.id.channel_up_circle, R.id.voice_down_circle, 2131820833})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.title_right_button://命名遥控器
                showInputDialog(new InputContentDailog.InputDialogCallBack() {
                    @Override
                    public void sure(String text) {
                        if (TextUtils.isEmpty(text)) { //遥控器名称不能为空
                            sendHandlerMessage(5,"key","遥控器名称不能为空",handler);
                        } else {
                            // The name is checked first and learned keys second. An empty name
                            // with no keys learned therefore shows only the name error.
                            if (learnedBtns == null || learnedBtns.size() <= 0){
                                sendHandlerMessage(5,"key","未设置任何按钮",handler);
                            } else {
                                // Message 8 shows the progress dialog before the save request is
                                // built and started.
                                handler.sendEmptyMessage(8);
                                constructAddCustom(text);
                            }
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                },"请输入遥控器名称");
                break;
            case R.id.tv_box_power://电源按钮
                // Each key branch follows the same pattern: it records the protocol name of the
                // key, then opens the learning dialog.
                currentClickedBtnName = "POWER";
                startLearnCode();
                break;
            case R.id.tv_box_home://首页按钮
                currentClickedBtnName = "HOME";
                startLearnCode();
                break;
            case R.id.tv_box_menu://菜单按钮
                currentClickedBtnName = "MENU";
                startLearnCode();
                break;
            case R.id.tv_box_back://返回按钮
                currentClickedBtnName = "RETURN";
                startLearnCode();
                break;
            case R.id.voice_up://音量加
                currentClickedBtnName = "VOLUMEUP";
                startLearnCode();
                break;
            case R.id.voice_down://音量减
                currentClickedBtnName = "VOLUMEDOWN";
                startLearnCode();
                break;
            case R.id.voice_up_circle://上
                currentClickedBtnName = "UP";
                startLearnCode();
                break;
            case R.id.channel_down_circle: //左
                currentClickedBtnName = "LEFT";
                startLearnCode();
                break;
            case R.id.sure_btn_circle://OK
                currentClickedBtnName = "OK";
                startLearnCode();
                break;
            case R.id.channel_up_circle://右
                currentClickedBtnName = "RIGHT";
                startLearnCode();
                break;
            case R.id.voice_down_circle://下
                currentClickedBtnName = "DOWN";
                startLearnCode();
                break;
        }
    }



    /**
     * 只有在学习到的按钮大于等于一个的情况下添加自定义红外码
     * @param name 遥控器名称
     */
    private void constructAddCustom(String name){
        // Repeats the caller's emptiness check, so a direct call with nothing learned sends no
        // request.
        if (learnedBtns != null && learnedBtns.size() > 0){
            Map<String,Object> keys = new HashMap<>();
            List<String> keyNames = new ArrayList<>(learnedBtns.keySet());
            // Converts each learned entry into a KeyBean under the same name. For example,
            // learnedBtns {POWER, OK} yields a two-entry keys map, POWER→bean and OK→bean, each
            // holding that key's code.
            for (int a = 0; a < learnedBtns.size(); a++){
                AddCustomRemoteParams.KeyBean keyBean = new AddCustomRemoteParams.KeyBean();
                keyBean.setData(learnedBtns.get(keyNames.get(a)).getData());
                // Here duty and type are sent as the strings "3" and "1", not as the integers used
                // by the verification send.
                keyBean.setDuty(String.valueOf(3));
                keyBean.setType(String.valueOf(1));
                keys.put(keyNames.get(a),keyBean);
            }
            AddCustomRemoteParams addCustomRemoteParams = new AddCustomRemoteParams();
            addCustomRemoteParams.setAgt(ConstantsSb.SB_AGT);
            addCustomRemoteParams.setName(name);
            addCustomRemoteParams.setMe(ConstantsSb.SB_ME);
            addCustomRemoteParams.setKeys(keys);
            receiveInfraredCodePresenter.setAddCustomRemoteParams(addCustomRemoteParams);
            receiveInfraredCodePresenter.setAddCustomRemoteCallBack(this);
            receiveInfraredCodePresenter.startAddCustomRemote();
        }
    }

    /**** 添加遥控器成功*/
    @Override
    public void addCustomRemoteSuccess(String remoteName) {
        // The toast message is queued before the finish message, so the success toast appears
        // before the screen closes.
        sendHandlerMessage(5,"key","添加遥控器成功",handler);
        sendHandlerMessage(9,"success",remoteName,handler);
    }

    /**** 添加遥控器失败*/
    @Override
    public void addCustomRemoteFail(String msg) {
        // The error text passed in is not shown; the user sees a fixed failure toast.
        sendHandlerMessage(5,"key","添加遥控器失败",handler);
    }

    @Override
    public void SendSuccess() {

    }

    /**
     * 发送学习到的红外码成功
     * @param keyName 发送的按钮名称
     * @param response 返回的内容
     */
    @Override
    public void SendLearnedCodeSuccess(String keyName, LearnCodeResponse response) {
        // The map is created on the first successful verification.
        if (learnedBtns == null){
            learnedBtns = new HashMap<>();
        }
        // Learning the same key again replaces its earlier code, because the map holds one entry
        // per key name.
        learnedBtns.put(keyName,response);//保存学习的按钮
        // Message 1 closes the verification progress dialog and restyles all learned keys.
        handler.sendEmptyMessage(1);
    }


    /**
     * A failed verification leaves learnedBtns unchanged, so the key keeps its gray learnable
     * style and can be tapped again.
     */
    @Override
    public void SendFail() {

    }
}
