/*
 * Drives one fresh-air unit's control screen: it shows the unit's cached state and sends commands
 * through YggFreshAirController when the user taps a button or lets go of the temperature arc.
 * onCreate finds the views, attaches listeners and, when the launching Intent carries a
 * "deviceItem" ComDevice, starts a status query behind a progress dialog. Every redraw goes
 * through updateUi, which reads the FreshAirStreamBean cached in CMMDatas for that device id into
 * the m-prefixed fields and then sets images, labels and clickability from them. Replies come back
 * through the BaseActivity callbacks. A successful command first writes the expected new value
 * into the cached bean and then calls updateUi, so the screen shows the change without waiting for
 * a fresh report; errors and failures only dismiss the dialog and show a toast.
 */
package com.syvovio.ipp.activity.ygg.freshairpurifierac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.ygg.bean.FreshAirStreamBean;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.http.SystemConfig.YggFreshAirEvent;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;
import com.triggertrap.seekarc.SeekArc;

/**
 * Each handler reads the device id from mComDevice, which only initData sets. The power and
 * control buttons read mPowerState, mWindSpeedSet and the other m-prefixed strings, which only
 * updateUi fills from the cached bean, so those handlers depend on at least one updateUi pass that
 * found a bean.
 */
public class FreshAirPurifierAcMainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FreshAirPurifierAcMainActivity";

    /**
     * Mode code "1". onClick sends the same literal for the cold button, and updateUi matches it
     * to pick the cold-mode images and label.
     */
    private final String COLD_MODE;

    /**
     * Mode code "2", the literal sent for the dehumidify button and matched in updateUi.
     */
    private final String DEHUMIDIFY_MODE;
    /**
     * Request code 100, the same number onClick passes to startActivityForResult and
     * onActivityResult checks before it takes a new device name.
     */
    private final int REQUEST_CODE = 100;

    /**
     * Mode code "3". updateUi makes the heating button clickable only in this mode.
     */
    private final String WARM_MODE;

    /**
     * Mode code "4". In this mode updateUi makes the auto button unclickable, disables the
     * temperature arc and shows the disabled auto icon.
     */
    private final String WIND_MODE;

    private final String WIND_SPEED_SET_1;

    private final String WIND_SPEED_SET_2;

    private final String WIND_SPEED_SET_3;

    private final String WIND_SPEED_SET_4;

    private final String WIND_SPEED_SET_5;

    /**
     * Wind speed code "15". When E0103 holds it, updateUi shows auto mode and locks both speed
     * buttons.
     */
    private final String WIND_SPEED_SET_AUTO;

    private final String WIND_SPEED_SET_OTHERS;

    /**
     * Power state "0". When mPowerState holds it, every control except power, back and settings is
     * ignored.
     */
    private final String POWER_OFF;

    private final String POWER_ON;
    private ImageView coldIv;
    private LinearLayout coldLl;
    private ImageView dehumidifyIv;
    private LinearLayout dehumidifyLl;
    private String[] datas1;
    private String[] datas2;
    private String[] datas3;
    private ImageView electricalHeatingIv;
    private LinearLayout electricalHeatingLl;
    private Handler handler;
    private ImageView leftRightScaveningIv;
    private LinearLayout leftRightScaveningLl;
    private ImageView mAirLevelIv;
    private ImageView mAutoIv;
    private ImageView mBackIv;
    private String mCADR;
    private TextView mColdTv;
    private ComDevice mComDevice;
    private TextView mDehumidifyTv;
    private String mElectricalHeating;
    private ImageView mElectricalHeatingIv;
    private TextView mElectricalHeatingTv;
    private String mHorizentalScavening;
    private TextView mHorizentalScaveningTv;
    private String mInCO2;
    private String mInHumidity;
    /**
     * Indoor temperature in whole degrees: the E0126 field divided by 10, with the fraction
     * dropped.
     */
    private int mInTemprature;
    private ImageView mLeftRightScaveningIv;
    /**
     * Mode code copied from E0112. Only "1" to "4" have branches in updateUi.
     */
    private String mMode;
    private TextView mModeStateTv;
    private String mNewAir;
    private String mPM;
    private TextView mPowerOffTipsTv;
    private ImageView mPowerOnOffIv;
    /**
     * "0" or "1" from E0100. It stays null until updateUi finds a cached bean, and
     * setAllButtonUnClickAble treats null the same as "on".
     */
    private String mPowerState;
    private SeekArc mSeekArc;
    private ImageView mSetIv;
    /**
     * Target temperature the user last released on the arc, in whole degrees. The temperature
     * success handler shows it and writes it back, times ten, into the cached bean.
     */
    private int mSetTemPrature;
    private LinearLayout mSmallIconLl;
    /**
     * Set-point temperature in whole degrees, from E0104 divided by 10. It drives both the big
     * number and the arc position.
     */
    private int mTemprature;
    private RelativeLayout mTempratureTipsRl;
    private TextView mTempratureTv;
    private TextView mTopLeftDataTv;
    private TextView mTopLeftTypeTv;
    private TextView mTopMiddleDataTv;
    private TextView mTopMiddleTypeTv;
    private TextView mTopRightDataTv;
    private TextView mTopRightTypeTv;
    private ImageView mUperLowerScaveningIv;
    private String mVerticalScavening;
    private TextView mVerticalScaveningTv;
    private TextView mWarmTv;
    private ImageView mWindPowerIv;
    /**
     * Copied from E0103, the same field as mWindSpeedSet. The speed buttons use this copy to
     * choose the next level to send.
     */
    private String mWindSpeedRun;
    /**
     * Also copied from E0103. "15" means auto. The speed success handlers step from this copy when
     * they update the cache.
     */
    private String mWindSpeedSet;
    private TextView mWindSpeedTv;
    private ImageView mWindStrongIv;
    private TextView mWindTv;
    private ImageView mWindWeakIv;
    private LinearLayout modeLl;
    private int number;
    private ImageView uperLowerScaveningIv;
    private LinearLayout uperLowerScaveningLl;
    private ImageView warmIv;
    private LinearLayout warmLl;
    private ImageView windIv;
    private LinearLayout windLl;
    /**
     * Listener for the temperature arc. It acts only when the finger lifts, so dragging sends no
     * commands and only the final position is sent.
     */
    private SeekArc.OnSeekArcChangeListener onSeekArcChangeListener;

    /**
     * Assigns the final string constants and builds the arc listener. The field initialisers run
     * here, before onCreate, so the listener exists when initListener attaches it.
     */
    public FreshAirPurifierAcMainActivity() {
        this.COLD_MODE = "1";
        this.DEHUMIDIFY_MODE = "2";
        this.WARM_MODE = "3";
        this.WIND_MODE = "4";
        this.WIND_SPEED_SET_AUTO = "15";
        this.WIND_SPEED_SET_OTHERS = "0";
        this.WIND_SPEED_SET_1 = "1";
        this.WIND_SPEED_SET_2 = "2";
        this.WIND_SPEED_SET_3 = "3";
        this.WIND_SPEED_SET_4 = "4";
        this.WIND_SPEED_SET_5 = "5";
        this.POWER_OFF = "0";
        this.POWER_ON = "1";
        this.datas1 = new String[2];
        this.datas2 = new String[2];
        this.datas3 = new String[2];
        this.number = 0;
        this.onSeekArcChangeListener = new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                // progress 0 maps to 16 degrees; the device takes tenths of a degree
                int progress = seekArc.getProgress() + 16;
                // Example: arc progress 10 gives 26 degrees. That value is stored here, and the
                // command carries "260".
                FreshAirPurifierAcMainActivity.this.mSetTemPrature = progress;
                // The value stored above is what onHttpRequestSuccess shows and caches if the
                // command succeeds. If it fails, the last cached set point stays on screen.
                YggFreshAirController.getInstance().setTemprature(YggFreshAirEvent.YGG_FRESHAIR_TEMPRATURE, FreshAirPurifierAcMainActivity.this.mComDevice.getComDeviceId(), String.valueOf(progress * 10));
                // The dialog stays up until onHttpRequestSuccess, onHttpRequestError or
                // onHttpRequestFailed dismisses it for this event.
                FreshAirPurifierAcMainActivity.this.showProgressDialog("", true);
            }
        };
    }

    /**
     * The order matters. initListener attaches to views that initView looks up, and initData
     * starts the status query only after the handlers are ready. onResume then runs updateUi.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ygg_main_activity);
        initView();
        initListener();
        initData();
    }

    /**
     * Looks up every view and sizes the row of seven option cells: cold, left-right, dehumidify,
     * warm, wind, up-down and heating. Each cell gets two sevenths of the mode row's width and the
     * row's full height.
     */
    public void initView() {
        this.mBackIv = (ImageView) findViewById(R.id.ygg_main_back);
        this.mSetIv = (ImageView) findViewById(R.id.ygg_main_set);
        this.mAirLevelIv = (ImageView) findViewById(R.id.ygg_main_air_quality_iv);
        this.mLeftRightScaveningIv = (ImageView) findViewById(R.id.ygg_main_air_left_right_scavening_small_iv);
        this.mUperLowerScaveningIv = (ImageView) findViewById(R.id.ygg_main_air_uper_lower_scavening_small_iv);
        this.mElectricalHeatingIv = (ImageView) findViewById(R.id.ygg_main_electrical_heating_small_iv);
        this.mAutoIv = (ImageView) findViewById(R.id.ygg_main_auto_iv);
        this.mModeStateTv = (TextView) findViewById(R.id.ygg_main_mode_state_tv);
        this.mTempratureTv = (TextView) findViewById(R.id.ygg_main_air_temprature_tv);
        this.mWindSpeedTv = (TextView) findViewById(R.id.ygg_main_wind_speed_data_tv);
        this.mSeekArc = (SeekArc) findViewById(R.id.ygg_main_air_seekArc);
        this.mWindPowerIv = (ImageView) findViewById(R.id.ygg_main_wind_power_iv);
        this.mPowerOnOffIv = (ImageView) findViewById(R.id.ygg_main_dev_power_on_off);
        this.mSmallIconLl = (LinearLayout) findViewById(R.id.ygg_main_air_small_icon_ll);
        this.mPowerOffTipsTv = (TextView) findViewById(R.id.ygg_main_power_off_tips_tv);
        this.mWindWeakIv = (ImageView) findViewById(R.id.ygg_main_wind_weak_iv);
        this.mWindStrongIv = (ImageView) findViewById(R.id.ygg_main_wind_strong_iv);
        this.mTempratureTipsRl = (RelativeLayout) findViewById(R.id.ygg_main_air_temprature_rl);
        this.modeLl = (LinearLayout) findViewById(R.id.ygg_main_mode_ll);
        // Spec mode 0 is MeasureSpec.UNSPECIFIED, so the mode row measures at its natural size. It
        // has not been laid out yet, so getWidth would still be zero.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
        this.modeLl.measure(makeMeasureSpec, makeMeasureSpec2);
        int measuredWidth = this.modeLl.getMeasuredWidth();
        int measuredHeight = this.modeLl.getMeasuredHeight();
        // Example: a mode row measured at 700 px wide gives each cell 700 * 2 / 7 = 200 px.
        int i = (measuredWidth * 2) / 7;
        // -2 is WRAP_CONTENT for both sides, and gravity 17 is Gravity.CENTER. The cold icon and
        // its label share this one params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        this.leftRightScaveningLl = (LinearLayout) findViewById(R.id.ygg_main_left_right_scavening_ll);
        this.coldLl = (LinearLayout) findViewById(R.id.ygg_main_cold_ll);
        this.coldIv = (ImageView) findViewById(R.id.ygg_main_cold_iv);
        this.mColdTv = (TextView) findViewById(R.id.ygg_main_cold_tv);
        this.coldIv.setLayoutParams(layoutParams);
        this.mColdTv.setLayoutParams(layoutParams);
        // This params object belongs to the left-right cell. It is changed and then handed to all
        // seven cells, so all of them hold the same instance, and a later change to one cell's
        // width or height changes every cell.
        ViewGroup.LayoutParams layoutParams2 = this.leftRightScaveningLl.getLayoutParams();
        layoutParams2.width = i;
        layoutParams2.height = measuredHeight;
        this.coldLl.setLayoutParams(layoutParams2);
        // Gravity 17 centres the icon and the label inside each fixed-size cell.
        this.coldLl.setGravity(17);
        this.leftRightScaveningIv = (ImageView) findViewById(R.id.ygg_main_left_right_scavening_iv);
        this.mHorizentalScaveningTv = (TextView) findViewById(R.id.ygg_main_left_right_scavening_tv);
        this.leftRightScaveningLl.setLayoutParams(layoutParams2);
        this.leftRightScaveningLl.setGravity(17);
        this.dehumidifyLl = (LinearLayout) findViewById(R.id.ygg_main_dehumidify_ll);
        this.dehumidifyIv = (ImageView) findViewById(R.id.ygg_main_dehumidify_iv);
        this.mDehumidifyTv = (TextView) findViewById(R.id.ygg_main_dehumidify_tv);
        this.dehumidifyLl.setGravity(17);
        this.dehumidifyLl.setLayoutParams(layoutParams2);
        this.warmLl = (LinearLayout) findViewById(R.id.ygg_main_warm_ll);
        this.warmIv = (ImageView) findViewById(R.id.ygg_main_warm_iv);
        this.mWarmTv = (TextView) findViewById(R.id.ygg_main_warm_tv);
        this.warmLl.setGravity(17);
        this.warmLl.setLayoutParams(layoutParams2);
        this.windLl = (LinearLayout) findViewById(R.id.ygg_main_wind_ll);
        this.windIv = (ImageView) findViewById(R.id.ygg_main_wind_iv);
        this.mWindTv = (TextView) findViewById(R.id.ygg_main_wind_tv);
        this.windLl.setGravity(17);
        this.windLl.setLayoutParams(layoutParams2);
        this.uperLowerScaveningLl = (LinearLayout) findViewById(R.id.ygg_main_uper_lower_scavening_ll);
        this.uperLowerScaveningIv = (ImageView) findViewById(R.id.ygg_main_uper_lower_scavening_iv);
        this.mVerticalScaveningTv = (TextView) findViewById(R.id.ygg_main_uper_lower_scavening_tv);
        this.uperLowerScaveningLl.setGravity(17);
        this.uperLowerScaveningLl.setLayoutParams(layoutParams2);
        this.electricalHeatingLl = (LinearLayout) findViewById(R.id.ygg_main_electrical_heating_ll);
        this.electricalHeatingIv = (ImageView) findViewById(R.id.ygg_main_electrical_heating_iv);
        this.mElectricalHeatingTv = (TextView) findViewById(R.id.ygg_main_electrical_heating_tv);
        this.electricalHeatingLl.setGravity(17);
        this.electricalHeatingLl.setLayoutParams(layoutParams2);
        this.mTopLeftTypeTv = (TextView) findViewById(R.id.ygg_main_top_data_left_type_tv);
        this.mTopLeftDataTv = (TextView) findViewById(R.id.ygg_main_top_data_left_tv);
        this.mTopMiddleTypeTv = (TextView) findViewById(R.id.ygg_main_top_data_middle_type_tv);
        this.mTopMiddleDataTv = (TextView) findViewById(R.id.ygg_main_top_data_middle_tv);
        this.mTopRightTypeTv = (TextView) findViewById(R.id.ygg_main_top_data_right_type_tv);
        this.mTopRightDataTv = (TextView) findViewById(R.id.ygg_main_top_data_right_tv);
    }

    /**
     * Leaves mComDevice null when the Intent lacks a "deviceItem" extra. In that case no query is
     * sent, and updateUi, which reads mComDevice's id, has nothing to look up.
     */
    private void initData() {
        if (getIntent() == null || getIntent().getSerializableExtra("deviceItem") == null) {
            return;
        }
        this.mComDevice = (ComDevice) getIntent().getSerializableExtra("deviceItem");
        // The dialog is dismissed when the reply comes in: onMessageNotify handles the status
        // report, and onHttpRequestError or onHttpRequestFailed handle a failed status query.
        showProgressDialog("", true);
        YggFreshAirController.getInstance().getDeviceState(YggFreshAirEvent.YGG_FRESHAIR_GET_DEVICE_STATUS, this.mComDevice.getComDeviceId());
    }

    /**
     * All the option and speed icons route to the single onClick switch. The arc uses its own
     * listener, so temperature changes never pass through onClick.
     */
    private void initListener() {
        this.mPowerOnOffIv.setOnClickListener(this);
        this.mBackIv.setOnClickListener(this);
        this.mSetIv.setOnClickListener(this);
        this.mSeekArc.setOnSeekArcChangeListener(this.onSeekArcChangeListener);
        this.mAutoIv.setOnClickListener(this);
        this.dehumidifyIv.setOnClickListener(this);
        this.leftRightScaveningIv.setOnClickListener(this);
        this.uperLowerScaveningIv.setOnClickListener(this);
        this.coldIv.setOnClickListener(this);
        this.warmIv.setOnClickListener(this);
        this.windIv.setOnClickListener(this);
        this.electricalHeatingIv.setOnClickListener(this);
        // The heating button stays enabled. updateUi changes only its clickable flag and never
        // this enabled flag.
        this.electricalHeatingIv.setEnabled(true);
        this.mWindWeakIv.setOnClickListener(this);
        this.mWindStrongIv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the cached bean every time the screen returns to the front, for example
        // after the settings screen closes. Until a bean exists, this only locks the controls.
        updateUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back, settings and power are handled first and ignore the power state. Every other id is
     * dropped while mPowerState is "0". When the power is on, a progress dialog is shown and
     * exactly one command is sent.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ygg_main_back) {
            finish();
        } else if (view.getId() == R.id.ygg_main_set) {
            // Request code 100 is matched in onActivityResult, which reads a "DevName" extra to
            // rename the device in memory.
            startActivityForResult(new Intent(this, DeviceDetailActivity.class).putExtra("DeviceItem", this.mComDevice), 100);
        } else if (view.getId() == R.id.ygg_main_dev_power_on_off) {
            showProgressDialog("", true);
            // Sends the opposite of the cached power state: "0" sends "1" and "1" sends "0". If
            // the state is anything else, the dialog is shown but no command is sent.
            if (this.mPowerState.equals("0")) {
                YggFreshAirController.getInstance().powerOnOff(YggFreshAirEvent.YGG_FRESHAIR_POWERONOFF, this.mComDevice.getComDeviceId(), "1");
            } else if (this.mPowerState.equals("1")) {
                YggFreshAirController.getInstance().powerOnOff(YggFreshAirEvent.YGG_FRESHAIR_POWERONOFF, this.mComDevice.getComDeviceId(), "0");
            }
        } else if (this.mPowerState.equals("0")) {
        } else {
            // The dialog is shown before the id is known, so it covers every command below. The
            // event each command uses decides which callback later dismisses it.
            showProgressDialog("", true);
            switch (view.getId()) {
                case R.id.ygg_main_auto_iv:
                    // "15" marks auto. Turning auto off sends speed "1", and the AUTO_OFF success
                    // handler caches that same "1".
                    if (this.mWindSpeedSet.equals("15")) {
                        YggFreshAirController.getInstance().autoWindOnOff(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_AUTO_OFF, this.mComDevice.getComDeviceId(), "1");
                        return;
                    } else {
                        YggFreshAirController.getInstance().autoWindOnOff(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_AUTO_ON, this.mComDevice.getComDeviceId(), "15");
                        return;
                    }
                case R.id.ygg_main_cold_iv:
                    // The cold, dehumidify, warm and wind buttons each send their mode code with
                    // the same event. The success handler has separate cases per mode event.
                    YggFreshAirController.getInstance().setMode(YggFreshAirEvent.YGG_FRESHAIR_SET_FRESHAIRMODEL, this.mComDevice.getComDeviceId(), "1");
                    return;
                case R.id.ygg_main_dehumidify_iv:
                    YggFreshAirController.getInstance().setMode(YggFreshAirEvent.YGG_FRESHAIR_SET_FRESHAIRMODEL, this.mComDevice.getComDeviceId(), "2");
                    return;
                case R.id.ygg_main_electrical_heating_iv:
                    // Toggles the heating. A cached "1" sends "0", and anything else, including
                    // "0", sends "1". updateUi makes this button clickable only in mode "3".
                    if (this.mElectricalHeating.equals("1")) {
                        YggFreshAirController.getInstance().setElectricalHeating(YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING, this.mComDevice.getComDeviceId(), "0");
                        return;
                    } else {
                        YggFreshAirController.getInstance().setElectricalHeating(YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING, this.mComDevice.getComDeviceId(), "1");
                        return;
                    }
                case R.id.ygg_main_left_right_scavening_iv:
                    // The same toggle rule for left-right sweep: only a cached "1" turns it off.
                    if (this.mHorizentalScavening.equals("1")) {
                        YggFreshAirController.getInstance().setLeftRightScavenging(YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING, this.mComDevice.getComDeviceId(), "0");
                        return;
                    } else {
                        YggFreshAirController.getInstance().setLeftRightScavenging(YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING, this.mComDevice.getComDeviceId(), "1");
                        return;
                    }
                case R.id.ygg_main_uper_lower_scavening_iv:
                    // The same toggle rule for up-down sweep.
                    if (this.mVerticalScavening.equals("1")) {
                        YggFreshAirController.getInstance().setUpDownScavenging(YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING, this.mComDevice.getComDeviceId(), "0");
                        return;
                    } else {
                        YggFreshAirController.getInstance().setUpDownScavenging(YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING, this.mComDevice.getComDeviceId(), "1");
                        return;
                    }
                case R.id.ygg_main_warm_iv:
                    YggFreshAirController.getInstance().setMode(YggFreshAirEvent.YGG_FRESHAIR_SET_FRESHAIRMODEL, this.mComDevice.getComDeviceId(), "3");
                    return;
                case R.id.ygg_main_wind_iv:
                    YggFreshAirController.getInstance().setMode(YggFreshAirEvent.YGG_FRESHAIR_SET_FRESHAIRMODEL, this.mComDevice.getComDeviceId(), "4");
                    return;
                case R.id.ygg_main_wind_strong_iv:
                    // 65535 is the largest char and means "no match". The switch turns running
                    // speeds "1" to "5" into indexes 0 to 4.
                    char c = 65535;
                    switch (this.mWindSpeedRun) {
                        case "1":
                            c = 0;
                            break;
                        case "2":
                            c = 1;
                            break;
                        case "3":
                            c = 2;
                            break;
                        case "4":
                            c = 3;
                            break;
                        case "5":
                            c = 4;
                            break;
                    }
                    // Steps one level up and wraps at the top. Example: running "3" gives index 2
                    // and sends "4", and running "5" sends "1".
                    if (c == 0) {
                        YggFreshAirController.getInstance().increaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_INCREASE, this.mComDevice.getComDeviceId(), "2");
                        return;
                    } else if (c == 1) {
                        YggFreshAirController.getInstance().increaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_INCREASE, this.mComDevice.getComDeviceId(), "3");
                        return;
                    } else if (c == 2) {
                        YggFreshAirController.getInstance().increaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_INCREASE, this.mComDevice.getComDeviceId(), "4");
                        return;
                    } else if (c == 3) {
                        YggFreshAirController.getInstance().increaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_INCREASE, this.mComDevice.getComDeviceId(), "5");
                        return;
                    } else if (c == 4) {
                        YggFreshAirController.getInstance().increaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_INCREASE, this.mComDevice.getComDeviceId(), "1");
                        return;
                    }else {
                        YggFreshAirController.getInstance().decreaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_DECREASE, this.mComDevice.getComDeviceId(), "1");
                        return;
                    }
                case R.id.ygg_main_wind_weak_iv:
                    // When auto is on, updateUi makes both speed buttons unclickable, so here
                    // mWindSpeedRun is normally one of "1" to "5".
                    char c2 = 65535;
                    switch (this.mWindSpeedRun) {
                        case "1":
                            c2 = 0;
                            break;
                        case "2":
                            c2 = 1;
                            break;
                        case "3":
                            c2 = 2;
                            break;
                        case "4":
                            c2 = 3;
                            break;
                        case "5":
                            c2 = 4;
                            break;
                    }
                    // Steps one level down and wraps at the bottom. Example: running "2" gives
                    // index 1 and sends "1", and running "1" sends "5".
                    if (c2 == 0) {
                        YggFreshAirController.getInstance().decreaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_DECREASE, this.mComDevice.getComDeviceId(), "5");
                        return;
                    } else if (c2 == 1) {
                        YggFreshAirController.getInstance().decreaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_DECREASE, this.mComDevice.getComDeviceId(), "1");
                        return;
                    } else if (c2 == 2) {
                        YggFreshAirController.getInstance().decreaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_DECREASE, this.mComDevice.getComDeviceId(), "2");
                        return;
                    } else if (c2 == 3) {
                        YggFreshAirController.getInstance().decreaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_DECREASE, this.mComDevice.getComDeviceId(), "3");
                        return;
                    } else if (c2 == 4) {
                        YggFreshAirController.getInstance().decreaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_DECREASE, this.mComDevice.getComDeviceId(), "4");
                        return;
                    }else {
                        YggFreshAirController.getInstance().decreaseWindSpeed(YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_DECREASE, this.mComDevice.getComDeviceId(), "1");
                        return;
                    }
                default:
            }
        }
    }

    /**
     * Copies the cached bean into the fields, then redraws. If the power is off, it greys out and
     * locks every option. If it is on, it highlights the current mode, wind speed, heating and
     * sweep states. The set point, indoor readings and air-quality icon are drawn in both cases.
     * If the cache holds no bean for the device, it only locks the controls.
     */
    private void updateUi() {
        char c;
        char c2;
        char c3;
        char c4;
        // The bean is looked up by the device id, so mComDevice must already be set. When the
        // lookup returns null, the else at the end locks the controls and leaves the fields and
        // text unchanged.
        if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
            // This unlocks everything first. The power-off path and the per-mode branches below
            // then lock single controls again, so this call must come before them.
            setAllButtonClickAble();
            FreshAirStreamBean freshAirStreamBean = CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId());
            // mPowerState is set before setAllButtonUnClickAble runs below. That method reads it
            // to keep the power button tappable when the unit is off.
            this.mPowerState = freshAirStreamBean.getE0100();
            this.mMode = freshAirStreamBean.getE0112();
            // E0104 is in tenths of a degree. Example: "260" gives 26, and "255" gives 25 because
            // integer division drops the fraction. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            this.mTemprature = Integer.valueOf(freshAirStreamBean.getE0104()).intValue() / 10;
            // Two bean fields can carry up-down sweep. E0168 is preferred when present, and E0166
            // is the fallback. The success handlers write to whichever of the two is read here.
            if (freshAirStreamBean.getE0168() != null) {
                this.mVerticalScavening = freshAirStreamBean.getE0168();
            } else {
                this.mVerticalScavening = freshAirStreamBean.getE0166();
            }
            // The same preference for left-right sweep: E0169 first, then E0167.
            if (freshAirStreamBean.getE0169() != null) {
                this.mHorizentalScavening = freshAirStreamBean.getE0169();
            } else {
                this.mHorizentalScavening = freshAirStreamBean.getE0167();
            }
            // The same preference for heating: E0153 first, then E0152.
            if (freshAirStreamBean.getE0153() != null) {
                this.mElectricalHeating = freshAirStreamBean.getE0153();
            } else {
                this.mElectricalHeating = freshAirStreamBean.getE0152();
            }
            // Both wind fields come from E0103, so the set speed and the running speed always
            // match after a redraw.
            this.mWindSpeedSet = freshAirStreamBean.getE0103();
            this.mWindSpeedRun = freshAirStreamBean.getE0103();
            // Indoor temperature, also in tenths. Example: "231" shows as 23.
            this.mInTemprature = Integer.valueOf(freshAirStreamBean.getE0126()).intValue() / 10;
            this.mInHumidity = freshAirStreamBean.getE0122();
            this.mInCO2 = freshAirStreamBean.getE012B();
            this.mPM = freshAirStreamBean.getE011A();
            // With the power off, the power button shows the "on" image as the action it offers,
            // and the off tip appears. Visibility 0 is VISIBLE, 4 is INVISIBLE (keeps its space)
            // and 8 is GONE.
            if (this.mPowerState.equals("0")) {
                // Called after mPowerState is set to "0", so it leaves only the power button
                // clickable.
                setAllButtonUnClickAble();
                this.mCADR = "0";
                this.mNewAir = "0";
                this.mPowerOnOffIv.setImageResource(R.drawable.ygg_freshair_on);
                this.mPowerOffTipsTv.setVisibility(0);
                this.mSmallIconLl.setVisibility(8);
                this.mModeStateTv.setVisibility(4);
                this.coldIv.setImageResource(R.drawable.ygg_power_off_cold);
                this.dehumidifyIv.setImageResource(R.drawable.ygg_power_off_dehumidity);
                this.warmIv.setImageResource(R.drawable.ygg_power_off_warm);
                this.windIv.setImageResource(R.drawable.ygg_power_off_winding);
                this.leftRightScaveningIv.setImageResource(R.drawable.ygg_power_off_vertical_savening);
                this.uperLowerScaveningIv.setImageResource(R.drawable.ygg_power_off_horizental_scavening);
                this.electricalHeatingIv.setImageResource(R.drawable.ygg_power_off_electrical_heating);
                this.mAirLevelIv.setVisibility(4);
                this.mAutoIv.setImageResource(R.drawable.ygg_auto_unenable);
                this.mAutoIv.setClickable(false);
                this.mSeekArc.setEnabled(false);
                this.mSeekArc.invalidate();
                this.mWindSpeedTv.setText("--");
                this.mTempratureTipsRl.setVisibility(4);
                // The speed readout shows "--" and the auto-speed image while the unit is off,
                // whatever E0103 holds.
                this.mWindPowerIv.setImageResource(R.drawable.ygg_wind_speed_auto);
                this.mWindWeakIv.setImageResource(R.drawable.ygg_wind_decrease_unable);
                this.mWindStrongIv.setImageResource(R.drawable.ygg_wind_increase_unable);
            } else {
                // Unlocks again, then the mode branches below lock the controls that the current
                // mode does not allow.
                setAllButtonClickAble();
                this.mModeStateTv.setVisibility(0);
                this.mAirLevelIv.setVisibility(0);
                this.mAutoIv.setClickable(true);
                this.mSeekArc.setEnabled(true);
                this.mSeekArc.invalidate();
                this.mWindWeakIv.setImageResource(R.drawable.ygg_wind_decrease_enable);
                this.mWindStrongIv.setImageResource(R.drawable.ygg_wind_increase_enable);
                this.mTempratureTipsRl.setVisibility(0);
                // The label colours are reset to black here because setAllButtonClickAble does not
                // restore the grey that setAllButtonUnClickAble applied.
                this.mColdTv.setTextColor(getResources().getColor(R.color.black));
                this.mDehumidifyTv.setTextColor(getResources().getColor(R.color.black));
                this.mWarmTv.setTextColor(getResources().getColor(R.color.black));
                this.mWindTv.setTextColor(getResources().getColor(R.color.black));
                this.mHorizentalScaveningTv.setTextColor(getResources().getColor(R.color.black));
                this.mVerticalScaveningTv.setTextColor(getResources().getColor(R.color.black));
                this.mElectricalHeatingTv.setTextColor(getResources().getColor(R.color.black));
                // Running speeds up to 3 give 200/100, and higher ones give 250/150. Auto's "15"
                // counts as higher. A non-numeric speed makes Integer.valueOf throw.
                if (Integer.valueOf(this.mWindSpeedRun).intValue() <= 3) {
                    this.mCADR = "200";
                    this.mNewAir = "100";
                } else if (Integer.valueOf(this.mWindSpeedRun).intValue() > 3) {
                    this.mCADR = "250";
                    this.mNewAir = "150";
                }
                this.mPowerOnOffIv.setImageResource(R.drawable.ygg_freshair_off);
                this.mPowerOffTipsTv.setVisibility(8);
                this.mSmallIconLl.setVisibility(0);
                String str = this.mMode;
                // 49 to 52 are the String hashCodes of the one-character strings "1" to "4". The
                // equals check inside each case confirms the match, and any other mode leaves c2
                // at 65535, so no mode branch runs.
                switch (str.hashCode()) {
                    case 49:
                        if (str.equals("1")) {
                            c2 = 0;
                            break;
                        }
                        c2 = 65535;
                        break;
                    case 50:
                        if (str.equals("2")) {
                            c2 = 1;
                            break;
                        }
                        c2 = 65535;
                        break;
                    case 51:
                        if (str.equals("3")) {
                            c2 = 2;
                            break;
                        }
                        c2 = 65535;
                        break;
                    case 52:
                        if (str.equals("4")) {
                            c2 = 3;
                            break;
                        }
                        c2 = 65535;
                        break;
                    default:
                        c2 = 65535;
                        break;
                }
                // In mode "1" the auto button and the arc are usable but heating is locked. Any
                // mode other than "1" to "4" leaves the clickability from setAllButtonClickAble in
                // place.
                if (c2 == 0) {
                    this.mModeStateTv.setText("制冷模式");
                    this.coldIv.setImageResource(R.drawable.ygg_cold_on);
                    this.dehumidifyIv.setImageResource(R.drawable.dehumidify_off);
                    this.warmIv.setImageResource(R.drawable.ygg_warm_off);
                    this.windIv.setImageResource(R.drawable.ygg_wind_off);
                    this.mAutoIv.setClickable(true);
                    this.mSeekArc.setEnabled(true);
                    this.mSeekArc.invalidate();
                    this.electricalHeatingIv.setClickable(false);
                } else if (c2 == 1) {
                    this.mModeStateTv.setText("除湿模式");
                    this.coldIv.setImageResource(R.drawable.ygg_cold_off);
                    this.dehumidifyIv.setImageResource(R.drawable.dehumidify_on);
                    this.warmIv.setImageResource(R.drawable.ygg_warm_off);
                    this.windIv.setImageResource(R.drawable.ygg_wind_off);
                    this.mAutoIv.setClickable(true);
                    this.mSeekArc.setEnabled(true);
                    this.mSeekArc.invalidate();
                    this.electricalHeatingIv.setClickable(false);
                } else if (c2 == 2) {
                    this.mModeStateTv.setText("制热模式");
                    this.coldIv.setImageResource(R.drawable.ygg_cold_off);
                    this.dehumidifyIv.setImageResource(R.drawable.dehumidify_off);
                    this.warmIv.setImageResource(R.drawable.ygg_warm_on);
                    this.windIv.setImageResource(R.drawable.ygg_wind_off);
                    this.mAutoIv.setClickable(true);
                    this.mSeekArc.setEnabled(true);
                    this.mSeekArc.invalidate();
                    // Mode "3" is the only mode that leaves the heating button clickable.
                    this.electricalHeatingIv.setClickable(true);
                } else if (c2 == 3) {
                    this.mModeStateTv.setText("送风模式");
                    this.coldIv.setImageResource(R.drawable.ygg_cold_off);
                    this.dehumidifyIv.setImageResource(R.drawable.dehumidify_off);
                    this.warmIv.setImageResource(R.drawable.ygg_warm_off);
                    this.windIv.setImageResource(R.drawable.ygg_wind_on);
                    // In mode "4" auto and the temperature arc are locked, but the speed buttons
                    // stay usable unless auto is already on.
                    this.mAutoIv.setClickable(false);
                    this.mSeekArc.setEnabled(false);
                    this.mSeekArc.invalidate();
                    this.electricalHeatingIv.setClickable(false);
                }
                // With auto on, both speed buttons are locked and shown as disabled. This
                // overrides the clickability set by setAllButtonClickAble.
                if (this.mWindSpeedSet.equals("15")) {
                    this.mAutoIv.setImageResource(R.drawable.ygg_auto_on);
                    this.mWindPowerIv.setImageResource(R.drawable.ygg_wind_speed_auto);
                    this.mWindWeakIv.setClickable(false);
                    this.mWindStrongIv.setClickable(false);
                    this.mWindWeakIv.setImageResource(R.drawable.ygg_wind_decrease_unable);
                    this.mWindStrongIv.setImageResource(R.drawable.ygg_wind_increase_unable);
                    this.mWindSpeedTv.setText("自动");
                } else {
                    // The auto icon is shown as available except in mode "4", where the branch
                    // above has already made it unclickable.
                    if (!this.mMode.equals("4")) {
                        this.mAutoIv.setImageResource(R.drawable.ygg_auto_off);
                    } else {
                        this.mAutoIv.setImageResource(R.drawable.ygg_auto_unenable);
                    }
                    this.mWindWeakIv.setClickable(true);
                    this.mWindStrongIv.setClickable(true);
                    this.mWindWeakIv.setImageResource(R.drawable.ygg_wind_decrease_enable);
                    this.mWindStrongIv.setImageResource(R.drawable.ygg_wind_increase_enable);
                    // Picks the icon and label for each manual speed from "1" to "5". Any other
                    // value leaves the previous icon and text in place.
                    switch (this.mWindSpeedRun) {
                        case "1":
                            c = 0;
                            break;
                        case "2":
                            c = 1;
                            break;
                        case "3":
                            c = 2;
                            break;
                        case "4":
                            c = 3;
                            break;
                        case "5":
                            c = 4;
                            break;
                        default:
                            c = 65535;
                            break;
                    }
                    if (c == 0) {
                        this.mWindPowerIv.setImageResource(R.drawable.ygg_wind_speed_mute);
                        this.mWindSpeedTv.setText("微风");
                    } else if (c == 1) {
                        this.mWindPowerIv.setImageResource(R.drawable.ygg_wind_speed_weak);
                        this.mWindSpeedTv.setText("低风");
                    } else if (c == 2) {
                        this.mWindPowerIv.setImageResource(R.drawable.ygg_wind_speed_middle);
                        this.mWindSpeedTv.setText("中风");
                    } else if (c == 3) {
                        this.mWindPowerIv.setImageResource(R.drawable.ygg_wind_speed_strong);
                        this.mWindSpeedTv.setText("高风");
                    } else if (c == 4) {
                        this.mWindPowerIv.setImageResource(R.drawable.ygg_wind_speed_super_strong);
                        this.mWindSpeedTv.setText("强风");
                    }
                }
                String str2 = this.mElectricalHeating;
                // 48 and 49 are the hashCodes of "0" and "1". Only those two values change the
                // heating icons, and any other value leaves both icons as they were.
                switch (str2.hashCode()) {
                    case 48:
                        if (str2.equals("0")) {
                            c3 = 1;
                            break;
                        }
                        c3 = 65535;
                        break;
                    case 49:
                        if (str2.equals("1")) {
                            c3 = 0;
                            break;
                        }
                        c3 = 65535;
                        break;
                    default:
                        c3 = 65535;
                        break;
                }
                if (c3 == 0) {
                    this.electricalHeatingIv.setImageResource(R.drawable.electrical_heating_on);
                    this.mElectricalHeatingIv.setImageResource(R.drawable.electrical_heating_small_on);
                } else if (c3 == 1) {
                    // Heating off is drawn with the normal "off" icon only in mode "3", where the
                    // button can be tapped. In other modes it uses the greyed power-off icon.
                    if (this.mMode.equals("3")) {
                        this.electricalHeatingIv.setImageResource(R.drawable.electrical_heating_off);
                    } else {
                        this.electricalHeatingIv.setImageResource(R.drawable.ygg_power_off_electrical_heating);
                    }
                    this.mElectricalHeatingIv.setImageResource(R.drawable.electrical_heating_small_off);
                }
                String str3 = this.mVerticalScavening;
                // The same "0"/"1" check for up-down sweep sets both the large option icon and the
                // small status icon.
                switch (str3.hashCode()) {
                    case 48:
                        if (str3.equals("0")) {
                            c4 = 1;
                            break;
                        }
                        c4 = 65535;
                        break;
                    case 49:
                        if (str3.equals("1")) {
                            c4 = 0;
                            break;
                        }
                        c4 = 65535;
                        break;
                    default:
                        c4 = 65535;
                        break;
                }
                if (c4 == 0) {
                    this.uperLowerScaveningIv.setImageResource(R.drawable.uper_lower_scavenging_on);
                    this.mUperLowerScaveningIv.setImageResource(R.drawable.uper_lower_scavenging_small_on);
                } else if (c4 == 1) {
                    this.uperLowerScaveningIv.setImageResource(R.drawable.uper_lower_scavenging_off);
                    this.mUperLowerScaveningIv.setImageResource(R.drawable.uper_lower_scavenging_small_off);
                }
                String str4 = this.mHorizentalScavening;
                // The same check for left-right sweep. It reuses c, which the wind-speed switch
                // above may already have set, but every path through this switch assigns c again.
                switch (str4.hashCode()) {
                    case 48:
                        if (str4.equals("0")) {
                            c = 1;
                            break;
                        }
                        c = 65535;
                        break;
                    case 49:
                        if (str4.equals("1")) {
                            c = 0;
                            break;
                        }
                        c = 65535;
                        break;
                    default:
                        c = 65535;
                        break;
                }
                if (c == 0) {
                    this.leftRightScaveningIv.setImageResource(R.drawable.left_right_scavenging_on);
                    this.mLeftRightScaveningIv.setImageResource(R.drawable.left_right_scavenging_small_on);
                } else if (c == 1) {
                    this.leftRightScaveningIv.setImageResource(R.drawable.left_right_scavenging_off);
                    this.mLeftRightScaveningIv.setImageResource(R.drawable.left_right_scavenging_small_off);
                }
            }
            this.mTempratureTv.setText(this.mTemprature + "");
            // The reverse of the arc listener's +16. Example: 26 degrees gives progress 10. This
            // runs in both power states, so the arc stays in step even while it is disabled.
            this.mSeekArc.setProgress(this.mTemprature - 16);
            this.mTopLeftDataTv.setText(this.mInTemprature + getText(R.string.temprature_unit).toString());
            // A humidity of "0" is shown without the percent sign.
            if (!this.mInHumidity.equals("0")) {
                this.mTopMiddleDataTv.setText(this.mInHumidity + "%");
            } else {
                this.mTopMiddleDataTv.setText(this.mInHumidity + "");
            }
            this.mTopRightDataTv.setText(this.mPM);
            // The PM value sets the air-quality icon: 35 or less, over 35 up to 75, and above 75.
            // Example: "50" shows the middle icon. A non-numeric value makes Integer.valueOf
            // throw.
            if (Integer.valueOf(this.mPM).intValue() <= 35) {
                this.mAirLevelIv.setImageResource(R.drawable.ygg_air_excellent);
            } else if (35 < Integer.valueOf(this.mPM).intValue() && Integer.valueOf(this.mPM).intValue() <= 75) {
                this.mAirLevelIv.setImageResource(R.drawable.ygg_air_good);
            } else {
                this.mAirLevelIv.setImageResource(R.drawable.ygg_air_poor);
            }
        } else {
            setAllButtonUnClickAble();
        }
    }

    /**
     * Only the air-system report event ends the wait and triggers a redraw. Other notifications
     * are ignored, so the dialog from initData stays up until that report arrives.
     */
    @Override
    protected void onMessageNotify(int what, HttpRequestTask httpRequestTask) {
        if (httpRequestTask.getEvent() != MsgWhat.REPORT_YGG_FRESH_AIR_SYSTEM) {
            return;
        }
        dismissProgressDialog();
        updateUi();
    }

    /**
     * Writes the value each successful command is expected to produce into the cached bean, then
     * redraws. The screen shows the new state at once instead of waiting for the next report.
     * Events without a case here, such as the status query, go straight to updateUi and do not
     * dismiss the dialog.
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
        switch (httpRequestTask.getEvent()) {
            case YggFreshAirEvent.YGG_FRESHAIR_TEMPRATURE:
                dismissProgressDialog();
                // Uses the degree value stored by the arc listener. Writing it back times ten
                // means the updateUi call at the end reads it as the same number. Example: 26 is
                // cached as "260".
                this.mTempratureTv.setText(this.mSetTemPrature + "");
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()).setE0104(String.valueOf(this.mSetTemPrature * 10));
                    break;
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_POWERON:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    // Power on and off write the new state into E0100, so the redraw switches
                    // between the locked and unlocked layouts.
                    CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()).setE0100("1");
                    break;
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_POWEROFF:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()).setE0100("0");
                    break;
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_MODE_COLD:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    // Each mode event caches its own code: "1" cold, "3" warm, "4" wind, "2"
                    // dehumidify. These match the codes that onClick sends.
                    CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()).setE0112("1");
                    break;
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_MODE_WARM:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()).setE0112("3");
                    break;
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_MODE_WINDY:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()).setE0112("4");
                    break;
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_MODE_DEHUMIDIFY:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()).setE0112("2");
                    break;
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_AUTO_ON:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    // Auto on caches "15", and auto off caches "1", the same speed that onClick
                    // sent when it turned auto off.
                    CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()).setE0103("15");
                    break;
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_AUTO_OFF:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()).setE0103("1");
                    break;
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_INCREASE:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    FreshAirStreamBean freshAirStreamBean = CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId());
                    char c = 0;
                    // The next level is worked out again from mWindSpeedSet rather than taken from
                    // the request, using the same wrap as onClick. Example: "5" caches "1". A
                    // value outside "1" to "5", such as "15", leaves E0103 unchanged.
                    switch (this.mWindSpeedSet) {
                        case "1":
                            c = 0;
                            break;
                        case "2":
                            c = 1;
                            break;
                        case "3":
                            c = 2;
                            break;
                        case "4":
                            c = 3;
                            break;
                        case "5":
                            c = 4;
                            break;
                        default:
                            c = 65535;
                            break;
                    }
                    if (c == 0) {
                        freshAirStreamBean.setE0103("2");
                        break;
                    } else if (c == 1) {
                        freshAirStreamBean.setE0103("3");
                        break;
                    } else if (c == 2) {
                        freshAirStreamBean.setE0103("4");
                        break;
                    } else if (c == 3) {
                        freshAirStreamBean.setE0103("5");
                        break;
                    } else if (c == 4) {
                        freshAirStreamBean.setE0103("1");
                        break;
                    }
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_DECREASE:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    FreshAirStreamBean freshAirStreamBean2 = CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId());
                    char c2 = 0;
                    // The same recalculation for a decrease. Example: "1" caches "5", and "3"
                    // caches "2".
                    switch (this.mWindSpeedSet) {
                        case "1":
                            c2 = 0;
                            break;
                        case "2":
                            c2 = 1;
                            break;
                        case "3":
                            c2 = 2;
                            break;
                        case "4":
                            c2 = 3;
                            break;
                        case "5":
                            c2 = 4;
                            break;
                        default:
                            c2 = 65535;
                            break;
                    }
                    if (c2 == 0) {
                        freshAirStreamBean2.setE0103("5");
                        break;
                    } else if (c2 == 1) {
                        freshAirStreamBean2.setE0103("1");
                        break;
                    } else if (c2 == 2) {
                        freshAirStreamBean2.setE0103("2");
                        break;
                    } else if (c2 == 3) {
                        freshAirStreamBean2.setE0103("3");
                        break;
                    } else if (c2 == 4) {
                        freshAirStreamBean2.setE0103("4");
                        break;
                    }
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING_ON:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    FreshAirStreamBean freshAirStreamBean3 = CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId());
                    // Writes to E0168 when it is present, otherwise to E0166. This is the same
                    // preference updateUi uses when it reads, so the redraw sees the value just
                    // written.
                    if (freshAirStreamBean3.getE0168() != null) {
                        freshAirStreamBean3.setE0168("1");
                        break;
                    } else {
                        freshAirStreamBean3.setE0166("1");
                        break;
                    }
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING_OFF:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    FreshAirStreamBean freshAirStreamBean4 = CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId());
                    if (freshAirStreamBean4.getE0168() != null) {
                        freshAirStreamBean4.setE0168("0");
                        break;
                    } else {
                        freshAirStreamBean4.setE0166("0");
                        break;
                    }
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING_ON:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    FreshAirStreamBean freshAirStreamBean5 = CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId());
                    // The same field preference for left-right sweep: E0169 first, then E0167.
                    if (freshAirStreamBean5.getE0169() != null) {
                        freshAirStreamBean5.setE0169("1");
                        break;
                    } else {
                        freshAirStreamBean5.setE0167("1");
                        break;
                    }
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING_OFF:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    FreshAirStreamBean freshAirStreamBean6 = CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId());
                    if (freshAirStreamBean6.getE0169() != null) {
                        freshAirStreamBean6.setE0169("0");
                        break;
                    } else {
                        freshAirStreamBean6.setE0167("0");
                        break;
                    }
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING_ON:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    FreshAirStreamBean freshAirStreamBean7 = CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId());
                    // The same field preference for heating: E0153 first, then E0152.
                    if (freshAirStreamBean7.getE0153() != null) {
                        freshAirStreamBean7.setE0153("1");
                        break;
                    } else {
                        freshAirStreamBean7.setE0152("1");
                        break;
                    }
                }
                break;
            case YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING_OFF:
                dismissProgressDialog();
                if (CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId()) != null) {
                    FreshAirStreamBean freshAirStreamBean8 = CMMDatas.getInstance().getFreshAirStreamBean(this.mComDevice.getComDeviceId());
                    if (freshAirStreamBean8.getE0153() != null) {
                        freshAirStreamBean8.setE0153("0");
                        break;
                    } else {
                        freshAirStreamBean8.setE0152("0");
                        break;
                    }
                }
                break;
        }
        // Runs after every success, including events with no case above, so the screen always
        // reflects the cache as it stands after this call.
        updateUi();
    }

    /**
     * A status-query error shows a fixed toast. A control error looks at the Errcode carried in
     * the task data and shows a matching message for NOT_EXIST, SEND_FAIL, TIMEOUT and
     * DISCONNECTED. Any other code closes the dialog without a message. Events not listed return
     * without dismissing the dialog.
     */
    @Override
    protected void onHttpRequestError(HttpRequestTask httpRequestTask) {
        int event = httpRequestTask.getEvent();
        switch (event) {
            case YggFreshAirEvent.YGG_FRESHAIR_GET_DEVICE_STATUS:
                dismissProgressDialog();
                MyToast.makeText("获取数据失败", true, true).show();
                return;
            case YggFreshAirEvent.YGG_FRESHAIR_TEMPRATURE:
            case YggFreshAirEvent.YGG_FRESHAIR_POWERON:
            case YggFreshAirEvent.YGG_FRESHAIR_POWEROFF:
            case YggFreshAirEvent.YGG_FRESHAIR_MODE_COLD:
            case YggFreshAirEvent.YGG_FRESHAIR_MODE_WARM:
            case YggFreshAirEvent.YGG_FRESHAIR_MODE_WINDY:
            case YggFreshAirEvent.YGG_FRESHAIR_MODE_DEHUMIDIFY:
            case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_AUTO_ON:
            case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_AUTO_OFF:
            case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_INCREASE:
            case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_DECREASE:
            case YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING_ON:
            case YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING_OFF:
            case YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING_ON:
            case YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING_OFF:
            case YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING_ON:
            case YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING_OFF:
                dismissProgressDialog();
                // The control cases expect the task data to be an IPPService.Errcode. Any other
                // type makes this cast throw ClassCastException.
                IPPService.Errcode errcode = (IPPService.Errcode) httpRequestTask.getData();
                if (errcode.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                    return;
                } else if (errcode.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                    return;
                } else if (errcode.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                    return;
                } else if (errcode.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * A status-query failure shows the same fixed toast as an error. Listed control events share
     * one dismiss and one generic toast through the break below. Any other event returns without
     * closing the dialog.
     */
    @Override
    protected void onHttpRequestFailed(HttpRequestTask httpRequestTask) {
        int event = httpRequestTask.getEvent();
        if (event == YggFreshAirEvent.YGG_FRESHAIR_GET_DEVICE_STATUS) {
            dismissProgressDialog();
            MyToast.makeText("获取数据失败", true, true).show();
        } else {
            switch (event) {
                case YggFreshAirEvent.YGG_FRESHAIR_TEMPRATURE:
                case YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING:
                case YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING:
                case YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING:
                case YggFreshAirEvent.YGG_FRESHAIR_POWERON:
                case YggFreshAirEvent.YGG_FRESHAIR_POWEROFF:
                case YggFreshAirEvent.YGG_FRESHAIR_MODE_COLD:
                case YggFreshAirEvent.YGG_FRESHAIR_MODE_WARM:
                case YggFreshAirEvent.YGG_FRESHAIR_MODE_WINDY:
                case YggFreshAirEvent.YGG_FRESHAIR_MODE_DEHUMIDIFY:
                case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_AUTO_ON:
                case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_AUTO_OFF:
                case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_INCREASE:
                case YggFreshAirEvent.YGG_FRESHAIR_WIND_SPEED_DECREASE:
                case YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING_ON:
                case YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING_OFF:
                case YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING_ON:
                case YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING_OFF:
                case YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING_ON:
                case YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING_OFF:
                    // Every listed control event falls through to here, so they share the dismiss
                    // and toast that follow the switch.
                    break;
                default:
                    return;
            }
            dismissProgressDialog();
            MyToast.makeText("控制失败", true, true).show();
        }
    }

    /**
     * Converts pixels to density-independent units and rounds by adding 0.5 before the cast.
     * Example: 45 px at density 2.0 gives 22.5 + 0.5 = 23. For negative input the cast rounds
     * toward zero instead.
     */
    public int px2dip(Context context, float f) {
        return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Locks every control and greys the option labels. It leaves the back and settings buttons
     * alone. The power button stays clickable only when mPowerState is known to be "0", so the
     * unit can still be turned on. An unknown (null) or "on" state locks it too.
     */
    private void setAllButtonUnClickAble() {
        this.mAirLevelIv.setVisibility(4);
        this.mAutoIv.setClickable(false);
        this.mWindStrongIv.setClickable(false);
        this.mWindWeakIv.setClickable(false);
        if (this.mPowerState == null || !this.mPowerState.equals("0")) {
            this.mPowerOnOffIv.setClickable(false);
        } else {
            this.mPowerOnOffIv.setClickable(true);
        }
        this.dehumidifyIv.setClickable(false);
        this.leftRightScaveningIv.setClickable(false);
        this.uperLowerScaveningIv.setClickable(false);
        this.coldIv.setClickable(false);
        this.warmIv.setClickable(false);
        this.windIv.setClickable(false);
        this.electricalHeatingIv.setClickable(false);
        // The arc is disabled rather than made unclickable, and the invalidate call makes it
        // redraw in its disabled state.
        this.mSeekArc.setEnabled(false);
        this.mSeekArc.invalidate();
        this.mColdTv.setTextColor(getResources().getColor(R.color.gray1));
        this.mDehumidifyTv.setTextColor(getResources().getColor(R.color.gray1));
        this.mWarmTv.setTextColor(getResources().getColor(R.color.gray1));
        this.mWindTv.setTextColor(getResources().getColor(R.color.gray1));
        this.mHorizentalScaveningTv.setTextColor(getResources().getColor(R.color.gray1));
        this.mVerticalScaveningTv.setTextColor(getResources().getColor(R.color.gray1));
        this.mElectricalHeatingTv.setTextColor(getResources().getColor(R.color.gray1));
    }

    /**
     * Unlocks every control and shows the air-quality icon. The label colours are left grey, so
     * callers that need black labels set them afterwards, as the power-on branch of updateUi does.
     */
    private void setAllButtonClickAble() {
        this.mAirLevelIv.setVisibility(0);
        this.mAutoIv.setClickable(true);
        this.mWindWeakIv.setClickable(true);
        this.mWindStrongIv.setClickable(true);
        this.mPowerOnOffIv.setClickable(true);
        this.dehumidifyIv.setClickable(true);
        this.leftRightScaveningIv.setClickable(true);
        this.uperLowerScaveningIv.setClickable(true);
        this.coldIv.setClickable(true);
        this.warmIv.setClickable(true);
        this.windIv.setClickable(true);
        this.electricalHeatingIv.setClickable(true);
        this.mSeekArc.setEnabled(true);
        this.mSeekArc.invalidate();
    }

    /**
     * Renames the in-memory device only for request code 100, a RESULT_OK result and a non-empty
     * "DevName" extra. Any other result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getStringExtra("DevName") != null && !data.getStringExtra("DevName").isEmpty()) {
            this.mComDevice.setComDeviceName(data.getStringExtra("DevName"));
        }
    }
}
