/*
 * Modal dialog that asks a presenter to learn an infrared code and animates a progress button
 * while it waits. show() and a permitted tap on the progress button both reset the counters, start
 * a ticker thread and send the learn request. The ticker and the presenter callbacks both post
 * messages 1 and 2 to the handler, which updates the button's state, progress and text. The flags
 * isReceiveData and isReceiveing and the counter repeatCount can stop the ticker from either side.
 * Each loop pass checks that it is still progressThread, so starting a new ticker makes any older
 * one exit.
 */
package com.syvovio.ipp.activity.connect.superbowl.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlLearnCodeCallBack;
import com.syvovio.ipp.activity.connect.superbowl.presenters.SuperBowlReceiveInfraredCodePresenter;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.utils.ToastUtil;

public class ReceiveInfraredCodeDialog extends Dialog implements SuperBowlLearnCodeCallBack {

    /**
     * Created on the first start and reused afterwards; agt and me are written again on every
     * start.
     */
    private LearnCodeParams learnCodeParams;
    private Context context;
    private SuperBowlReceiveInfraredCodePresenter superBowlReceiveInfraredCodePresenter;
    private learnInfraredCallBack learnInfraredCallBack;
    @BindView(R.id.close_btn)
    TextView closeBtn;
    @BindView(R.id.dialog_content)
    TextView dialogContent;
    @BindView(R.id.receive_btn_progress)
    DownloadProgressButton receiveBtnProgress;
    private String progressColor = "#FDE13C";
    private String progressBackColor = "#E0C628";
    /**
     * Ticks in the current pass, from 1 to 100 and then back to 0; the handler shows this value
     * directly as the progress.
     */
    private int count = 0;
    private boolean isReceiveData;
    /**
     * Count of finished 100-tick passes; the ticker stops at 3, and closing the dialog forces it
     * to 3.
     */
    private int repeatCount = 0;
    private boolean isReceiveing;
    /**
     * Holds the newest ticker; any older ticker sees it no longer matches and leaves its loop.
     */
    private volatile Thread progressThread;

    public ReceiveInfraredCodeDialog(Context context, int theme, ReceiveInfraredCodeDialog.learnInfraredCallBack learnInfraredCallBack) {
        super(context, theme);
        this.context = context;
        superBowlReceiveInfraredCodePresenter = new SuperBowlReceiveInfraredCodePresenter(context);
        this.learnInfraredCallBack = learnInfraredCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_receive_infraredcode);

        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because receiveBtnProgress is null until then. The color
        // setters only take effect if they are called before onCreate, which runs on the first
        // show.
        initProgressColor();
    }

    public void setProgressColor(String progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressBackColor(String progressBackColor) {
        this.progressBackColor = progressBackColor;
    }

    public void setReceiveData(boolean isReceiveData) {
        this.isReceiveData = isReceiveData;
    }

    private void initProgressColor() {
        receiveBtnProgress.setShowBorder(false);
        receiveBtnProgress.setProgressBtnColor(progressColor);
        receiveBtnProgress.setSecondBackgroundColor(progressBackColor);
    }

    public void startReceiveInfrared() {
        if (learnCodeParams == null) {
            learnCodeParams = new LearnCodeParams();
        }
        learnCodeParams.setAgt(ConstantsSb.SB_AGT);
        learnCodeParams.setMe(ConstantsSb.SB_ME);

        // The presenter is given this dialog as its callback, so its result comes back through
        // learnCodeSuccess or learnCodeFail.
        superBowlReceiveInfraredCodePresenter.setLearnCodeParams(learnCodeParams);
        superBowlReceiveInfraredCodePresenter.setSuperBowlLearnCodeCallBack(this);
        superBowlReceiveInfraredCodePresenter.startLearnInfraredCode();
    }

    @Override
    public void learnCodeSuccess(LearnCodeResponse learnCodeResponse) {

        isReceiveing = false;
        setReceiveData(true);
        learnInfraredCallBack.learnInfraredSuccess(learnCodeResponse);
        // isReceiveData is set first, so this message draws the full completed bar and the ticker
        // stops at its next check.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void learnCodeFail(String failReason) {
        setReceiveData(false);

        isReceiveing = false;
        // Message 2 shows the retry state at the current count.
        handler.sendEmptyMessage(2);
        learnInfraredCallBack.learnInfraredFail(failReason);

    }


    @OnClick(R.id.close_btn)
    public void onViewClicked() {
        dismiss();
        // Forcing repeatCount to 3 ends the ticker loop, so it stops posting after the dialog is
        // dismissed.
        repeatCount = 3;
    }

    @OnClick(R.id.receive_btn_progress)
    public void onProgressClicked() {
        // Taps are ignored while a learn is running, unless three passes have ended or the dialog
        // was closed.
        if (isReceiveing && repeatCount < 3) {
            return;
        }
        progressAutoGo();
        startReceiveInfrared();
    }

    @Override
    public void show() {
        super.show();
        progressAutoGo();
        startReceiveInfrared();
    }

    public void progressAutoGo() {
        count = 0;
        repeatCount = 0;

        isReceiveData = false;
        isReceiveing = true;
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop stops on success, after three passes, when a callback clears
                // isReceiveing, or when a newer ticker replaces this one.
                while (!isReceiveData && repeatCount < 3 && isReceiveing
                        && Thread.currentThread() == progressThread) {
                    count++;
                    handler.sendEmptyMessage(1);
                    // Each tick sleeps 100 ms, so a pass of 100 ticks takes about 10 s. The third
                    // pass ends near 30 s, posts message 2, and the loop then exits because
                    // repeatCount is 3.
                    if (count == 100) {
                        repeatCount++;
                        count = 0;
                        if (repeatCount == 3) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        progressThread.start();
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the dialog. Ticker messages therefore change the views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    receiveBtnProgress.setState(1);
                    receiveBtnProgress.setProgress(0.0f+count);
                    receiveBtnProgress.setCurrentText("接收中......");
                    // A completed learn overrides the in-progress look within the same message.
                    if (isReceiveData) {
                        receiveBtnProgress.setState(3);
                        receiveBtnProgress.setProgress(100f);
                        receiveBtnProgress.setCurrentText("接收完成");
                    }
                    break;
                case 2:
                    // The toast appears only while the dialog is visible, so a timeout after the
                    // dialog closes stays silent.
                    if (isShowing()) {
                        ToastUtil.showShortToast("获取命令失败");
                    }
                    receiveBtnProgress.setState(3);
                    receiveBtnProgress.setProgress(0.0f+count);
                    receiveBtnProgress.setCurrentText("重试");
                    break;
            }
        }
    };

    /**
     * Implemented by the dialog's owner. It receives each learn result after the dialog has
     * updated its own flags.
     */
    public interface learnInfraredCallBack {
        void learnInfraredSuccess(LearnCodeResponse learnCodeResponse);

        void learnInfraredFail(String failReason);
    }

}
