/*
 * Binds a gateway to the current account on the Fz platform and then on the device cloud, under a
 * three-minute countdown. The gateway's serial number arrives as the "sn" extra. Each server reply
 * arrives in onHttpRequestSuccess, onHttpRequestError or a device-cloud callback, and is turned
 * into a message code posted to mHandler. handleMessage then starts the next request, so the steps
 * run as a chain: Fz bind, cloud register, cloud bind, and, if the cloud reports the gateway
 * already bound, a check of this account's device list. The chain leads to the door-lock binding
 * screen, the bind-failed screen, or a toast and a return to the main screen, and each of these
 * exits cancels the shared countDownTimer, whose own end leads to the failure screen.
 */
package com.syvovio.ipp.activity.fzlock.bind;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fzlock.FzAccountUtils;
import com.syvovio.ipp.activity.fzlock.FzLockController;
import com.syvovio.ipp.activity.fzlock.bean.FzBindHostResult;
import com.syvovio.ipp.activity.fzlock.bean.FzGetDevListResult;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.AsynDeviceCloudInterface;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.ResultCallBack;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.syvovio.ipp2.device.manager.IPPDevice;

import java.util.List;

public class BindFzHostActivity extends BaseActivity {
    private String TAG = "BindFzHostActivity";

    private ImageView backIv;
    private TextView leftTimeTv;
    private RoundProgressBar bindProgress;
    /**
     * Shared by all exits; cancelTimer cancels it and sets it to null, so only the first exit to
     * run stops it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Message codes for mHandler: each names the outcome of one step, and handleMessage picks the
     * next step from it, so the values only need to differ from one another.
     */
    private final int BIND_TOFZ_SUCCEED_MSG = 0x01;       //网关绑定到凡卓平台成功消息
    private final int BIND_TOFZ_FAILED_MSG = 0x02;        //网关绑定到凡卓平台失败消息
    private final int REGISTER_SUCCEED_MSG = 0x03;        //凡卓网关注册到长虹设备云成功消息
    private final int REGISTER_FAILED_MSG = 0x04;         //凡卓网关注册到长虹设备云失败消息
    private final int BIND_TOCH_FAILED_MSG = 0x05;        //凡卓网关绑定到长虹设备云失败消息
    private final int BIND_TOCH_SUCCEED_MSG = 0x06;       //凡卓网关绑定到长虹设备云成功消息
    private final int ALREADY_BOUND_TOCH_MSG = 0x07;      //凡卓网关已经绑定到长虹设备云消息
    private final int ALREADY_BOUND_TOCH_SELF_MSG = 0x08; //凡卓网关被指定到该账号
    private final int ALREADY_BOUND_TOCH_OTHER_MSG = 0x09;//凡卓网关被指定到其他账号

