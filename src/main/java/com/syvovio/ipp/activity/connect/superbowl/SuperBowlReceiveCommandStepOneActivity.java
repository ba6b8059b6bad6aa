/*
 * Guides the user through capturing two infrared codes, first for the power key and then for
 * volume up, and uses them to look up a matching remote. Learning runs through the receive
 * presenter, whose callbacks store each code in keyMap under "POWER" or "VOLUMEUP" and move
 * receiveDataType from 1 to 2. A background timer thread drives both progress buttons by posting
 * messages to the main-thread handler, and gives up after about 30 seconds. Once both codes are
 * in, the search presenter returns a remote index; if it is in the "idxs" list this screen was
 * started with, the screen for the category opens, otherwise a dialog offers to finish or to learn
 * both keys again. The flags isReceiving and isReceivedData are shared by the timer thread, the
 * presenter callbacks and the handler.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodeResponseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;
import com.syvovio.ipp.activity.connect.superbowl.beans.SearchByCodesParams;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.GetCodesCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SearchByCodeCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlLearnCodeCallBack;
import com.syvovio.ipp.activity.connect.superbowl.presenters.GetRemoteIdxPresenter;
import com.syvovio.ipp.activity.connect.superbowl.presenters.SuperBowlReceiveInfraredCodePresenter;
import com.syvovio.ipp.activity.connect.superbowl.views.DownloadProgressButton;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the listener for learn, code and search results; both presenters get it in their
 * constructors, and it is passed again through their setters before each request.
 */
