/*
 * Screen for a device with two curtain channels, each with an open button, a close button and an
 * editable name. onCreate takes the device from the launching intent, asks the server for both
 * channel names and sets up name editing. Button presses change the flags and views of their row
 * and send a command through DevController. State reports from the device arrive in
 * onMessageNotify, which posts delayed RxBus events; the subscriber set up in initRxBus turns
 * those events back into resets of the matching button. Name edits are kept in changePoint and
 * changeName until the server confirms them in onHttpRequestSuccess.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWCl;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Runs only on the main thread, so the flags and pending-name fields below are read and written
 * without locking by click handlers, focus listeners, HTTP callbacks and the RxBus consumer.
 */
public class CurtainNewTwoActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.socket_head_config)
    ImageView socketHeadConfig;
    @BindView(R.id.iv_one_left)
    ImageView ivOneLeft;
    @BindView(R.id.tv_one_left)
    TextView tvOneLeft;

    @BindView(R.id.ll_open_one)
    LinearLayout llOpenOne;
    @BindView(R.id.iv_one_right)
    ImageView ivOneRight;
    @BindView(R.id.tv_one_right)
    TextView tvOneRight;
    @BindView(R.id.ll_close_one)
    LinearLayout llCloseOne;
    @BindView(R.id.one_name)
    EditText oneName;
    @BindView(R.id.iv_two_left)
    ImageView ivTwoLeft;
    @BindView(R.id.tv_two_left)
    TextView tvTwoLeft;

    @BindView(R.id.ll_open_two)
    LinearLayout llOpenTwo;
    @BindView(R.id.iv_two_right)
    ImageView ivTwoRight;
    @BindView(R.id.tv_two_right)
    TextView tvTwoRight;
    @BindView(R.id.ll_close_two)
    LinearLayout llCloseTwo;
    @BindView(R.id.two_name)
    EditText twoName;
    @BindView(R.id.bjIvone)
    ImageView bjIvone;
    @BindView(R.id.bjIvtwo)
    ImageView bjIvtwo;
    @BindView(R.id.rl_one_name)
    RelativeLayout rlOneName;
    @BindView(R.id.rl_two_name)
    RelativeLayout rlTwoName;
    @BindView(R.id.ll_parent_light)
    LinearLayout llParentLight;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    /**
     * Device passed in the "DeviceItem" extra. onCreate closes the screen if it is null, has no
     * linker or has an empty id, so every later method can use it without checks.
     */
    private ComDevice mComDevice;
    /**
     * Each flag is true while its button shows the stop look. Any press that sets one flag also
     * clears the opposite flag of the same curtain, so open and close are never both active for
     * one channel.
     */
    private boolean oneonFlag = false;
    private boolean oneoffFlag = false;
    private boolean twooffFlag = false;
    private boolean twoonFlag = false;
    /**
     * Names last confirmed by the server for channels 1 and 2. They start empty and are compared
     * against in changeName to skip unchanged names and to reject duplicates.
     */
    private String name1 = "", name2 = "";
    /**
     * Command for the last button press: 1 when an idle open button is pressed, 0 when an idle
     * close button is pressed, 2 when a button already in its stop look is pressed again.
     */
    private int cmd;
    /**
     * Pending rename: the channel (1 or 2) and text. They are set when a name field loses focus
     * and read by the touch listener and by the CHANGE_CURTAIN_NAME success branch, so they must
     * not change between sending the request and its reply.
     */
    private int changePoint;
    private String changeName;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_curtain_two_control);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The subscriber is registered before the device check, so it is already in place when the
        // first state report can post its delayed events.
        initRxBus();
        mComDevice = (ComDevice) intent.getSerializableExtra("DeviceItem");
        if (null == mComDevice || null == mComDevice.getLinker() || TextUtils.isEmpty(mComDevice.getComDeviceId())) {
            LogUtils.e("", "参数错误，请检查后重试");
            finish();
            return;
        }
        mComDevice.isBinder();//判断是否是绑定设备
        // The parent layout takes focus so that neither name field starts focused; a focused field
        // would trigger its focus listener and lock all buttons as soon as the screen opens.
        llParentLight.setFocusable(true);
        llParentLight.setFocusableInTouchMode(true);
        llParentLight.requestFocus();
        // The reply comes back in onHttpRequestSuccess under GET_CURTAIN_NAME and fills both name
        // fields.
        ListControl.getInstance(this).getMulLightName(CMMEvent.GET_CURTAIN_NAME, mComDevice.getComDeviceId(), mComDevice.getComDeviceTypeId());
        initEditText();
    }

    /**
     * Chooses between editable and read-only names based on mComDevice.isBinder(). Only in the
     * editable case are listeners installed that lock the other controls while a name is being
     * typed and submit the rename afterwards.
     */
    private void initEditText() {
        if (mComDevice.isBinder()) {
            // A touch anywhere on the parent ends an edit. requestFocus runs first, so the focused
            // field loses focus and its listener stores changeName and changePoint before
            // changeName(...) below reads them.
            llParentLight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    llParentLight.setFocusable(true);
                    llParentLight.setFocusableInTouchMode(true);
                    llParentLight.requestFocus();
                    socketHeadConfig.setClickable(true);
                    back.setClickable(true);
                    llOpenOne.setClickable(true);
                    llCloseOne.setClickable(true);
                    llOpenTwo.setClickable(true);
                    llCloseTwo.setClickable(true);
                    // Both fields are made focusable again here, because each field's focus-gain
                    // branch turned off focus for the other field.
                    oneName.setFocusable(true);
                    twoName.setFocusableInTouchMode(true);
                    oneName.setFocusableInTouchMode(true);
                    twoName.setFocusable(true);
                    // With no edit pending, changeName is still null and changeName returns at
                    // once. Repeated touches after a rename resend nothing, because the confirmed
                    // name1 or name2 then equals the pending text.
                    changeName(changePoint, changeName);
                    // Returning false leaves the touch unconsumed, so other touch handling still
                    // runs.
                    return false;
                }
            });

            oneName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // While field one is being edited, the header, back and all four curtain
                    // buttons stop taking clicks, and field two cannot take focus. The touch
                    // listener undoes all of this.
                    if (hasFocus) {//获得焦点
                        socketHeadConfig.setClickable(false);
                        back.setClickable(false);
                        llOpenOne.setClickable(false);
                        llCloseOne.setClickable(false);
                        llOpenTwo.setClickable(false);
                        llCloseTwo.setClickable(false);
                        twoName.setFocusable(false);
                        twoName.setFocusableInTouchMode(false);
                    } else {//失去焦点
                        changeName = oneName.getText().toString();
                        changePoint = 1;
                    }
                }
            });
            twoName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {//获得焦点
                        socketHeadConfig.setClickable(false);
                        back.setClickable(false);
                        llOpenOne.setClickable(false);
                        llCloseOne.setClickable(false);
                        llOpenTwo.setClickable(false);
                        llCloseTwo.setClickable(false);
                        oneName.setFocusable(false);
                        oneName.setFocusableInTouchMode(false);
                    } else {//失去焦点
                        changeName = twoName.getText().toString();
                        changePoint = 2;
                    }
                }
            });
        } else {
            // For a device that is not bound, names are read-only: the fields cannot take focus,
            // their drawables and the edit icons are removed, and the config button is hidden so
            // DeviceDetailActivity cannot be opened.
            oneName.setFocusable(false);
            twoName.setFocusable(false);
            oneName.setFocusableInTouchMode(false);
            twoName.setFocusableInTouchMode(false);
            socketHeadConfig.setClickable(false);
            socketHeadConfig.setVisibility(View.INVISIBLE);
            oneName.setCompoundDrawables(null, null, null, null);
            twoName.setCompoundDrawables(null, null, null, null);
            bjIvone.setVisibility(View.INVISIBLE);
            bjIvtwo.setVisibility(View.INVISIBLE);
        }

    }

    @OnClick({2131820845, 2131821170, 2131821171, 2131821174, 2131821181, 2131821184, 2131821179, 2131821188})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.socket_head_config:
                startActivity(new Intent(this, DeviceDetailActivity.class).putExtra("DeviceItem", mComDevice));
                break;
            case R.id.ll_open_one:
                // Example: with both flags false, a first press on open-one sets cmd to 1, shows
                // the stop label and resets close-one to idle. A second press sets cmd to 2 and
                // returns open-one to idle.
                if (!oneonFlag) {
                    cmd = 1;
                    oneonFlag = true;
                    ivOneLeft.setImageResource(R.drawable.curtain_open_stop);
                    tvOneLeft.setText("停止");
                    tvOneLeft.setTextColor(getResources().getColor(R.color.white));
                    llOpenOne.setBackground(getResources().getDrawable(R.drawable.curtainbc));

                    oneoffFlag = false;
                    ivOneRight.setImageResource(R.drawable.curtain_closed);
                    tvOneRight.setText("关闭");
                    tvOneRight.setTextColor(getResources().getColor(R.color.color_999999));
                    llCloseOne.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    cmd = 2;
                    oneonFlag = false;
                    ivOneLeft.setImageResource(R.drawable.curtain_open);
                    tvOneLeft.setText("打开");
                    tvOneLeft.setTextColor(getResources().getColor(R.color.color_999999));
                    llOpenOne.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // The command is sent on every press, whichever branch ran, so the device always
                // receives the same cmd that the views now show.
                DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG,
                        mComDevice.getLinker(), mComDevice.getComDeviceId(), mComDevice.getProductid(), CMMServiceEvent.CHANGE_CURTAIN, 1, cmd);
                break;
            case R.id.ll_close_one:
                // The close button is the mirror of open: cmd 0 when it goes into its stop look,
                // cmd 2 when it is pressed again. Starting a close also clears the open state of
                // the same curtain.
                if (!oneoffFlag) {
                    cmd = 0;
                    oneoffFlag = true;
                    ivOneRight.setImageResource(R.drawable.curtain_closed_stop);
                    tvOneRight.setText("停止");
                    tvOneRight.setTextColor(getResources().getColor(R.color.white));
                    llCloseOne.setBackground(getResources().getDrawable(R.drawable.curtainbc));

                    oneonFlag = false;
                    ivOneLeft.setImageResource(R.drawable.curtain_open);
                    tvOneLeft.setText("打开");
                    tvOneLeft.setTextColor(getResources().getColor(R.color.color_999999));
                    llOpenOne.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    cmd = 2;
                    oneoffFlag = false;
                    ivOneRight.setImageResource(R.drawable.curtain_closed);
                    tvOneRight.setText("关闭");
                    tvOneRight.setTextColor(getResources().getColor(R.color.color_999999));
                    llCloseOne.setBackgroundColor(getResources().getColor(R.color.white));
                }
                DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG,
                        mComDevice.getLinker(), mComDevice.getComDeviceId(), mComDevice.getProductid(), CMMServiceEvent.CHANGE_CURTAIN, 1, cmd);
                break;
            case R.id.ll_open_two:
                // Same toggle as open-one, but for channel 2 views and flags, and the command is
                // sent with channel 2.
                if (!twoonFlag) {
                    cmd = 1;
                    twoonFlag = true;
                    ivTwoLeft.setImageResource(R.drawable.curtain_open_stop);
                    tvTwoLeft.setText("停止");
                    tvTwoLeft.setTextColor(getResources().getColor(R.color.white));
                    llOpenTwo.setBackground(getResources().getDrawable(R.drawable.curtainbc));

                    twooffFlag = false;
                    ivTwoRight.setImageResource(R.drawable.curtain_closed);
                    tvTwoRight.setText("关闭");
                    tvTwoRight.setTextColor(getResources().getColor(R.color.color_999999));
                    llCloseTwo.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    cmd = 2;
                    twoonFlag = false;
                    ivTwoLeft.setImageResource(R.drawable.curtain_open);
                    tvTwoLeft.setText("打开");
                    tvTwoLeft.setTextColor(getResources().getColor(R.color.color_999999));
                    llOpenTwo.setBackgroundColor(getResources().getColor(R.color.white));
                }
                DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG,
                        mComDevice.getLinker(), mComDevice.getComDeviceId(), mComDevice.getProductid(), CMMServiceEvent.CHANGE_CURTAIN, 2, cmd);
                break;
            case R.id.ll_close_two:
                // Same toggle as close-one, applied to channel 2.
                if (!twooffFlag) {
                    cmd = 0;
                    twooffFlag = true;
                    ivTwoRight.setImageResource(R.drawable.curtain_closed_stop);
                    tvTwoRight.setText("停止");
                    tvTwoRight.setTextColor(getResources().getColor(R.color.white));
                    llCloseTwo.setBackground(getResources().getDrawable(R.drawable.curtainbc));

                    twoonFlag = false;
                    ivTwoLeft.setImageResource(R.drawable.curtain_open);
                    tvTwoLeft.setText("打开");
                    tvTwoLeft.setTextColor(getResources().getColor(R.color.color_999999));
                    llOpenTwo.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    cmd = 2;
                    twooffFlag = false;
                    ivTwoRight.setImageResource(R.drawable.curtain_closed);
                    tvTwoRight.setText("关闭");
                    tvTwoRight.setTextColor(getResources().getColor(R.color.color_999999));
                    llCloseTwo.setBackgroundColor(getResources().getColor(R.color.white));
                }
                DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG,
                        mComDevice.getLinker(), mComDevice.getComDeviceId(), mComDevice.getProductid(), CMMServiceEvent.CHANGE_CURTAIN, 2, cmd);
                break;

        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // Both branches update only local state and views; the request itself was sent from
        // onCreate or changeName.
        switch (task.getEvent()) {
            case CMMEvent.GET_CURTAIN_NAME:
                MulLightResult result = (MulLightResult) task.getData();
                // Names are applied only when the list has exactly two entries. Example: entries
                // with points 2 and 1 fill name2 and name1 in that order. A list of one or three
                // entries, or a null result, leaves both fields unchanged. An entry with any other
                // point is ignored.
                if (null != result && null != result.getNamelist() && result.getNamelist().size() == 2) {
                    for (MulLightNameInfo info : result.getNamelist()) {
                        if (info.getPoint() == 1) {
                            name1 = info.getNickname();
                        } else if (info.getPoint() == 2) {
                            name2 = info.getNickname();
                        }
                    }
                    oneName.setText(name1);
                    twoName.setText(name2);
                }
                break;
            case CMMEvent.CHANGE_CURTAIN_NAME:
                // The confirmed name goes to the channel stored in changePoint. A pending point
                // other than 1 or 2 updates nothing.
                switch (changePoint) {
                    case 1:
                        name1 = changeName;
                        oneName.setText(name1);
                        break;
                    case 2:
                        name2 = changeName;
                        twoName.setText(name2);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
    }

    /**
     * Checks a rename before sending it. Empty text and an unchanged name do nothing. A name equal
     * to the other channel's name shows a toast and is dropped. Example: with name1 "A" and name2
     * "B", point 1 with "B" is rejected, "A" is skipped, and "C" is sent. A point other than 1 or
     * 2 skips the checks and is sent.
     */
    private void changeName(int point, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        switch (point) {
            case 1:
                if (name.equals(name1)) {
                    return;
                }
                if (name.equals(name2)) {
                    MyToast.makeText(getResources().getString(R.string.nickname_exit), true, true).show();
                    return;
                }
                break;
            case 2:
                if (name.equals(name2)) {
                    return;
                }
                if (name.equals(name1)) {
                    MyToast.makeText(getResources().getString(R.string.nickname_exit), true, true).show();
                    return;
                }
                break;
        }
        // The checked values are stored again so the CHANGE_CURTAIN_NAME success branch applies
        // exactly what was sent, even if changeName was called with other arguments.
        changePoint = point;
        changeName = name;
        ListControl.getInstance(this).modifyMulLightName(CMMEvent.CHANGE_CURTAIN_NAME, mComDevice.getComDeviceId(), changePoint, changeName, AccountUtils.getInstance().getUserID(this));
    }

    /**
     * 监听设备状态上报
     */
    @Override
    protected void onMessageNotify(int requestAction, HttpRequestTask task) {
        super.onMessageNotify(requestAction, task);
        // Only REPORT_CL_TWO is handled. The latest state for this device is read from CMMDatas,
        // and with no stored state nothing happens.
        if (task.getEvent() == MsgWhat.REPORT_CL_TWO) {
            Log.e("REPORT_CL_TWO", "onMessageNotify: ");
            BWCl item = CMMDatas.getInstance().getClState(mComDevice.getComDeviceId());
            if (item == null) {
                return;
            }
            // Devstate 0 schedules a reset of the close button (event 10008 for point 1, 10020
            // otherwise). Any other devstate schedules a reset of the open button (10021 for point
            // 1, 10022 otherwise). Any point other than 1 is treated as channel 2.
            if (item.getDevstate() == 0) {
                if (item.getPoint() == 1) {
                    // The reset is posted through RxBus after 10000 ms, not applied directly, so
                    // the button keeps its stop look for ten seconds after the report.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RxBus.getInstance().post(new MsgEvent<>(10008, 0, ""));
                        }
                    }, 10000);

                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RxBus.getInstance().post(new MsgEvent<>(10020, 0, ""));
                        }
                    }, 10000);
                }
            } else {
                if (item.getPoint() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RxBus.getInstance().post(new MsgEvent<>(10021, 0, ""));
                        }
                    }, 10000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RxBus.getInstance().post(new MsgEvent<>(10022, 0, ""));
                        }
                    }, 10000);
                }
            }

        }
    }

    /**
     * Subscribes to every MsgEvent on the bus and handles it on the main thread, so the view
     * updates are allowed. The subscription is passed to addRxDestroy. Events with any other
     * request code are ignored.
     */
    private void initRxBus() {
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgEvent>() {
                    @Override
                    public void accept(@NonNull MsgEvent event) throws Exception {
                        // Each code resets exactly one button to its idle look and clears its
                        // flag, without sending a command. Any sender on the shared bus that posts
                        // one of these codes has the same effect.
                        if (event.getRequest() == 10008) {
                            oneoffFlag = false;
                            ivOneRight.setImageResource(R.drawable.curtain_closed);
                            tvOneRight.setText("关闭");
                            tvOneRight.setTextColor(getResources().getColor(R.color.color_999999));
                            llCloseOne.setBackgroundColor(getResources().getColor(R.color.white));
                        } else if (event.getRequest() == 10020) {
                            twooffFlag = false;
                            ivTwoRight.setImageResource(R.drawable.curtain_closed);
                            tvTwoRight.setText("关闭");
                            tvTwoRight.setTextColor(getResources().getColor(R.color.color_999999));
                            llCloseTwo.setBackgroundColor(getResources().getColor(R.color.white));
                        } else if (event.getRequest() == 10021) {
                            oneonFlag = false;
                            ivOneLeft.setImageResource(R.drawable.curtain_open);
                            tvOneLeft.setText("打开");
                            tvOneLeft.setTextColor(getResources().getColor(R.color.color_999999));
                            llOpenOne.setBackgroundColor(getResources().getColor(R.color.white));
                        } else if (event.getRequest() == 10022) {
                            twoonFlag = false;
                            ivTwoLeft.setImageResource(R.drawable.curtain_open);
                            tvTwoLeft.setText("打开");
                            tvTwoLeft.setTextColor(getResources().getColor(R.color.color_999999));
                            llOpenTwo.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                }));
    }
}
