/*
 * Walks the user through testing infrared code plans for one air-conditioner brand, one plan (an
 * entry of the "idxs" list) at a time and three keys per plan: power, temperature and mode. For
 * each key it asks GetRemoteIdxPresenter for a code and keeps the result in BtnValue; the send
 * button wraps that code in SendCodeParams for SendKeysAndAcKeysPresenter while a background
 * thread runs a ten-step progress bar. Presenter callbacks and the progress thread reach the views
 * only through Handler messages. "Has response" advances to the next key and, after the mode key,
 * opens SBAirConditionerRemoteControlActivity; "no response" moves to the next plan or, on the
 * last plan, offers to quit.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodeResponseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendCodeParams;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.GetAcCodeCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.GetCodesCallBack;
import com.syvovio.ipp.activity.connect.superbowl.presenters.GetRemoteIdxPresenter;
import com.syvovio.ipp.activity.connect.superbowl.presenters.SendKeysAndAcKeysPresenter;
import com.syvovio.ipp.activity.connect.superbowl.views.DownloadProgressButton;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperBowlReceiveCommandStepTwoActivity extends BaseActivity implements GetCodesCallBack, SendKeysAndAcKeysPresenter.CommandSendCallBack, GetAcCodeCallBack {

    /**
     * 1-based number of the plan under test; currentIDX is always idx.get(planTestCount - 1), so
     * plan 1 uses the first list entry.
     */
    private int planTestCount = 1;
    /**
     * Key being checked; switchKey moves it POWER -> TEMPERATURE -> PATTERN and switchPlan resets
     * it to POWER.
     */
    private String BtnKey = "POWER";
    /**
     * Code of the last fetch, empty when none succeeded yet or the last one failed. The send
     * button sends whatever is stored here.
     */
    private String BtnValue = "";
    @BindView(R.id.back_btn)
    FrameLayout backBtn;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_button)
    TextView titleRightButton;
    @BindView(R.id.step_introduce_text)
    TextView stepIntroduceText;
    @BindView(R.id.show_step_detail)
    TextView showStepDetail;
    @BindView(R.id.plan_count)
    TextView planCount;
    @BindView(R.id.step_final_btn)
    DownloadProgressButton stepFinalBtn;
    @BindView(R.id.not_response)
    Button notResponse;
    @BindView(R.id.has_response)
    Button hasResponse;

    private String category;
    private String brand;
    /**
     * Plan list from the intent; getIntentData reads its first entry at once, so a missing or
     * empty list throws during onCreate.
     */
    private List<String> idx;
    private String currentIDX;

    private GetRemoteIdxPresenter getRemoteIdxPresenter;
    private SendKeysAndAcKeysPresenter sendKeysAndAcKeysPresenter;

    /**
     * Set by the send callbacks, read by message 6 to choose the send button text, and cleared
     * once the user reports a response.
     */
    private boolean isSendSuccess;

    /**
     * Views must be bound before initView touches them, and getIntentData must run before
     * refreshTextShows and constructGetCode because both read brand, idx and currentIDX.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_bowl_receive_command_final);
        getRemoteIdxPresenter = new GetRemoteIdxPresenter(this);
        sendKeysAndAcKeysPresenter = new SendKeysAndAcKeysPresenter(this);
        ButterKnife.bind(this);
        initView();
        initProgressBtn();
        getIntentData();
        refreshTextShows();
        refreshBtnState(false);
        constructGetCode(currentIDX);
    }

    private void initView() {
        titleRightButton.setVisibility(View.GONE);
        titleName.setText("空调控制验证");
    }


    private void getIntentData() {
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        brand = intent.getStringExtra("brands");
        idx = intent.getStringArrayListExtra("idxs");
        currentIDX = idx.get(planTestCount - 1);
    }

    private void refreshTextShows() {
        stepIntroduceText.setText("请将您的遥控器对准" + brand + "空调,\n点击下方发射按钮发射红外命令,\n然后选择" + brand + "空调的响应结果");
        // For the first of three plans this reads "第1/3套方案".
        planCount.setText("第" + planTestCount + "/" + idx.size() + "套方案");
    }

    private void initProgressBtn() {
        stepFinalBtn.setCurrentText(getResources().getString(R.string.send_command));
        // Same idle state that message 6 restores after a send.
        stepFinalBtn.setState(3);
    }

    /**
     * Callers make sure a next plan exists: not_response only calls this while planTestCount <
     * idx.size(). From plan 1 of 3, planTestCount becomes 2, currentIDX becomes idx.get(1) and the
     * second refreshTextShows shows 2/3.
     */
    private void switchPlan() {
        refreshTextShows();
        planTestCount++;
        currentIDX = idx.get(planTestCount - 1);
        BtnKey = "POWER";
        showStepDetail.setText("步骤1/3:  发射  空调  电源 键");
        // BtnValue is not cleared here; it changes only when getAcCodeSuccess or getAcCodeFail
        // runs.
        constructGetCode(currentIDX);//重新获取plan中的开超码
        refreshTextShows();
    }

    /**
     * Each step fetches the code for the new key under the same plan, so every plan must pass all
     * three keys in order before the remote-control screen opens.
     */
    private void switchKey() {
        if (TextUtils.equals(BtnKey, "POWER")) {
            BtnKey = "TEMPERATURE";
            showStepDetail.setText("步骤2/3:  发射  空调  温度 键");
            constructGetCodeTemp(currentIDX, 26);

        } else if (TextUtils.equals(BtnKey, "TEMPERATURE")) {
            BtnKey = "PATTERN";
            showStepDetail.setText("步骤3/3:  发射  空调  模式 键");
            constructGetCodeMode(currentIDX, 0);

        } else if (TextUtils.equals(BtnKey, "PATTERN")) {
            // 三个键都验证通过后跳转到空调遥控器页面
            Intent intent = new Intent();
            intent.setClass(this, SBAirConditionerRemoteControlActivity.class);
            // Only the current plan id goes on, as a single String under "idxs", whereas this
            // screen read "idxs" as a list.
            intent.putExtra("idxs", currentIDX);
            intent.putExtra("brands", brand);
            intent.putExtra("category", category);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Both answer buttons always change together; message 1 enables them after a successful send,
     * and message 2 disables them after a failed send, a plan change or a key change.
     */
    private void refreshBtnState(boolean isEnable) {
        if (isEnable) {
            notResponse.setEnabled(true);
            hasResponse.setEnabled(true);
            notResponse.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
            hasResponse.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
        } else {
            notResponse.setEnabled(false);
            hasResponse.setEnabled(false);
            notResponse.setBackgroundResource(R.drawable.btn_rectangle_custom);
            hasResponse.setBackgroundResource(R.drawable.btn_rectangle_custom);
        }
    }

    /**
     * Shared by the UI thread and the progress thread: the thread loops while this is true, and
     * the send callbacks set it false to stop the bar early.
     */
    private boolean isWaiting = false;
    /**
     * Progress percent, rising from 0 to 100 in steps of 10.
     */
    private int waitingCount = 0;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity; the
     * worker thread and the presenter callbacks use it to touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //发送成功
                case 1:
                    refreshBtnState(true);
                    break;
                //禁用响应按钮
                case 2:
                    refreshBtnState(false);
                    break;

                // Callers put the toast text in the message bundle under "key"; an empty text only
                // dismisses the progress dialog.
                case 3:
                    dismissProgressDialog();
                    String key = msg.getData().getString("key");
                    if (!TextUtils.isEmpty(key)) {
                        ToastUtil.showShortToast(key);
                    }
                    break;
                case 5:
                    stepFinalBtn.setCurrentText(getResources().getString(R.string.sending));
                    stepFinalBtn.setState(1);
                    stepFinalBtn.setProgress(waitingCount);
                    break;
                // Sent once when the progress loop ends; the button text depends on whether the
                // last send reported success.
                case 6:
                    if (isSendSuccess) {
                        stepFinalBtn.setCurrentText(getResources().getString(R.string.send_command));
                        stepFinalBtn.setState(3);
                    } else {
                        stepFinalBtn.setCurrentText(getResources().getString(R.string.retry_send));
                        stepFinalBtn.setState(3);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 获取空调电源键红外码
     */
    private void constructGetCode(String idx) {
        showProgressDialog("请稍等......", false);
        getRemoteIdxPresenter.setGetAcCodeCallBack(this);
        getRemoteIdxPresenter.getAcCodesByIdx(brand, idx, "power", 1, 1, 25, 1, 1);
    }

    private void constructGetCodeTemp(String idx, int temp) {
        showProgressDialog("请稍等......", false);
        getRemoteIdxPresenter.setGetAcCodeCallBack(this);
        getRemoteIdxPresenter.getAcCodesByIdx(brand, idx, "temp", 1, 1, temp, 1, 1);
    }

    private void constructGetCodeMode(String idx, int mode) {
        showProgressDialog("请稍等......", false);
        getRemoteIdxPresenter.setGetAcCodeCallBack(this);
        getRemoteIdxPresenter.getAcCodesByIdx(brand, idx, "mode", 1, mode, 25, 1, 1);
    }


    /**
     * 用 获取到的开超码替换掉重构数据中的 data数据
     *
     * @param sendcode
     */
    private void constructSendCode(String sendcode) {
        SendCodeParams sendCodeParams = new SendCodeParams();
        sendCodeParams.setMe(ConstantsSb.SB_ME);
        sendCodeParams.setAgt(ConstantsSb.SB_AGT);

        SendCodeParams.KeyBean keyBean = new SendCodeParams.KeyBean();
        keyBean.setType(1);
        keyBean.setDuty(3);
        keyBean.setData(sendcode);
        List<Object> listKeys = new ArrayList<>();
        Map mapdata = new HashMap();
        mapdata.put("param", keyBean);
        listKeys.add(mapdata);
        sendCodeParams.setKeys(listKeys);


        showProgressDialog("请稍候......", false);
        sendKeysAndAcKeysPresenter.setSendCodeParams(sendCodeParams);
        sendKeysAndAcKeysPresenter.setCommandSendCallBack(this);
        sendKeysAndAcKeysPresenter.SendCustomKeys();
    }

    @Override
    public void getCodeSuccess(HashMap<String, GetCodeResponseBean> map) {

    }

    @Override
    public void getCodeFail(String errorMessage) {
        // Only shows a toast; BtnValue is left as it was.
        sendHandlerMessage(3, "key", "获取红外码失败", handler);
    }


    /**
     * 发射红外码时，进度条1秒走一步，10秒走完
     */
    private void progressGo() {
        if (!isWaiting) {
            waitingCount = 0;
            isWaiting = true;
            new Thread(() -> {
                while (isWaiting) {
                    try {
                        waitingCount += 10;
                        handler.sendEmptyMessage(5);
                        Thread.sleep(1000);
                        if (waitingCount >= 100) {
                            isWaiting = false;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(6);

            }).start();
        }
    }

    /**
     * Stops the progress thread and enables the answer buttons so the user can report what the air
     * conditioner did.
     */
    @Override
    public void SendSuccess() {
        //停止进度条
        isWaiting = false;
        isSendSuccess = true;
        handler.sendEmptyMessage(1);
        sendHandlerMessage(3, "key", "发送红外码成功", handler);
    }

    /**
     * Keeps the answer buttons disabled; when the loop ends, message 6 shows the retry text.
     */
    @Override
    public void SendFail() {
        isWaiting = false;
        isSendSuccess = false;
        handler.sendEmptyMessage(2);
        sendHandlerMessage(3, "key", "发送红外码失败", handler);
    }

    @Override
    public void SendLearnedCodeSuccess(String isEncoder, LearnCodeResponse responseBean) {

    }

    @Override
    public void getAcCodeSuccess(String sendcode) {
        // Replaces the code that the send button will send next.
        BtnValue = sendcode;
        sendHandlerMessage(3, "key", "获取红外码成功", handler);
    }

    @Override
    public void getAcCodeFail(String errorMessage) {
        BtnValue = "";
        sendHandlerMessage(3, "key", "获取红外码失败", handler);
    }

    @OnClick({R.id.back_btn, R.id.step_final_btn, R.id.not_response, R.id.has_response})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.step_final_btn:
                // Sends the stored code and starts the progress bar; the answer buttons stay
                // disabled until SendSuccess.
                constructSendCode(BtnValue);
                progressGo();
                break;
            case R.id.not_response:
                // On the last plan there is no next one, so a dialog is shown instead; its second
                // listener also closes the screen.
                if (planTestCount == idx.size()) {
                    IppDialogFactory.getInstance().showCustomDialog(this, "当前为找到合适的方案，是否退出？", new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            IppDialogFactory.getInstance().dismissDialog();
                        }
                    }, new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            IppDialogFactory.getInstance().dismissDialog();
                            finish();
                        }
                    });
                } else {
                    handler.sendEmptyMessage(2);
                    switchPlan();
                }
                break;
            case R.id.has_response:
                // Resets the send state and disables the answer buttons, so the next key has to be
                // sent before the user can answer again.
                isSendSuccess = false;
                handler.sendEmptyMessage(2);
                switchKey();
                break;
            default:
                break;
        }
    }
}
