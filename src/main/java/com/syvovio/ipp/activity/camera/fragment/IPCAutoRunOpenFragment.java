/*
 * Shows and edits a camera's activity-alert (defence) state and its timed schedule. When the view
 * is first built, the handler opens a progress dialog and queries device info. That answer either
 * starts a time-plan query or marks the plan step as done, and HANDLER_INITUI builds the toggles
 * and schedule text only once both isDefSuc and isTimeSuc are set. The defence toggle calls the
 * SDK on a worker thread and reports back through mHandler, while the schedule buttons and dialogs
 * send a plan through IPPCameraSettingControl and a confirmed answer updates mCameraTimePlan. The
 * timed-switch and custom-choice flags are also kept per camera id through IPPCameraStorageUtil.
 */
package com.syvovio.ipp.activity.camera.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.adapter.IPCAutoRunListAdapter;
import com.syvovio.ipp.activity.camera.bean.CameraDevInfo;
import com.syvovio.ipp.activity.camera.bean.CameraTimePlan;
import com.syvovio.ipp.activity.camera.bean.ReqSetTime;
import com.syvovio.ipp.activity.camera.model.IPCAutoRunViewModel;
import com.syvovio.ipp.activity.camera.model.IPPCameraSettingControl;
import com.syvovio.ipp.activity.camera.utils.IPPCameraStorageUtil;
import com.syvovio.ipp.activity.camera.widget.EZChooseRepeatDialog;
import com.syvovio.ipp.activity.camera.widget.IPCChooseAutoRunDialog;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CameraEvent;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IPCAutoRunOpenFragment extends IPCBaseFragment {

    private final String TAG = "IPCAutoRunOpenFragment";
    private LinearLayout mEverdayItemLayout;// 每天按钮
    private LinearLayout mDayItemLayout;// 白天按钮
    private LinearLayout mCustomItemLayout;// 自定义按钮
    private CameraDevInfo.DataBean mCameraInfo;
    private ToggleButton tb_current_state;      // 当前状态
    private ToggleButton tb_time_opening;     // 定时开启
    private TextView mCustomTimeTv;
    private LinearLayout ll_set_time_parent;
    private LinearLayout ll_time_set;
    private ImageView ipc_setting_autorun_allday_icon;
    private ImageView ipc_setting_autorun_day_icon;
    private ImageView ipc_setting_autorun_customtime_icon;

    /**
     * Message codes for mHandler. HANDLER_SET_TIME_OUT is posted 20 seconds after the query starts
     * and only closes the progress dialog; HANDLER_INITUI removes it once both queries are done.
     */
    private final int HANDLER_QUERY_DEFENCE_INFO = 100;
    private final int HANDLER_INITUI = 101, HANDLER_SET_STATE = 102;
    private final int HANDLER_SET_TIME = 103, HANDLER_SET_TIME_OUT = 104;

    private IPCAutoRunListAdapter mAdapter;
    private List<IPCAutoRunViewModel> mList = new ArrayList<>();
    /**
     * Last schedule passed to setTimePlan, held until the server confirms it, when
     * modifyNativeData copies them into mCameraTimePlan. mEndTime is stored after chToEZ, so
     * "24:00" is kept as "n00:00".
     */
    private String mStartTime = "", mEndTime = "";
    /**
     * Comma-separated day numbers 0 to 6, as read by getMyWeekString; setStarEndTime turns an
     * empty period into all seven days.
     */
    private String mPeriod = "";
    List<Integer> mDayList = new ArrayList<>();
    /**
     * Plan from the time-plan query or from the last confirmed change; while it is null, switch
     * requests use the two-argument ReqSetTime and the dialogs open without preset values.
     */
    private CameraTimePlan mCameraTimePlan;
    private ComDevice mCamera;
    private EZOpenSDK mEzOpenSDK;
    private String SerialNumber;
    private boolean isCN;

    /**
     * The camera travels as a Serializable under "camera_object", and onCreate reads it back under
     * the same key; every request method below needs it.
     */
    public static final IPCAutoRunOpenFragment newInstance(ComDevice camera) {
        IPCAutoRunOpenFragment fragment = new IPCAutoRunOpenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("camera_object", camera);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCamera = (ComDevice) getArguments().getSerializable("camera_object");
            if (mCamera != null) {
                SerialNumber = mCamera.getDeviceSerial();
            }
        }
        mEzOpenSDK = EZOpenSDK.getInstance();
        // Only the country part of the locale is compared, so zh_CN gives true and zh_TW gives
        // false; the result picks the weekday separator in showTimePlan.
        isCN = getResources().getConfiguration().locale.getCountry().equals("CN");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRoot is inflated once and reused when the view is recreated, so initView and the first
        // query run only on the first inflation.
        if (mRoot == null) {
            mRoot = inflater.inflate(R.layout.ipc_setting_autorun, container, false);
            initView();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle(R.string.ipcautorun_fragment_title, R.drawable.ic_back, 0, 0);
        return mRoot;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mEverdayItemLayout = (LinearLayout) mRoot.findViewById(R.id.ipcsetting_autorun_allday);
        mDayItemLayout = (LinearLayout) mRoot.findViewById(R.id.ipcsetting_autorun_day);
        mCustomItemLayout = (LinearLayout) mRoot.findViewById(R.id.ipcsetting_autorun_custom);
        mCustomTimeTv = (TextView) mRoot.findViewById(R.id.ipc_setting_autorun_custom_time);
        ipc_setting_autorun_allday_icon = (ImageView) mRoot.findViewById(R.id.ipc_setting_autorun_allday_icon);
        ipc_setting_autorun_day_icon = (ImageView) mRoot.findViewById(R.id.ipc_setting_autorun_day_icon);
        ipc_setting_autorun_customtime_icon = (ImageView) mRoot.findViewById(R.id.ipc_setting_autorun_customtime_icon);
        ll_set_time_parent = (LinearLayout) mRoot.findViewById(R.id.ll_set_time_parent);
        tb_current_state = (ToggleButton) mRoot.findViewById(R.id.tb_current_state);
        tb_time_opening = (ToggleButton) mRoot.findViewById(R.id.tb_time_opening);
        mEverdayItemLayout.setOnClickListener(listener);
        mDayItemLayout.setOnClickListener(listener);
        mCustomItemLayout.setOnClickListener(listener);
        ll_time_set = (LinearLayout) mRoot.findViewById(R.id.ll_time_set);
        // Starts loading. If no answer arrives, the 20-second timeout only closes the dialog, and
        // the toggles keep their layout defaults with no listeners attached.
        mHandler.sendEmptyMessage(HANDLER_QUERY_DEFENCE_INFO);
    }

    /**
     * A Handler made without a Looper binds to the thread that constructs the fragment; the worker
     * thread in initUI posts its result here so that views are changed on this thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_INITUI:
                    // Each query path sets its own flag, so an INITUI message that arrives before
                    // both are set does nothing, and a later one builds the screen.
                    if (isDefSuc && isTimeSuc) {
                        mHandler.removeMessages(HANDLER_SET_TIME_OUT);
                        dismissProgressDialog();
                        initUI();
                    }
                    break;
                case HANDLER_QUERY_DEFENCE_INFO:
                    showProgressDialog(getString(R.string.searching_info), false);
                    mHandler.sendEmptyMessageDelayed(HANDLER_SET_TIME_OUT, 20 * 1000);
                    // 查询布防信息
                    queryDefenceInfo();
                    break;
                case HANDLER_SET_TIME:
                    dismissProgressDialog();
                    break;
                case HANDLER_SET_STATE:
                    dismissProgressDialog();
                    // arg1 is 1 when the SDK accepted the change and arg2 is the requested state.
                    // For example, a failed request to open (arg1 0, arg2 1) sets the toggle back
                    // to false.
                    if (msg.arg1 == 0) {
                        // The device did not take the new state, so the toggle goes back to the
                        // state it keeps, without sending it again.
                        isRestoringState = true;
                        tb_current_state.setChecked(msg.arg2 == 0);
                        isRestoringState = false;
                        MyToast.makeText(getString(R.string.set_fail), true, true).show();
                    }
                    break;
                case HANDLER_SET_TIME_OUT:
                    dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * 初始化数据
     */
    private void initUI() {

        // The state is set before the listener below is attached, so showing the stored value
        // sends no request; with no device info, the toggle keeps its layout default.
        if (mCameraInfo != null) {
            tb_current_state.setChecked(mCameraInfo.getDefence() == 1);
        }

        tb_current_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (isRestoringState) {
                    return;
                }
                showProgressDialog(getString(R.string.setting), false);
                // The SDK call runs on a worker thread. HANDLER_SET_STATE carries its result and
                // the requested state, and is sent even after an exception so the dialog always
                // closes.
                new Thread() {
                    @Override
                    public void run() {
                        boolean result = false;
                        try {
                            // A BaseException leaves result false, so the handler treats it the
                            // same as a refusal and restores the toggle.
                            result = mEzOpenSDK.setDefence(mCamera.getDeviceSerial(), isChecked ? EZConstants.EZDefenceStatus.EZDefence_IPC_OPEN : EZConstants.EZDefenceStatus.EZDefence_IPC_CLOSE);
                            LogUtils.i(TAG, "设置活动提醒状态是否成功:" + result);
                        } catch (BaseException e) {
                            e.printStackTrace();
                        }
                        mHandler.obtainMessage(HANDLER_SET_STATE, result ? 1 : 0, isChecked ? 1 : 0).sendToTarget();
                    }
                }.start();
            }
        });
        // Reads the per-camera flag that the time-plan answer rewrites from its enable field
        // before this runs; if nothing was saved, it reads false.
        if (isStart()) {
            tb_time_opening.setChecked(true);
            ll_set_time_parent.setVisibility(View.VISIBLE);
        } else {
            tb_time_opening.setChecked(false);
            ll_set_time_parent.setVisibility(View.GONE);
        }

        // Attached after the setChecked above for the same reason as the defence toggle. Each
        // change saves the flag locally before the server answers and sends only the enable value
        // with the current plan.
        tb_time_opening.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    ll_set_time_parent.setVisibility(View.VISIBLE);
                } else {
                    ll_set_time_parent.setVisibility(View.GONE);
                }
                IPPCameraStorageUtil.saveIsOpeningTime(getActivity(), mCamera.getCameraId(), isChecked);
                setTimePlanSwitch(isChecked ? 1 : 0);
            }
        });
        showTimePlan(mCameraTimePlan);
    }

    /**
     * 展示时间规划
     */
    private void showTimePlan(CameraTimePlan mTimePlan) {
        // If any field is missing, no option is highlighted and the custom text keeps its layout
        // value.
        if (mTimePlan == null || TextUtils.isEmpty(mTimePlan.getStartTime())
                || TextUtils.isEmpty(mTimePlan.getStopTime())
                || TextUtils.isEmpty(mTimePlan.getPeriod())) {
            return;
        }
        String[] periods = mTimePlan.getPeriod().split(",");
        if (periods == null) {
            return;
        } else if (!IPPCameraStorageUtil.getIsCustomTime(getActivity(), mCamera.getCameraId(), true) && periods.length == 7) {
            if ("00:00".equals(mCameraTimePlan.getStartTime()) && "n00:00".equals(mCameraTimePlan.getStopTime())) {
                setIcon(0);
                return;
            } else if ("08:00".equals(mCameraTimePlan.getStartTime()) && "20:00".equals(mCameraTimePlan.getStopTime())) {
                setIcon(1);
                return;
            }
        }
        // Seven entries are shown as every day; for example, start "08:00" and stop "n00:00"
        // display as "08:00-24:00" after the every-day label.
        if (periods.length == 7) {
            mCustomTimeTv.setText(getActivity().getString(R.string.every_day) + " "
                    + mCameraTimePlan.getStartTime() + "-"
                    + ezToCH(mCameraTimePlan.getStopTime()));
            setIcon(2);
        } else {
            // Each weekday name is prefixed with a one-character separator, and deleteCharAt(0)
            // drops the first one. For example, "1,3" becomes "name1 name3" outside CN, and
            // Integer.parseInt throws on a non-numeric entry.
            StringBuilder weekStr = new StringBuilder();
            for (String period : periods) {
                if (isCN) {
                    weekStr.append("、");
                } else {
                    weekStr.append(" ");
                }
                weekStr.append(getMyWeekString(Integer.parseInt(period)));
            }
            mCustomTimeTv.setText(weekStr.deleteCharAt(0).toString()
                    + " " + mCameraTimePlan.getStartTime() + "-"
                    + ezToCH(mCameraTimePlan.getStopTime()));
            setIcon(2);
        }
    }


    /**
     * Converts the picker form to the device form: "24:00" becomes "n00:00", null or empty gives
     * "", and any other value passes through unchanged; ezToCH below does the reverse.
     */
    private String chToEZ(String oldTime) {
        if (TextUtils.isEmpty(oldTime)) {
            return "";
        } else if ("24:00".equals(oldTime)) {
            return "n00:00";
        }
        return oldTime;
    }

    private String ezToCH(String oldTime) {
        if (TextUtils.isEmpty(oldTime)) {
            return "";
        } else if ("n00:00".equals(oldTime)) {
            return "24:00";
        }
        return oldTime;
    }


    /**
     * Per-camera timed-switch flag, false when nothing has been saved.
     */
    private boolean isStart() {
        return IPPCameraStorageUtil.getIsOpeningTime(getActivity(), mCamera.getCameraId(), false);
    }

    /**
     * 布防查询 - 请求布防信息
     */
    private void queryDefenceInfo() {
        // Sends with the current SDK access token; the answer comes back to the HTTP callbacks as
        // GET_CAMERA_INFO.
        IPPCameraSettingControl.getInstance(getActivity()).getCameraDevInfo(mEzOpenSDK.getEZAccessToken().getAccessToken(), mCamera.getDeviceSerial());
    }

    private void getTimePlan() {
        // The answer comes back as GET_CAMERA_TIME_PLAN, which sets isTimeSuc whether it succeeds
        // or fails.
        IPPCameraSettingControl.getInstance(getActivity()).getCameraTimePlan(mEzOpenSDK.getEZAccessToken().getAccessToken(), mCamera.getDeviceSerial(), 1);
    }

    /**
     * The values are stored first so that the success handler can apply them. isOnlySwitch is
     * cleared so that a confirmed answer also saves the custom flag and rewrites mCameraTimePlan;
     * the request itself carries week as passed, null for the two presets.
     */
    private void setTimePlan(String start, String end, String week) {
        setStarEndTime(start, chToEZ(end), week);
        isOnlySwitch = false;
        showProgressDialog(getString(R.string.setting), true);
        ReqSetTime mTimePlan = new ReqSetTime(mEzOpenSDK.getEZAccessToken().getAccessToken(), mCamera.getDeviceSerial(), start,
                chToEZ(end), week);
        IPPCameraSettingControl.getInstance(getActivity()).setCameraTimePlan(mTimePlan);
    }

    /**
     * Reuses the current plan's times and days so that only the enable value changes; isOnlySwitch
     * tells the success handler to leave the plan and custom flag alone.
     */
    private void setTimePlanSwitch(int status) {
        isOnlySwitch = true;
        showProgressDialog(stringId2String(R.string.setting), true);
        ReqSetTime mTimePlan;
        if (mCameraTimePlan != null) {
            mTimePlan = new ReqSetTime(mEzOpenSDK.getEZAccessToken().getAccessToken(), mCamera.getDeviceSerial(), mCameraTimePlan.getStartTime(), mCameraTimePlan.getStopTime(), mCameraTimePlan.getPeriod());
        } else {
            mTimePlan = new ReqSetTime(mEzOpenSDK.getEZAccessToken().getAccessToken(), mCamera.getDeviceSerial());
        }
        mTimePlan.setEnable(status);
        IPPCameraSettingControl.getInstance(getActivity()).setCameraTimePlan(mTimePlan);
    }

    /**
     * The presets send a plan at once, while custom opens the time dialog first. isCustomTime is
     * saved only when a full plan change is confirmed.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ipctitle_back) {
            getActivity().finish();

        } else if (id == R.id.ipcsetting_autorun_allday) {
            setTimePlan("00:00", "n00:00", null);
            isCustomTime = false;
        } else if (id == R.id.ipcsetting_autorun_day) {
            setTimePlan("08:00", "20:00", null);
            isCustomTime = false;
        } else if (id == R.id.ipcsetting_autorun_custom) {
            select_time();
            isCustomTime = true;
        }
    }

    /**
     * Empty start or end keeps the previous value, and an empty period becomes all seven days, for
     * example null gives "0,1,2,3,4,5,6".
     */
    private void setStarEndTime(String start, String end, String period) {
        if (!TextUtils.isEmpty(start)) {
            mStartTime = start;
        }
        if (!TextUtils.isEmpty(end)) {
            mEndTime = end;
        }
        if (TextUtils.isEmpty(period)) {
            mPeriod = "0,1,2,3,4,5,6";
        } else {
            mPeriod = period;
        }
    }

    /**
     * The picker is prefilled from the current plan, with the stop converted back to the "24:00"
     * form; a choice continues to nextStep.
     */
    private void select_time() {
        IPCChooseAutoRunDialog mChooseDialog;
        if (mCameraTimePlan == null) {
            mChooseDialog = new IPCChooseAutoRunDialog(getActivity());
        } else {
        mChooseDialog = new IPCChooseAutoRunDialog(getActivity(), mCameraTimePlan.getStartTime(),
                ezToCH(mCameraTimePlan.getStopTime()));
        }
        mChooseDialog.show();
        mChooseDialog.setChooseListener(new IPCChooseAutoRunDialog.OnChooseListener() {
            @Override
            public void onClick(String start, String end) {
                nextStep(start, end);
            }
        });
    }

    /**
     * The repeat dialog is prechecked with the current plan's days. onPre opens a new time dialog,
     * and onOk with no day shows a warning, returns false and sends nothing.
     */
    private void nextStep(final String start, final String end) {
        EZChooseRepeatDialog mRepeatDialog = new EZChooseRepeatDialog(getActivity());
        mRepeatDialog.show();
        if (mCameraTimePlan != null) {
            mRepeatDialog.setDataList(stringToList(mCameraTimePlan.getPeriod()));
        }
        mRepeatDialog.setOnChooseListener(new EZChooseRepeatDialog.OnChooseListener() {
            @Override
            public void onPre() {
                select_time();
            }
            @Override
            public boolean onOk(List<Integer> days) {
                if (days == null || days.size() == 0) {
                    MyToast.makeText(getString(R.string.one_day_at_least), true, true).show();
                    return false;
                }
                customTime(start, end, days);
                return true;
            }
        });
    }

    private void customTime(String start, String end, List<Integer> days) {
        // Sorts the caller's list in place so the stored string and the displayed names run in
        // order, for example [5,1,3] gives "1,3,5".
        Collections.sort(days);
        setTimePlan(start, end, listToString(days));
    }

    /**
     * Type 0 is all-day, 1 is daytime and 2 is custom. The matching item gets its selected
     * drawable and a gray background and the others get white, so any other value clears all
     * three.
     */
    private void setIcon(int type) {
        if (type != 0) {
            ipc_setting_autorun_allday_icon.setImageBitmap(IconUtils.getDevIconBitmapByResId(getActivity().getApplicationContext(), R.drawable.ipc_setting_autorun_allday));
            mEverdayItemLayout.setBackgroundResource(R.color.white);
        } else {
            ipc_setting_autorun_allday_icon.setImageBitmap(IconUtils.getDevIconBitmapByResId(getActivity().getApplicationContext(), R.drawable.ipc_setting_autorun_allday_selected));
            mEverdayItemLayout.setBackgroundResource(R.color.gray);
        }
        if (type != 1) {
            ipc_setting_autorun_day_icon.setImageBitmap(IconUtils.getDevIconBitmapByResId(getActivity().getApplicationContext(), R.drawable.ipc_setting_autorun_day));
            mDayItemLayout.setBackgroundResource(R.color.white);
        } else {
            ipc_setting_autorun_day_icon.setImageBitmap(IconUtils.getDevIconBitmapByResId(getActivity().getApplicationContext(), R.drawable.ipc_setting_autorun_day_selected));
            mDayItemLayout.setBackgroundResource(R.color.gray);
        }
        if (type != 2) {
            ipc_setting_autorun_customtime_icon.setImageBitmap(IconUtils.getDevIconBitmapByResId(getActivity().getApplicationContext(), R.drawable.ipc_setting_autorun_customtime));
            mCustomItemLayout.setBackgroundResource(R.color.white);
        } else {
            ipc_setting_autorun_customtime_icon.setImageBitmap(IconUtils.getDevIconBitmapByResId(getActivity().getApplicationContext(), R.drawable.ipc_setting_autorun_customtime_selected));
            mCustomItemLayout.setBackgroundResource(R.color.gray);
        }
    }

    private String stringId2String(@StringRes int strId) {
        return getActivity().getString(strId);
    }

    /**
     * Maps 0 to 6 onto the ipcweekday strings; any other number gives "", which still leaves its
     * separator in the schedule text.
     */
    public String getMyWeekString(int day) {
        String dateStr;
        switch (day) {
            case 0:
                dateStr = stringId2String(R.string.ipcweekday_0);
                break;
            case 1:
                dateStr = stringId2String(R.string.ipcweekday_1);
                break;
            case 2:
                dateStr = stringId2String(R.string.ipcweekday_2);
                break;
            case 3:
                dateStr = stringId2String(R.string.ipcweekday_3);
                break;
            case 4:
                dateStr = stringId2String(R.string.ipcweekday_4);
                break;
            case 5:
                dateStr = stringId2String(R.string.ipcweekday_5);
                break;
            case 6:
                dateStr = stringId2String(R.string.ipcweekday_6);
                break;
            default:
                dateStr = "";
        }
        return dateStr;
    }

    /**
     * Joins with commas by prefixing each value and dropping the first character, for example
     * [1,3,5] gives "1,3,5"; null or empty gives "".
     */
    private String listToString(List<Integer> list) {
        if (list == null || list.size() == 0)
            return "";
        StringBuffer stringBuilder = new StringBuffer();
        for (int i : list) {
            stringBuilder.append(",").append(String.valueOf(i));
        }
        return stringBuilder.deleteCharAt(0).toString();
    }

    /**
     * Reverse of listToString: null or empty gives an empty list, and Integer.parseInt throws
     * NumberFormatException on a non-numeric entry.
     */
    private List<Integer> stringToList(String str) {
        List<Integer> mList = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return mList;
        }
        String[] array = str.split(",");
        if (array == null) {
            return mList;
        } else {
            for (String s : array) {
                mList.add(Integer.parseInt(s));
            }
        }
        return mList;
    }

    /**
     * Runs only after the server confirms a full plan change. If no plan existed yet, a new one is
     * made with enable 1; the schedule view is then redrawn from it.
     */
    private void modifyNativeData() {
        if (mCameraTimePlan == null) {
            mCameraTimePlan = new CameraTimePlan(mStartTime, mEndTime, mPeriod, 1);
        } else {
        mCameraTimePlan.setPeriod(mPeriod);
        mCameraTimePlan.setStartTime(mStartTime);
        mCameraTimePlan.setStopTime(mEndTime);
        }
        showTimePlan(mCameraTimePlan);
    }


    @Override
    public void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case CameraEvent.GET_CAMERA_INFO:  // 查询设备
                mCameraInfo = (CameraDevInfo.DataBean) task.getData();
                isDefSuc = true;
                // Products "CAMERA" and "SMH01_YSCATEYE" skip the time plan: the section is hidden
                // and isTimeSuc is set so the screen builds now. Other products show the section
                // and wait for the plan answer.
                if (!"CAMERA".equals(mCamera.getProductid()) && !"SMH01_YSCATEYE".equals(mCamera.getProductid())) {
                    ll_time_set.setVisibility(View.VISIBLE);
                    getTimePlan();
                } else {
                    isTimeSuc = true;
                    ll_time_set.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(HANDLER_INITUI);
                }
                break;
            case CameraEvent.SET_CAMERA_TIME_PLAN: // 设置定时计划
                // A switch-only change keeps the local plan and custom flag as they were.
                if (!isOnlySwitch) {
                    IPPCameraStorageUtil.saveIsCustomTime(getActivity(), mCamera.getCameraId(), isCustomTime);
                    modifyNativeData();
                }
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.set_success), true, true).show();
                break;
            case CameraEvent.GET_CAMERA_TIME_PLAN:
                Object timePlan = task.getData();
                isTimeSuc = true;
                // Data that is not a CameraTimePlan keeps the previous plan and saved flag.
                // isTimeSuc is still set so the screen builds; enable 1 saves the switch as on and
                // any other value saves it as off.
                if (timePlan != null && timePlan instanceof CameraTimePlan) {
                    mCameraTimePlan = (CameraTimePlan) timePlan;
                    if (mCameraTimePlan.getEnable() == 1) {
                        IPPCameraStorageUtil.saveIsOpeningTime(getActivity(), mCamera.getCameraId(), true);
                    } else {
                        IPPCameraStorageUtil.saveIsOpeningTime(getActivity(), mCamera.getCameraId(), false);
                    }
                }
                mHandler.sendEmptyMessage(HANDLER_INITUI);
                break;
            // Only shows a toast; no state changes.
            case CameraEvent.SET_CAMERA_EFFECT_TIME:
                Toast.makeText(getActivity(), stringId2String(R.string.set_success), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            // The local plan and flags stay unchanged. The timed-switch toggle keeps the value it
            // was clicked to, and its saved flag was already written by its listener.
            case CameraEvent.SET_CAMERA_TIME_PLAN:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.set_fail), true, true).show();
                break;
            case CameraEvent.GET_CAMERA_INFO: {
                // A failed device query still counts as done, so the screen can be built from
                // defaults. The time-plan query starts only after a successful device query, so it
                // counts as done too.
                mHandler.sendEmptyMessage(HANDLER_INITUI);
                isDefSuc = true;
                isTimeSuc = true;
                MyToast.makeText(getString(R.string.query_failed), true, true).show();
            }
            break;
            // mCameraTimePlan stays as it was, null on the first load, so the screen uses the
            // saved switch flag and shows no plan.
            case CameraEvent.GET_CAMERA_TIME_PLAN: {
                isTimeSuc = true;
                mHandler.sendEmptyMessage(HANDLER_INITUI);
            }
            break;
        }
    }

    /**
     * Set by the last plan request and read by the SET_CAMERA_TIME_PLAN success case.
     */
    private boolean isOnlySwitch = false;
    /**
     * Option last clicked, saved per camera only after a full plan change is confirmed.
     */
    private boolean isCustomTime = false;
    /**
     * True only while the failure path in mHandler rolls the defence toggle back, so that its
     * listener sends no new request.
     */
    private boolean isRestoringState = false;

    @Override
    public void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        switch (task.getEvent()) {
            case CameraEvent.SET_CAMERA_EFFECT_TIME:
                Toast.makeText(getActivity(), R.string.set_auto_open_failed, Toast.LENGTH_SHORT).show();
                break;
            case CameraEvent.SET_CAMERA_TIME_PLAN:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.set_fail), true, true).show();
                break;
            case CameraEvent.GET_CAMERA_INFO: {
                mHandler.sendEmptyMessage(HANDLER_INITUI);
                isDefSuc = true;
                isTimeSuc = true;
                MyToast.makeText(getString(R.string.query_failed), true, true).show();
            }
            break;
            case CameraEvent.GET_CAMERA_TIME_PLAN: {
                isTimeSuc = true;
                mHandler.sendEmptyMessage(HANDLER_INITUI);
            }
            break;
        }
    }

    /**
     * Both start false and are only ever set to true in the shown code, so once they are set, any
     * later HANDLER_INITUI message rebuilds the screen again.
     */
    private boolean isTimeSuc = false, isDefSuc = false;

    /**
     * 保存
     */
    @Deprecated
    public boolean saveArray(List<Integer> array) {

        getActivity().getSharedPreferences("auto_monitor", 0).edit().clear().commit();

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("auto_monitor", 0).edit();
        editor.putInt("Status_size", array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.remove("Status_" + i);
            editor.putInt("Status_" + i, array.get(i));
        }
        return editor.commit();
    }

    /**
     * 加载
     */
    @Deprecated
    public List<Integer> loadArray() {
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "auto_monitor", 0);
        int size = prefs.getInt("Status_size", 0);
        List<Integer> array = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            array.add(prefs.getInt("Status_" + i, 0));
        }
        return array;
    }
}