    private Handler mHandler;
    /**
     * Gateway serial number from the "sn" extra; it is sent in every bind, register and cloud-bind
     * request and compared against the account's device list.
     */
    private String fzLinkerId;
    /**
     * Device type sent with the Fz bind request; nothing here changes it from 0.
     */
    private int devtype = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fzlock_hostbinding_activity);

        backIv = (ImageView)findViewById(R.id.fzlock_hostbinding_back);
        backIv.setOnClickListener(this.singleClickListener);
        leftTimeTv = (TextView)findViewById(R.id.fzlock_hostbinding_left_time);
        bindProgress = (RoundProgressBar)findViewById(R.id.fzlock_hostbinding_progress);

        initData();
    }

    @Override
    public void onBackPressed() {
        exitReconising();
    }

    public void initData() {

        // Created while onCreate runs, so the handler belongs to the UI thread, and the steps and
        // screen changes in handleMessage run there whatever thread posted the message.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // After the user confirmed exit, replies still arriving take no further step.
                if (isFinishing())
                {
                    return;
                }
                switch (msg.what)
                {
                    // The gateway is bound on the Fz platform now, or was already per the Fz
                    // device-list check, so register it on the device cloud using the sn for both
                    // id arguments. The callback only posts a message, so the next step runs in
                    // handleMessage.
                    case BIND_TOFZ_SUCCEED_MSG:
                        LogUtils.d(TAG, "网关绑定到凡卓平台成功，将设备注册到长虹设备云");
                        try {
                            AsynDeviceCloudInterface.getInstance().dev_register(fzLinkerId, "SMH01_DBELL1-kZMVHGVHaV",
                                    fzLinkerId, "abc", "00-00-00-00-00-00", new ResultCallBack() {
                                        @Override
                                        public void onResult(String s, DevUsrNetData devUsrNetData) {
                                            // SUCCESS and ERR_CODE_08 (logged as the device
                                            // already existing) both count as registered, so an
                                            // already-registered gateway still goes on to cloud
                                            // binding.
                                            if (devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code)
                                                    || devUsrNetData.getCode().equals(DeviceErr.ERR_CODE_08.code))
                                            {
                                                if (devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code))
                                                {
                                                    LogUtils.d(TAG, "注册成功" + devUsrNetData.getCode());
                                                }
                                                else
                                                {
                                                    LogUtils.d(TAG, "设备已经存在"+devUsrNetData.getCode());
                                                }
                                                Message msg = Message.obtain();
                                                msg.what = REGISTER_SUCCEED_MSG;
                                                mHandler.sendMessage(msg);
                                            }
                                            else
                                            {
                                                // Any other code stops the countdown and ends on the
                                                // failure screen through REGISTER_FAILED_MSG.
                                                LogUtils.d(TAG, "注册失败：" + devUsrNetData.getCode());
                                                cancelTimer();
                                                Message msg = Message.obtain();
                                                msg.what = REGISTER_FAILED_MSG;
                                                mHandler.sendMessage(msg);
                                            }
                                        }
                                    });
                        } catch (IPPUserException e) {
                            e.printStackTrace();
                        }
                        break;

                    case BIND_TOFZ_FAILED_MSG:
                        LogUtils.d(TAG, "网关绑定到凡卓平台失败");
                        toBindFailedActivity();
                        break;

                    // Binds the registered gateway to the current account on the device cloud.
                    // SUCCESS goes on to door-lock binding, ERR_CODE_13 (logged as already bound)
                    // starts the ownership check, and any other code goes to the failure screen.
                    case REGISTER_SUCCEED_MSG:
                        try {
                            AsynDeviceCloudInterface.getInstance().bindlinker(fzLinkerId, "SMH01_DBELL1-kZMVHGVHaV",
                                    "SMH01_DBELL1-kZMVHGVHaV", "", new ResultCallBack() {
                                        @Override
                                        public void onResult(String s, DevUsrNetData devUsrNetData) {
                                            LogUtils.d(TAG, "DeviceErr::" + devUsrNetData.getCode());
                                            if (devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code))
                                            {
                                                LogUtils.d(TAG, "绑定到长虹设备云成功" + devUsrNetData.getCode());
                                                Message msg = Message.obtain();
                                                msg.what = BIND_TOCH_SUCCEED_MSG;
                                                mHandler.sendMessage(msg);
                                            }
                                            else if (devUsrNetData.getCode().equals(DeviceErr.ERR_CODE_13.code))
                                            {
                                                LogUtils.d(TAG, "该设备已经被绑定" + devUsrNetData.getCode());
                                                Message msg = Message.obtain();
                                                msg.what = ALREADY_BOUND_TOCH_MSG;
                                                mHandler.sendMessage(msg);
                                            }
                                            else
                                            {
                                                LogUtils.d(TAG, "绑定到长虹设备云失败"+devUsrNetData.getCode());
                                                Message msg = Message.obtain();
                                                msg.what = BIND_TOCH_FAILED_MSG;
                                                mHandler.sendMessage(msg);
                                            }
                                        }
                                    });
                        } catch (IPPUserException e) {
                            e.printStackTrace();
                        }
                        break;

                    case REGISTER_FAILED_MSG:
                        LogUtils.d(TAG, "注册失败");
                        toBindFailedActivity();
                        break;

                    case BIND_TOCH_FAILED_MSG:
                        LogUtils.d(TAG, "绑定到长虹设备云失败");
                        toBindFailedActivity();
                        break;

                    case BIND_TOCH_SUCCEED_MSG:
                        LogUtils.d(TAG, "绑定到长虹设备云成功");

                        toBindDoorLock(fzLinkerId);
                        break;

                    // The cloud reports the gateway as bound already, so fetch the devices bound
                    // to this account to tell whether it is bound here or to another account.
                    case ALREADY_BOUND_TOCH_MSG:
                        try {
                            AsynDeviceCloudInterface.getInstance().getBindDeviceList("0", "", new ResultCallBack() {
                                @Override
                                public void onResult(String s, DevUsrNetData devUsrNetData) {
                                    LogUtils.d(TAG, "获取绑定的设备列表结果：：" + devUsrNetData.getCode());

                                    List<IPPDevice> bindedList = devUsrNetData.getBindDeviceList();
                                    // A match posts SELF and breaks, so the last-item check never
                                    // fires after a match. Reaching the last item without a match
                                    // posts OTHER. An empty list also counts as another account's
                                    // binding. A list that could not be got, or a failed request (whose
                                    // reply may still carry a list), ends on the failure screen.
                                    if (bindedList == null || !devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code)) {
                                        Message msg = Message.obtain();
                                        msg.what = BIND_TOCH_FAILED_MSG;
                                        mHandler.sendMessage(msg);
                                    }
                                    else if (bindedList.size() != 0) {
                                        // Example with two items: if the sn equals the second
                                        // item's, index 0 neither matches nor is last, then index
                                        // 1 matches, posts SELF and breaks. If the sn matches
                                        // neither, index 1 is the last, so OTHER is posted once.
                                        for (int count = 0; count < bindedList.size(); count++) {
                                            if (fzLinkerId.equals(bindedList.get(count).getSn())) {
                                                LogUtils.d(TAG, "该设备已经被绑定");
                                                Message msg = Message.obtain();
                                                msg.what = ALREADY_BOUND_TOCH_SELF_MSG;
                                                mHandler.sendMessage(msg);
                                                break;
                                            }
                                            if (count == (bindedList.size() - 1)) {
                                                LogUtils.d(TAG, "该设备已经被其他账号绑定");
                                                Message msg = Message.obtain();
                                                msg.what = ALREADY_BOUND_TOCH_OTHER_MSG;
                                                mHandler.sendMessage(msg);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        LogUtils.d(TAG, "账号下没有绑定设备：该设备已经被其他账号绑定");
                                        Message msg = Message.obtain();
                                        msg.what = ALREADY_BOUND_TOCH_OTHER_MSG;
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            });
                        } catch (IPPUserException e) {
                            e.printStackTrace();
                        }

                        break;

                    // Already bound to this account, so go on exactly as after a successful cloud
                    // bind.
                    case ALREADY_BOUND_TOCH_SELF_MSG:

                        toBindDoorLock(fzLinkerId);
                        break;

                    // Bound to another account: stop the countdown, show the toast, and return to
                    // the main screen rather than the failure screen.
                    case ALREADY_BOUND_TOCH_OTHER_MSG:

                        cancelTimer();
                        MyToast.makeText(getResources().getString(R.string.host_boun_byother),
                                true, true).show();
                        backToMain();
                        break;
                }
            }
        };


        // If no "sn" extra was passed, no bind request is sent below, so the screen stays until
        // the countdown sends it to the failure screen or the user exits.
        fzLinkerId = getIntent().getStringExtra("sn");


        // Three minutes (180000 ms), ticking once a second. The bar shows
        // millisUntilFinished/1800, which falls from 100 to 0. With 90000 ms left, for example,
        // the bar reads 50 and the text reads 90.
        countDownTimer = new CountDownTimer(3*1000*60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bindProgress.setProgress((int)(millisUntilFinished/1800));
                leftTimeTv.setText((millisUntilFinished/1000)+"");
            }

            // Runs only if no exit cancelled the timer in time, so the binding is treated as
            // failed.
            @Override
            public void onFinish() {
                addFailed();
            }
        }.start();

        // Starts the chain with the Fz bind request and the stored Fz access token. Its reply
        // comes back under FZLOCK_HOST_BIND.
        if (fzLinkerId != null) {
            FzLockController.getInstance().hostBind(FzLockEvent.FZLOCK_HOST_BIND, fzLinkerId, devtype,
                    FzAccountUtils.getInstance().getFzTokenData().getAccess_token());
        }
    }

    public void addFailed() {
        toBindFailedActivity();
    }

    /**
     * Once cancelled, the timer's onFinish does not fire, so a timeout cannot follow an exit that
     * has already run. Nulling the field makes later calls from other exits do nothing.
     */
    private void cancelTimer() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    //点击监听器
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            int id =v.getId();
            switch (id) {
                case R.id.fzlock_hostbinding_back:
                    exitReconising();
                    break;
                // The dialog's left button confirms exit: stop the timer and close the screen; the
                // binding's replies that arrive later are dropped.
                case R.id.leftButton:
                    IppDialogFactory.getInstance().dismissDialog();
                    cancelTimer();
                    finish();
                    break;
                // The right button only closes the dialog, and the binding chain keeps running.
                case R.id.rightButton:
                    IppDialogFactory.getInstance().dismissDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the user to confirm leaving. Both dialog buttons go back through singleClickListener,
     * where leftButton exits and rightButton stays.
     */
    public void exitReconising() {
        IppDialogFactory.getInstance().showCustomDialog(this, getString(R.string.binding_exit),
                getString(R.string.exit), getString(R.string.cancel), "#F46747",
                "#999999", singleClickListener, singleClickListener);
    }

    @Override
    protected void onHttpRequestSuccess( HttpRequestTask task ) {
        super.onHttpRequestSuccess(task);
        // A reply that arrives after the user confirmed exit takes no further step.
        if (isFinishing()) {
            return;
        }

        switch ( task.getEvent() )
        {
            // Code -11 or the already-bound message is handled by requesting the account's Fz
            // device list. Code -21 or the home message is handled as the gateway belonging to
            // another account. Code 0 continues to cloud registration. Any other code posts
            // nothing, leaving the countdown to end the screen.
            case FzLockEvent.FZLOCK_HOST_BIND:
                FzBindHostResult result = (FzBindHostResult) task.getData();
                if (result != null) {
                    if (result.getCode() == -11 || result.getMessage().equals("device already binded.")) {
                        FzLockController.getInstance().getDevList(FzLockEvent.FZLOCK_GET_DEVLIST,
                                FzAccountUtils.getInstance().getFzTokenData().getAccess_token());
                    }
                    else if (result.getCode() == -21 || result.getMessage().equals("user already belong to the home.")) {
                        cancelTimer();
                        MyToast.makeText(getString(R.string.host_boun_byother), true, true).show();
                        backToMain();
                    }
                    else if(result.getCode() == 0)
                    {
                        Message msg = Message.obtain();
                        msg.what = BIND_TOFZ_SUCCEED_MSG;
                        mHandler.sendMessage(msg);
                    }
                }
                break;

            // Only a 0 code continues the chain as if the Fz bind had succeeded, and the list
            // contents are not checked here. Any other code leaves the countdown to end the
            // screen.
            case FzLockEvent.FZLOCK_GET_DEVLIST:
                FzGetDevListResult devListResult = (FzGetDevListResult) task.getData();
                if(devListResult != null) {
                    if(devListResult.getCode() == 0)
                    {
                        Message msg = Message.obtain();
                        msg.what = BIND_TOFZ_SUCCEED_MSG;
                        mHandler.sendMessage(msg);
                    }
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestError( HttpRequestTask task ) {
        super.onHttpRequestError(task);

        // A failed Fz bind request is passed to ConnectController.report with the sn, then sent to
        // the failure screen through mHandler, which drops the message if the user already exited.
        switch ( task.getEvent() )
        {
            case FzLockEvent.FZLOCK_HOST_BIND:
                ConnectController.getInstance().report("SMH01_DBELL1-kZMVHGVHaV", "SMH01_DBELL1-kZMVHGVHaV",
                        fzLinkerId, "1", false);
                Message msg = Message.obtain();
                msg.what = BIND_TOFZ_FAILED_MSG;
                mHandler.sendMessage(msg);
                break;
        }
    }

    /**
     * Reloads the device list, then pops the activity stack back to MainCompatActivity, which
     * closes this screen along with any others above main.
     */
    public void backToMain() {
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }

    /**
     * Success exit: passes the gateway id to BindFzDoorLockActivity as "HostDevId" and finishes,
     * so Back from the next screen does not come back to this binding screen.
     */
    public void toBindDoorLock(String hostId) {
        cancelTimer();
        Intent toBindDoorLock = new Intent();
        toBindDoorLock.putExtra("HostDevId", hostId);
        toBindDoorLock.setClass(this, BindFzDoorLockActivity.class);
        startActivity(toBindDoorLock);
        finish();
    }

    /**
     * Failure exit shared by the Fz bind, register and cloud-bind failures and the timeout.
     * Finishing keeps this screen off the back stack.
     */
    public void toBindFailedActivity() {
        cancelTimer();
        Intent toBindFailed = new Intent();
        toBindFailed.setClass(this, BindFzDoorLockFailedActivity.class);
        startActivity(toBindFailed);
        finish();
    }
}
