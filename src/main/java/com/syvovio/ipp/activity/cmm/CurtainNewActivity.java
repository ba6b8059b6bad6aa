/*
 * Controls a curtain with native open and close buttons, each of which toggles between starting a
 * movement and stopping it. onCreate binds the views, registers an RxBus listener, and reads the
 * device from the "DeviceItem" extra; it finishes early if that extra is incomplete. A click sends
 * 1 for open, 0 for close or 2 for stop through DevController, flips onFlag or offFlag, and
 * restyles the buttons. When a REPORT_CL notification arrives, an RxBus event is posted ten
 * seconds later, and the listener uses it to return the matching button to idle. A 10010 event
 * renames the device.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWCl;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CurtainNewActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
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
    @BindView(R.id.ll_parent_light)
    LinearLayout llParentLight;
    @BindView(R.id.curtain_name)
    TextView curtainName;
    @BindView(R.id.socket_head_config)
    ImageView socketHeadConfig;

    /**
     * Taken from the "DeviceItem" extra. It must be non-null, with a linker and a non-empty id, or
     * the activity finishes.
     */
    private ComDevice mComDevice;
    /**
     * Code of the last command sent: 1 opens, 0 closes, 2 stops.
     */
    private int cmd;

    /**
     * True while the open button shows its stop look, and offFlag works the same way for close.
     * Starting one direction clears the other, and the RxBus resets only clear flags, so the two
     * are never true at once.
     */
    private boolean onFlag = false;
    private boolean offFlag = false;

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.bw_curtain_one_control);
        ButterKnife.bind(this);
        Intent intent = this.getIntent();
        // Registered before the device check, so the subscription is handed to addRxDestroy even
        // when the activity finishes early.
        initRxBus();
        mComDevice = (ComDevice) intent.getSerializableExtra("DeviceItem");
        if (mComDevice == null || mComDevice.getLinker() == null || TextUtils.isEmpty(mComDevice.getComDeviceId())) {
            LogUtils.e("", "参数错误，请检查后重试");
            finish();
            return;
        }
        curtainName.setText(mComDevice.getComDeviceName());
        // A device that is not bound hides its settings icon. INVISIBLE, unlike GONE, keeps the
        // icon's space in the layout.
        if(!mComDevice.isBinder()){
            socketHeadConfig.setClickable(false);
            socketHeadConfig.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.back, R.id.socket_head_config, R.id.ll_open_one, R.id.ll_close_one})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.socket_head_config:
                startActivity(new Intent(CurtainNewActivity.this, DeviceDetailActivity.class).putExtra("DeviceItem", mComDevice));
                break;
            case R.id.ll_open_one:
                // A second press while opening sends stop (2) and restores the idle open look. The
                // close button is already idle, because starting to open reset it.
                if (onFlag) {
                    cmd = 2;
                    onFlag = false;
                    ivOneLeft.setImageResource(R.drawable.curtain_open);
                    tvOneLeft.setText("打开");
                    tvOneLeft.setTextColor(getResources().getColor(R.color.color_999999));
                    llOpenOne.setBackground(getResources().getDrawable(R.drawable.light_round_down_bg));
                } else {
                    // Starting to open sends 1 and gives the open button its stop look. The close
                    // button is reset because only one direction can be active.
                    cmd = 1;
                    onFlag = true;
                    ivOneLeft.setImageResource(R.drawable.curtain_open_stop);
                    tvOneLeft.setText("停止");
                    tvOneLeft.setTextColor(getResources().getColor(R.color.white));
                    llOpenOne.setBackground(getResources().getDrawable(R.drawable.curtainbc));

                    offFlag = false;
                    ivOneRight.setImageResource(R.drawable.curtain_closed);
                    tvOneRight.setText("关闭");
                    tvOneRight.setTextColor(getResources().getColor(R.color.color_999999));
                    llCloseOne.setBackground(getResources().getDrawable(R.drawable.light_round_down_bg));
                }
                // The command goes out in both branches with no progress dialog. The buttons have
                // already changed, whatever the device replies.
                DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG, mComDevice.getLinker(), mComDevice.getComDeviceId(), mComDevice.getProductid(), CMMServiceEvent.CHANGE_CURTAIN, 1, cmd);
                break;
            case R.id.ll_close_one:
                // Mirrors the open branch: a second press sends stop (2), otherwise 0 is sent and
                // the open button is reset.
                if (offFlag) {
                    cmd = 2;
                    offFlag = false;
                    ivOneRight.setImageResource(R.drawable.curtain_closed);
                    tvOneRight.setText("关闭");
                    tvOneRight.setTextColor(getResources().getColor(R.color.color_999999));
                    llCloseOne.setBackground(getResources().getDrawable(R.drawable.light_round_down_bg));
                } else {
                    cmd = 0;
                    offFlag = true;
                    ivOneRight.setImageResource(R.drawable.curtain_closed_stop);
                    tvOneRight.setText("停止");
                    tvOneRight.setTextColor(getResources().getColor(R.color.white));
                    llCloseOne.setBackground(getResources().getDrawable(R.drawable.curtainbc));

                    onFlag = false;
                    ivOneLeft.setImageResource(R.drawable.curtain_open);
                    tvOneLeft.setText("打开");
                    tvOneLeft.setTextColor(getResources().getColor(R.color.color_999999));
                    llOpenOne.setBackground(getResources().getDrawable(R.drawable.light_round_down_bg));
                }
                DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG, mComDevice.getLinker(), mComDevice.getComDeviceId(), mComDevice.getProductid(), CMMServiceEvent.CHANGE_CURTAIN, 1, cmd);
                break;
        }
    }

    @Override
    protected void onMessageNotify(int event, HttpRequestTask task) {
        super.onMessageNotify(event, task);
        if (task.getEvent() == MsgWhat.REPORT_CL) {
            // The state is read from the CMMDatas cache by this device's id, and the report is
            // ignored if nothing is cached yet.
            BWCl bwCl = CMMDatas.getInstance().getClState(mComDevice.getComDeviceId());
            if (bwCl == null) {
                return;
            }
            Log.e("lss", "onMessageNotify: "+bwCl.getDevstate());
            // State 0 schedules event 10009, which resets the close button. Any other state
            // schedules 10019, which resets the open button. For example, a report of state 1
            // returns the open button to "打开" ten seconds later.
            if(bwCl.getDevstate()==0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getInstance().post(new MsgEvent<String>(10009, 0, ""));
                    }
                }, 10*1000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getInstance().post(new MsgEvent<String>(10019, 0, ""));
                    }
                }, 10*1000);

            }
        }
    }

    /*************************
     *initRxBus
     ***********************/
    private void initRxBus() {
        // Every MsgEvent posted to RxBus reaches this listener and is filtered by request code;
        // codes other than the three below are ignored. observeOn keeps the view updates on the
        // main thread.
        Disposable disposable = RxBus.getInstance().register(MsgEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MsgEvent>() {
            @Override
            public void accept(@NonNull MsgEvent aBoolean) throws Exception {
                if (aBoolean.getRequest() == 10009) {
                    offFlag = false;
                    ivOneRight.setImageResource(R.drawable.curtain_closed);
                    tvOneRight.setText("关闭");
                    tvOneRight.setTextColor(getResources().getColor(R.color.color_999999));
                    llCloseOne.setBackground(getResources().getDrawable(R.drawable.light_round_down_bg));
                } else if (aBoolean.getRequest() == 10019) {
                    onFlag = false;
                    ivOneLeft.setImageResource(R.drawable.curtain_open);
                    tvOneLeft.setText("打开");
                    tvOneLeft.setTextColor(getResources().getColor(R.color.color_999999));
                    llOpenOne.setBackground(getResources().getDrawable(R.drawable.light_round_down_bg));
                } else if (aBoolean.getRequest() == 10010) {
                    // Event 10010 carries a new name in its message. The name also goes into
                    // mComDevice, so the next DeviceDetailActivity launch receives it.
                    curtainName.setText(aBoolean.getMsg());
                    mComDevice.setComDeviceName(aBoolean.getMsg());
                }
            }
        });
        // Hands the subscription to the base class for disposal.
        addRxDestroy(disposable);

    }


}