public class SuperBowlReceiveCommandStepOneActivity extends BaseActivity implements SuperBowlLearnCodeCallBack, GetCodesCallBack, SearchByCodeCallBack {
    @BindView(R.id.back_btn)
    FrameLayout backBtn;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_button)
    TextView titleRightButton;
    @BindView(R.id.step_introduce_text)
    TextView stepIntroduceText;
    @BindView(R.id.step_one_description)
    TextView stepOneDescription;
    @BindView(R.id.step_one_progress_button)
    DownloadProgressButton stepOneProgressButton;
    @BindView(R.id.step_two_description)
    TextView stepTwoDescription;
    @BindView(R.id.step_two_progress_button)
    DownloadProgressButton stepTwoProgressButton;
    /**
     * Ticks within the current 10-second pass, from 0 to 100; the handler reads it to fill
     * whichever button is active.
     */
    private int progressCount = 0;
    /**
     * 1 while the POWER code is awaited, 2 while VOLUMEUP is; it picks which key learnCodeSuccess
     * stores and which button the handler draws, and only reset sets it back to 1.
     */
    private int receiveDataType = 1;
    /**
     * Set by learnCodeSuccess; once the timer stops, it tells the handler whether to show done or
     * retry.
     */
    private boolean isReceivedData;
    /**
     * True while a timer thread runs; clearing it ends that thread at its next loop check, and
     * progressCountThread starts no new thread while it is set.
     */
    private boolean isReceiving;
    /**
     * Counts completed 10-second passes; the third one ends the wait.
     */
    private int receiveWaitCount = 0;
    private LearnCodeParams learnCodeParams;
    private SearchByCodesParams searchByCodesParams;
    private SuperBowlReceiveInfraredCodePresenter receiveInfraredCodePresenter;
    private GetRemoteIdxPresenter getRemoteIdxPresenter;
    /**
     * Learned code data under "POWER" and "VOLUMEUP"; a key not learned yet gives null data to the
     * search.
     */
    private Map<String, String> keyMap = new HashMap<>();
    private String category;
    private String brand;
    /**
     * Candidate file names from the caller; a search answer matches only when it plus ".irxs" is
     * one of them.
     */
    private List<String> idx;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_bowl_receive_control_command);
        ButterKnife.bind(this);
        initView();
        getIntentData();
        // Both presenters must exist before instructLearnParams, which uses the receive presenter
        // at once.
        receiveInfraredCodePresenter = new SuperBowlReceiveInfraredCodePresenter(this);
        getRemoteIdxPresenter = new GetRemoteIdxPresenter(this);
        //开始学习 接收数据包
        instructLearnParams();
        // The timer starts after learning is requested, so step one shows progress while the first
        // code is awaited.
        initProgressButton();
    }

    private void initView() {
        titleName.setText(getResources().getString(R.string.receive_code));
        titleRightButton.setBackgroundResource(R.drawable.btn_right_point);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        brand = intent.getStringExtra("brands");
        // Any of these is null if the caller did not set it; with a null idx list, no search
        // result matches.
        idx = intent.getStringArrayListExtra("idxs");
    }

    private void initProgressButton() {
        stepOneProgressButton.setCurrentText("正在接收");
        stepOneProgressButton.setShowBorder(false);
        stepTwoProgressButton.setCurrentText("等待接收");
        stepTwoProgressButton.setShowBorder(false);
        progressCountThread();
    }

    /**
     * Reuses one params object across retries, filled only with the two ConstantsSb values; the
     * presenter then gets the params and this callback and is told to listen for a code.
     */
    private void instructLearnParams() {
        if (learnCodeParams == null) {
            learnCodeParams = new LearnCodeParams();
        }
        learnCodeParams.setAgt(ConstantsSb.SB_AGT);
        learnCodeParams.setMe(ConstantsSb.SB_ME);
        receiveInfraredCodePresenter.setLearnCodeParams(learnCodeParams);
        receiveInfraredCodePresenter.setSuperBowlLearnCodeCallBack(this);
        receiveInfraredCodePresenter.startLearnInfraredCode();
    }

    /**
     * Builds the search request from brand, category and the two learned codes, each sent with
     * duty 3 and type 1; the answer arrives in SearchSuccess or SearchFail.
     */
    private void instructGetCodeParams() {
        if (searchByCodesParams == null) {
            searchByCodesParams = new SearchByCodesParams();
        }
        // This wait dialog is dismissed in getCodeSuccess and by messages 4 and 5.
        showProgressDialog(getResources().getString(R.string.wait), false);
        searchByCodesParams.setBrand(brand);
        searchByCodesParams.setCategory(category);
        SearchByCodesParams.KeysBean.POWERBean keyPower = new SearchByCodesParams.KeysBean.POWERBean();
        keyPower.setData(keyMap.get("POWER"));
        keyPower.setDuty(3);
        keyPower.setType(1);

        SearchByCodesParams.KeysBean.VOLUMEUPBean keyVolumeUp = new SearchByCodesParams.KeysBean.VOLUMEUPBean();
        keyVolumeUp.setData(keyMap.get("VOLUMEUP"));
        keyVolumeUp.setDuty(3);
        keyVolumeUp.setType(1);
        SearchByCodesParams.KeysBean keys = new SearchByCodesParams.KeysBean();
        keys.setPOWER(keyPower);
        keys.setVOLUMEUP(keyVolumeUp);
        searchByCodesParams.setKeys(keys);

        getRemoteIdxPresenter.setSearchByCodesParams(searchByCodesParams);
        getRemoteIdxPresenter.setSearchByCodeCallBack(this);
        getRemoteIdxPresenter.getRemoteIdx();
    }

    /**
     * Runs on the main thread through message 6. It returns to the POWER step and restores the
     * button texts. It then asks the presenter to learn again with the params it already holds and
     * restarts the timer. keyMap is emptied, so earlier codes cannot reach a later search.
     */
    private void reset() {
        receiveDataType = 1;
        stepOneProgressButton.setCurrentText("正在接收");
        stepOneProgressButton.setShowBorder(false);
        stepTwoProgressButton.setCurrentText("等待接收");
        stepTwoProgressButton.setShowBorder(false);
        receiveInfraredCodePresenter.startLearnInfraredCode();
        progressCountThread();
        keyMap.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Step one's button can always restart learning; step two's only does so once the POWER code
     * is in. progressCountThread does nothing if a timer already runs, but the presenter is still
     * told to start again. The title's right button searches with whatever keyMap holds at that
     * moment.
     */
    @OnClick({R.id.back_btn, R.id.title_right_button, R.id.step_one_progress_button, R.id.step_two_progress_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.title_right_button:
                instructGetCodeParams();
                break;
            case R.id.step_one_progress_button:
                progressCountThread();
                //开始学习 接收数据包
                instructLearnParams();
                break;
            case R.id.step_two_progress_button:
                if (receiveDataType == 2) {
                    progressCountThread();
                    //开始学习 接收数据包
                    instructLearnParams();
                }
                break;
        }
    }

    /**
     * Starts a timer thread only if none is running. Every 100 ms it adds 1 to progressCount and
     * posts message 1. At 100 ticks, about 10 s, the count wraps to 0 and receiveWaitCount rises.
     * At 3 wraps, about 30 s, the thread clears isReceiving and posts a last message 1;
     * isReceivedData is still false then, so the handler shows retry. learnCodeSuccess or message
     * 2 can also clear isReceiving, which ends the loop after its current sleep.
     */
    private void progressCountThread() {
        if (!isReceiving) {
            isReceiving = true;
            isReceivedData = false;
            progressCount = 0;
            receiveWaitCount = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isReceiving) {
                        progressCount++;
                        handler.sendEmptyMessage(1);
                        if (progressCount == 100) {
                            receiveWaitCount++;
                            progressCount = 0;
                        }
                        if (receiveWaitCount == 3) {
                            isReceiving = false;
                            handler.sendEmptyMessage(1);
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    isReceiving = false;
                }
            }).start();
        }
    }

    /**
     * Message 3 marks step two done on the main thread.
     */
    private void setReceiveSuccess() {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void learnCodeSuccess(LearnCodeResponse param) {
        isReceivedData = true;
        isReceiving = false;
        if (receiveDataType == 1) {
            keyMap.put("POWER", param.getData());
            receiveDataType = 2;
            startNextLearn();
        } else {
            keyMap.put("VOLUMEUP", param.getData());
            setReceiveSuccess();
            // the presenter answers on its own thread; the search's wait dialog needs the main one
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    instructGetCodeParams();
                }
            });
        }
    }

    /**
     * Waits one second on a new thread, then asks for the next code and starts a fresh timer. The
     * pause is longer than the old timer's 100 ms sleep, so that thread sees isReceiving false and
     * exits before the new timer sets it true again.
     */
    private void startNextLearn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    receiveInfraredCodePresenter.startLearnInfraredCode();
                    progressCountThread();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void learnCodeFail(String errorMessage) {
        sendHandlerMessage(2, "error", errorMessage, handler);
    }

    @Override
    public void getCodeSuccess(HashMap<String, GetCodeResponseBean> map) {
        Log.e("success", "getCodeSuccess:" + map.toString());
        dismissProgressDialog();
    }

    @Override
    public void getCodeFail(String errorMessage) {
        sendHandlerMessage(5, "error", errorMessage, handler);
    }

    @Override
    public void SearchSuccess(String param) {
        String idxString = param + ".irxs";
        if (idx != null) {
            if (idx.contains(idxString)) {
                Intent intent = new Intent();
                if (TextUtils.equals(category, "tv"))
                    intent.setClass(SuperBowlReceiveCommandStepOneActivity.this, SuperBowlTvControllActivity.class);
                else if (TextUtils.equals(category, "ac"))
                    intent.setClass(SuperBowlReceiveCommandStepOneActivity.this, SBAirConditionerRemoteControlActivity.class);
                else if (TextUtils.equals(category, "stb"))
                    intent.setClass(SuperBowlReceiveCommandStepOneActivity.this, SBSetTopBoxRemoteControlActivity.class);
                else if (TextUtils.equals(category, "box"))
                    intent.setClass(SuperBowlReceiveCommandStepOneActivity.this, SuperBowlTvBoxControlActivity.class);
                intent.putExtra("idxs", idxString);
                intent.putExtra("brands", brand);
                intent.putExtra("category", category);
                startActivity(intent);
                finish();
            } else {
                handler.sendEmptyMessage(4);
            }
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void SearchFail(String message) {
        sendHandlerMessage(5, "error", "搜索遥控器失败", handler);
    }

    /**
     * Created on the main thread along with the activity, so every message runs there; the timer
     * thread and the presenter callbacks make all UI changes through it. Message 1 redraws
     * progress, 2 marks a failed step for retry, 3 marks step two done, 4 reports no matching
     * remote, 5 shows a search error and 6 restarts from step one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // During step one, step two stays in its waiting look; once the timer has
                    // stopped, isReceivedData picks done or retry.
                    if (receiveDataType == 1) {
                        stepOneProgressButton.setState(1);
                        // progressCount is read when the message is handled, not when it was
                        // posted, so the bar can show a later tick.
                        stepOneProgressButton.setProgress(progressCount + 0.0f);
                        stepOneProgressButton.setCurrentText("接收中......");
                        stepTwoProgressButton.setState(0);
                        stepTwoProgressButton.setCurrentText("等待接收");
                        if (!isReceiving) {
                            if (isReceivedData) {
                                stepOneProgressButton.setState(3);
                                stepOneProgressButton.setProgress(progressCount + 0.0f);
                                stepOneProgressButton.setCurrentText("接收完成");
                            } else {
                                stepOneProgressButton.setState(3);
                                stepOneProgressButton.setProgress(progressCount + 0.0f);
                                stepOneProgressButton.setCurrentText("重试");
                            }
                        }
                    } else {
                        // In step two, step one is always shown as finished.
                        stepOneProgressButton.setState(3);
                        stepOneProgressButton.setCurrentText("完成");
                        //第二个进度条30S没数据就失败重试
                        if (!isReceiving) {
                            if (isReceivedData) {
                                stepTwoProgressButton.setState(3);
                                stepTwoProgressButton.setProgress(progressCount + 0.0f);
                                stepTwoProgressButton.setCurrentText("完成");
                            } else {
                                stepTwoProgressButton.setState(3);
                                stepTwoProgressButton.setProgress(progressCount + 0.0f);
                                stepTwoProgressButton.setCurrentText("重试");
                            }
                        } else {
                            stepTwoProgressButton.setState(1);
                            stepTwoProgressButton.setProgress(progressCount + 0.0f);
                            stepTwoProgressButton.setCurrentText("接收中......");
                        }
                    }
                    break;
                case 2:
                    // Stops the timer and marks nothing received, so the active step can be
                    // retried with its button.
                    isReceiving = false;
                    isReceivedData = false;
                    if (receiveDataType == 1) {
                        stepOneProgressButton.setState(3);
                        stepOneProgressButton.setProgress(100.0f);
                        stepOneProgressButton.setCurrentText("重试");
                    } else {
                        stepTwoProgressButton.setState(3);
                        stepTwoProgressButton.setProgress(100.0f);
                        stepTwoProgressButton.setCurrentText("重试");
                    }
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String errorMessage = bundle.getString("error");
                        ToastUtil.showShortToast(errorMessage);
                    }
                    break;
                case 3:
                    // Shown as finished right away, before the search reply arrives.
                    stepTwoProgressButton.setState(3);
                    stepTwoProgressButton.setProgress(progressCount + 0.0f);
                    stepTwoProgressButton.setCurrentText("完成");
                    break;
                case 4:
                    // The search's wait dialog closes first. The first listener closes the screen;
                    // the second restarts both steps through message 6.
                    dismissProgressDialog();
                    IppDialogFactory.getInstance().showCustomDialog(SuperBowlReceiveCommandStepOneActivity.this, "遥控器型号对比失败，是否重试？", new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            IppDialogFactory.getInstance().dismissDialog();
                            finish();
                        }
                    }, new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            IppDialogFactory.getInstance().dismissDialog();
                            handler.sendEmptyMessage(6);
                        }
                    });
                    break;
                case 5:
                    dismissProgressDialog();
                    Bundle b = msg.getData();
                    if (b != null) {
                        String errorMessage = b.getString("error");
                        ToastUtil.showShortToast(errorMessage);
                    }
                    break;
                case 6:
                    reset();
                    break;
            }
        }
    };
}
