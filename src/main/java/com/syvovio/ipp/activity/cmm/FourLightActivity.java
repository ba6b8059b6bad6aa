/*
 * Shows a four-channel light device passed in the launching intent, switches each channel, and
 * lets users who pass the device's isBinder check rename each channel. On creation it requests the
 * channel names and the channel on/off states. The replies come back through onHttpRequestSuccess,
 * and single-channel state pushes arrive through onMessageNotify. Both repaint the matching row
 * and store the value that a later tap on that row sends. Tapping a row hands that stored value
 * and the channel number 1–4 to DevController. Renaming runs through shared name and flag fields:
 * a name field's focus listener records its text when focus leaves, and the container's touch
 * listener checks, validates and sends it.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWMulLight;
import com.syvovio.ipp.activity.cmm.bean.DevMulLight;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPService;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;

/**
 * Uses isNetworkOn, showProgressDialog and dismissProgressDialog from its parent class, and
 * overrides the parent callbacks that receive request results, which it tells apart by the task's
 * event id.
 */
public class FourLightActivity extends MyBaseActivity {
    /**
     * Status labels for channels 1–4, set to the closed or opened text whenever a state for that
     * channel is applied.
     */
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.two_tv)
    TextView twoTv;
    @BindView(R.id.three_tv)
    TextView threeTv;
    @BindView(R.id.four_tv)
    TextView fourTv;
    @ViewInject(R.id.back)
    ImageView backIv;
    /**
     * On/off icons for channels 1–4, swapped between the open and close images together with the
     * labels.
     */
    @ViewInject(R.id.light_state1)
    ImageView lightState1;
    @ViewInject(R.id.light_state2)
    ImageView lightState2;
    @ViewInject(R.id.light_state3)
    ImageView lightState3;
    @ViewInject(R.id.light_state4)
    ImageView lightState4;
    /**
     * Row backgrounds for channels 1–4, swapped between the two light background images by channel
     * state.
     */
    @ViewInject(R.id.light_bg1)
    ImageView lightBg1;
    @ViewInject(R.id.light_bg2)
    ImageView lightBg2;
    @ViewInject(R.id.light_bg3)
    ImageView lightBg3;
    @ViewInject(R.id.light_bg4)
    ImageView lightBg4;
    /**
     * Channel name fields 1–4, filled from the name request and, for binder users, the source of
     * rename requests.
     */
    @ViewInject(R.id.light_config1)
    EditText lightConfig1;
    @ViewInject(R.id.light_config2)
    EditText lightConfig2;
    @ViewInject(R.id.light_config3)
    EditText lightConfig3;
    @ViewInject(R.id.light_config4)
    EditText lightConfig4;
    /**
     * Tappable rows for channels 1–4; a click sends that channel's stored value through the shared
     * click listener.
     */
    @ViewInject(R.id.rl_light1)
    RelativeLayout rlLight1;
    @ViewInject(R.id.rl_light2)
    RelativeLayout rlLight2;
    @ViewInject(R.id.rl_light3)
    RelativeLayout rlLight3;
    @ViewInject(R.id.rl_light4)
    RelativeLayout rlLight4;
    /**
     * Opens the device detail screen; it is hidden and made unclickable for users who are not
     * binders.
     */
    @ViewInject(R.id.light_head_config)
    ImageView lightHeadConfig;
    /**
     * Container whose touch listener takes focus away from a name being edited and submits the
     * rename.
     */
    @ViewInject(R.id.ll_parent_light)
    LinearLayout llParentLight;
    /**
     * Device taken from the "DeviceItem" extra; it supplies the ids, linker and product id for
     * every request and is null only when the extra is absent, in which case onCreate stops early.
     */
    private ComDevice lightComdev;
    /**
     * Last name list received; it is read only while filling the name fields.
     */
    private MulLightResult mullightName;
    boolean parentFlag = false;
    /**
     * Set when the matching name field loses focus and cleared by the touch handler before it
     * validates, so each recorded edit is checked and sent at most once.
     */
    boolean nameFlag1 = false;
    boolean nameFlag2 = false;
    boolean nameFlag3 = false;
    boolean nameFlag4 = false;
    /**
     * Text copied from the matching field when it loses focus; the touch handler validates this
     * copy, not the live field.
     */
    private String name1;
    private String name2;
    private String name3;
    private String name4;
    /**
     * Value sent for channel 1–4 on the next tap: 4 after a state of 0 has been applied, 0 after a
     * state of 1, and Java's default 0 before any state arrives. Example: if channel 2 reports
     * devstate 0, twoLu becomes 4, and tapping row 2 then sends 4 with point 2.
     */
    private int oneLu;
    private int twoLu;
    private int threeLu;
    private int fourLu;
    /**
     * Current account id, sent with every rename request.
     */
    private String userid;
    private final String TAG = "FourLightActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.four_light_control);
        // Runs after setContentView because binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);
        // The same extra key is reused when forwarding the device to DeviceDetailActivity.
        lightComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        userid = AccountUtils.getInstance().getUserID(this);
        // Without a device, no listener is attached and no request is sent, so the screen shows
        // only its layout and reacts to nothing.
        if (null == lightComdev) {
            return;
        }
        // Binder users get editable names, with Enter swallowed in each field and a container
        // touch committing the edit; all other users get read-only fields.
        if (lightComdev.isBinder()) {
            // Returning true for an action that carries an Enter key event consumes it, so the
            // field's default handling of that key does not run. Actions delivered without a
            // KeyEvent return false and keep their default handling. The three listeners below
            // repeat this for fields 2–4.
            lightConfig1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
            lightConfig2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
            lightConfig3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
            lightConfig4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
            // Every touch event on the container, whether down, move or up, runs this listener. It
            // first takes focus back and restores the clickability and focusability that a focused
            // field removed, then submits at most one pending name.
            llParentLight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e(TAG, "onTouch: 我进来了");
                    llParentLight.setFocusable(true);
                    llParentLight.setFocusableInTouchMode(true);
                    // requestFocus moves focus off the field being edited, which runs that field's
                    // focus listener and records nameN and nameFlagN before the checks below read
                    // them.
                    llParentLight.requestFocus();
                    backIv.setClickable(true);
                    lightHeadConfig.setClickable(true);
                    rlLight1.setClickable(true);
                    rlLight2.setClickable(true);
                    rlLight3.setClickable(true);
                    rlLight4.setClickable(true);
                    // Re-enables focus on all four fields, undoing the lock that a focused field
                    // placed on the other three.
                    lightConfig4.setFocusable(true);
                    lightConfig4.setFocusableInTouchMode(true);
                    lightConfig2.setFocusable(true);
                    lightConfig2.setFocusableInTouchMode(true);
                    lightConfig1.setFocusable(true);
                    lightConfig1.setFocusableInTouchMode(true);
                    lightConfig3.setFocusable(true);
                    lightConfig3.setFocusableInTouchMode(true);
                    // The else-if chain handles a single flag per touch, checking channels 1 to 4
                    // in order; because a focused field blocks focus on the other three, only one
                    // flag is normally set at a time.
                    if (nameFlag1) {
                        // The flag is cleared before validation, so an empty or rejected name is
                        // dropped rather than retried on the next touch, while the field keeps
                        // showing the typed text.
                        nameFlag1 = false;
                        // An empty name is ignored without any message.
                        if (TextUtils.isEmpty(name1)) {
                            return false;
                        }
                        // NameUtils.chineseLength must fall between 2 and 16 inclusive. A length
                        // of 17 shows the too-long toast, a length of 1 shows the too-short toast,
                        // and lengths of 2 or 16 go on to the request.
                        if (NameUtils.getInstance().chineseLength(name1) > 16) {
                            MyToast.makeText(getResources().getString(R.string.nickname_most), true, true).show();
                            return false;
                        }
                        if (NameUtils.getInstance().chineseLength(name1) < 2) {
                            MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                            return false;
                        }
                        // Sends the rename for channel 1 with the device id and user id; the reply
                        // returns as MODIY_MUL_LIGHT_NAME, whose success, failure and error cases
                        // change nothing on screen.
                        ListControl.getInstance(FourLightActivity.this)
                                .modifyMulLightName(CMMServiceEvent.MODIY_MUL_LIGHT_NAME, lightComdev.getComDeviceId(), 1, name1, userid);
                    } else if (nameFlag2) {
                        // Channel 2 follows the same clear, empty-check, length-check and send
                        // steps as channel 1, with point 2.
                        nameFlag2 = false;
                        if (TextUtils.isEmpty(name2)) {
                            return false;
                        }
                        if (NameUtils.getInstance().chineseLength(name2) > 16) {
                            MyToast.makeText(getResources().getString(R.string.nickname_most), true, true).show();
                            return false;
                        }
                        if (NameUtils.getInstance().chineseLength(name2) < 2) {
                            MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                            return false;
                        }
                        ListControl.getInstance(FourLightActivity.this)
                                .modifyMulLightName(CMMServiceEvent.MODIY_MUL_LIGHT_NAME, lightComdev.getComDeviceId(), 2, name2, userid);
                    } else if (nameFlag3) {
                        // Channel 3 follows the same steps, with point 3.
                        nameFlag3 = false;
                        if (TextUtils.isEmpty(name3)) {
                            return false;
                        }
                        if (NameUtils.getInstance().chineseLength(name3) > 16) {
                            MyToast.makeText(getResources().getString(R.string.nickname_most), true, true).show();
                            return false;
                        }
                        if (NameUtils.getInstance().chineseLength(name3) < 2) {
                            MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                            return false;
                        }
                        ListControl.getInstance(FourLightActivity.this)
                                .modifyMulLightName(CMMServiceEvent.MODIY_MUL_LIGHT_NAME, lightComdev.getComDeviceId(), 3, name3, userid);
                    } else if (nameFlag4) {
                        // Channel 4 follows the same steps, with point 4.
                        nameFlag4 = false;
                        if (TextUtils.isEmpty(name4)) {
                            return false;
                        }
                        if (NameUtils.getInstance().chineseLength(name4) > 16) {
                            MyToast.makeText(getResources().getString(R.string.nickname_most), true, true).show();
                            return false;
                        }
                        if (NameUtils.getInstance().chineseLength(name4) < 2) {
                            MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                            return false;
                        }
                        ListControl.getInstance(FourLightActivity.this)
                                .modifyMulLightName(CMMServiceEvent.MODIY_MUL_LIGHT_NAME, lightComdev.getComDeviceId(), 4, name4, userid);
                    }
                    // Returning false leaves the event unconsumed, so the container's own touch
                    // handling still runs after this listener.
                    return false;
                }
            });
        } else {
            // For users who are not binders, the name fields cannot take focus, the detail entry
            // is hidden and unclickable, and the fields' compound drawables are removed.
            lightConfig1.setFocusable(false);
            lightConfig2.setFocusable(false);
            lightConfig2.setFocusableInTouchMode(false);
            lightConfig1.setFocusableInTouchMode(false);
            lightConfig3.setFocusable(false);
            lightConfig4.setFocusable(false);
            lightConfig3.setFocusableInTouchMode(false);
            lightConfig4.setFocusableInTouchMode(false);
            lightHeadConfig.setClickable(false);
            lightHeadConfig.setVisibility(View.INVISIBLE);
            lightConfig1.setCompoundDrawables(null, null, null, null);
            lightConfig2.setCompoundDrawables(null, null, null, null);
            lightConfig3.setCompoundDrawables(null, null, null, null);
            lightConfig4.setCompoundDrawables(null, null, null, null);
        }
        // Listeners are attached before the name and state requests are sent; both replies are
        // applied later in onHttpRequestSuccess.
        initListener();
        initName();
        initUi();
    }

    /**
     * 获取多路灯的名称
     */
    private void initName() {
        // The reply arrives in onHttpRequestSuccess as GET_MUL_LIGHT_NAME and carries a
        // MulLightResult whose entries are matched to fields by point.
        ListControl.getInstance(this).getMulLightName(CMMServiceEvent.GET_MUL_LIGHT_NAME, lightComdev.getComDeviceId(), lightComdev.getComDeviceTypeId());
    }

    /**
     * init ui
     */
    private void initUi() {
        // The progress dialog shown right after this request is dismissed by the state reply, by
        // its failure or error, or by a REPORT_FOUR_LIGHT message that finds cached state.
        ListControl.getInstance(this).getDevStatus(GetDevState.GET_FOUR_LIGHT_STATE, lightComdev.getComDeviceId(), lightComdev.getComDeviceTypeId());
        showProgressDialog(getString(R.string.inload), true);
    }

    private void initListener() {
        // All six views share a single listener that branches on the view id.
        backIv.setOnClickListener(listener);
        lightHeadConfig.setOnClickListener(listener);
        rlLight1.setOnClickListener(listener);
        rlLight2.setOnClickListener(listener);
        rlLight3.setOnClickListener(listener);
        rlLight4.setOnClickListener(listener);
        // Focus listeners are attached only for binder users, matching the editable fields set up
        // in onCreate.
        if (lightComdev.isBinder()) {
            // Gaining focus locks the screen to this field: the rows, back and detail buttons stop
            // responding, and the other three fields cannot take focus until the container's touch
            // handler restores them. Losing focus copies the text into name1 and raises nameFlag1
            // for that handler.
            lightConfig1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.e(TAG, "onFocusChange: " + hasFocus);
                    if (hasFocus) {
                        rlLight1.setClickable(false);
                        rlLight2.setClickable(false);
                        rlLight3.setClickable(false);
                        rlLight4.setClickable(false);
                        backIv.setClickable(false);
                        lightHeadConfig.setClickable(false);
                        lightConfig2.setFocusable(false);
                        lightConfig2.setFocusableInTouchMode(false);
                        lightConfig3.setFocusable(false);
                        lightConfig3.setFocusableInTouchMode(false);
                        lightConfig4.setFocusable(false);
                        lightConfig4.setFocusableInTouchMode(false);
                    } else {
                        name1 = lightConfig1.getText().toString();
                        nameFlag1 = true;
                    }
                }
            });
            // Gives field 2 the same lock on focus gain and the same capture into name2 and
            // nameFlag2 on focus loss.
            lightConfig2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.e(TAG, "onFocusChange: " + hasFocus);
                    if (hasFocus) {
                        rlLight1.setClickable(false);
                        rlLight2.setClickable(false);
                        rlLight3.setClickable(false);
                        rlLight4.setClickable(false);
                        backIv.setClickable(false);
                        lightHeadConfig.setClickable(false);
                        lightConfig1.setFocusable(false);
                        lightConfig1.setFocusableInTouchMode(false);
                        lightConfig3.setFocusable(false);
                        lightConfig3.setFocusableInTouchMode(false);
                        lightConfig4.setFocusable(false);
                        lightConfig4.setFocusableInTouchMode(false);
                    } else {
                        name2 = lightConfig2.getText().toString();
                        nameFlag2 = true;
                    }
                }
            });
            // Gives field 3 the same lock and the same capture into name3 and nameFlag3.
            lightConfig3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.e(TAG, "onFocusChange: " + hasFocus);
                    if (hasFocus) {
                        rlLight1.setClickable(false);
                        rlLight2.setClickable(false);
                        rlLight3.setClickable(false);
                        rlLight4.setClickable(false);
                        backIv.setClickable(false);
                        lightHeadConfig.setClickable(false);
                        lightConfig1.setFocusable(false);
                        lightConfig1.setFocusableInTouchMode(false);
                        lightConfig2.setFocusable(false);
                        lightConfig2.setFocusableInTouchMode(false);
                        lightConfig4.setFocusable(false);
                        lightConfig4.setFocusableInTouchMode(false);
                    } else {
                        name3 = lightConfig3.getText().toString();
                        nameFlag3 = true;
                    }
                }
            });
            // Gives field 4 the same lock and the same capture into name4 and nameFlag4.
            lightConfig4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.e(TAG, "onFocusChange: " + hasFocus);
                    if (hasFocus) {
                        rlLight1.setClickable(false);
                        rlLight2.setClickable(false);
                        rlLight3.setClickable(false);
                        rlLight4.setClickable(false);
                        backIv.setClickable(false);
                        lightHeadConfig.setClickable(false);
                        lightConfig1.setFocusable(false);
                        lightConfig1.setFocusableInTouchMode(false);
                        lightConfig3.setFocusable(false);
                        lightConfig3.setFocusableInTouchMode(false);
                        lightConfig2.setFocusable(false);
                        lightConfig2.setFocusableInTouchMode(false);
                    } else {
                        name4 = lightConfig4.getText().toString();
                        nameFlag4 = true;
                    }
                }
            });
        }
    }

    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            // Back always works; every other click is ignored when isNetworkOn reports no network.
            if (view.getId() != R.id.back && !isNetworkOn()) {
                return;
            }
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.rl_light1:
                    // Sends channel 1's stored value with point 1. The row is not repainted here;
                    // it changes only when a new state for that channel arrives. Example: after
                    // channel 1 reported devstate 1, oneLu is 0, so this tap sends 0 with point 1.
                    DevController.getInstance()
                            .contorlLight(CMMEvent.CHANGE_LIGHT_MSG, lightComdev.getLinker(), lightComdev.getComDeviceId(), lightComdev.getProductid(), CMMServiceEvent.CHANGE_LIGHT, oneLu, 1);
                    break;
                case R.id.rl_light2:
                    DevController.getInstance()
                            .contorlLight(CMMEvent.CHANGE_LIGHT_MSG, lightComdev.getLinker(), lightComdev.getComDeviceId(), lightComdev.getProductid(), CMMServiceEvent.CHANGE_LIGHT, twoLu, 2);
                    break;
                case R.id.rl_light3:
                    DevController.getInstance()
                            .contorlLight(CMMEvent.CHANGE_LIGHT_MSG, lightComdev.getLinker(), lightComdev.getComDeviceId(), lightComdev.getProductid(), CMMServiceEvent.CHANGE_LIGHT, threeLu, 3);
                    break;
                case R.id.rl_light4:
                    DevController.getInstance()
                            .contorlLight(CMMEvent.CHANGE_LIGHT_MSG, lightComdev.getLinker(), lightComdev.getComDeviceId(), lightComdev.getProductid(), CMMServiceEvent.CHANGE_LIGHT, fourLu, 4);
                    break;
                // Opens the detail screen with the same device under the DeviceItem key.
                case R.id.light_head_config:
                    startActivity(new Intent(FourLightActivity.this, DeviceDetailActivity.class)
                            .putExtra("DeviceItem", lightComdev));
                    break;
            }
        }
    };

    @Override
    protected void onMessageNotify(int msgid, HttpRequestTask object) {
        super.onMessageNotify(msgid, object);
        // Dispatches on the task's event id, not on msgid.
        switch (object.getEvent()) {
            case MsgWhat.REPORT_FOUR_LIGHT:
                // Reads this device's cached single-channel state from CMMDatas; when nothing is
                // cached, the views stay as they are and the progress dialog stays up.
                BWMulLight mullight = CMMDatas.getInstance().getFourLightState(lightComdev.getComDeviceId());
                if (null != mullight) {
                    dismissProgressDialog();
                    // Only points 1–4 with device state 0 or 1 change the views; any other value
                    // leaves them untouched. Example: point 3 with devstate 1 shows the open image
                    // and white label on row 3 and sets threeLu to 0.
                    switch (mullight.getPoint()) {
                        case 1:
                            // State 0 shows the closed background, the close icon and a grey
                            // label, and stores 4 for the next tap.
                            if (mullight.getDevstate() == 0) {
                                oneLu = 4;
                                lightBg1.setImageResource(R.drawable.light_bj22);
                                lightState1.setImageResource(R.drawable.light_close);
                                oneTv.setText("已关闭");
                                oneTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                            } else if (mullight.getDevstate() == 1) {
                                oneLu = 0;
                                lightBg1.setImageResource(R.drawable.light_bj2);
                                lightState1.setImageResource(R.drawable.light_open);
                                oneTv.setText("已打开");
                                oneTv.setTextColor(getResources().getColor(R.color.white));
                            }
                            break;
                        case 2:
                            if (mullight.getDevstate() == 0) {
                                twoLu = 4;
                                lightBg2.setImageResource(R.drawable.light_bj22);
                                lightState2.setImageResource(R.drawable.light_close);
                                twoTv.setText("已关闭");
                                twoTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                            } else if (mullight.getDevstate() == 1) {
                                twoLu = 0;
                                lightBg2.setImageResource(R.drawable.light_bj2);
                                lightState2.setImageResource(R.drawable.light_open);
                                twoTv.setText("已打开");
                                twoTv.setTextColor(getResources().getColor(R.color.white));
                            }
                            break;
                        case 3:
                            if (mullight.getDevstate() == 0) {
                                threeLu = 4;
                                lightBg3.setImageResource(R.drawable.light_bj22);
                                lightState3.setImageResource(R.drawable.light_close);
                                threeTv.setText("已关闭");
                                threeTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                            } else if (mullight.getDevstate() == 1) {
                                threeLu = 0;
                                lightBg3.setImageResource(R.drawable.light_bj2);
                                lightState3.setImageResource(R.drawable.light_open);
                                threeTv.setText("已打开");
                                threeTv.setTextColor(getResources().getColor(R.color.white));
                            }
                            break;
                        case 4:
                            if (mullight.getDevstate() == 0) {
                                fourLu = 4;
                                lightBg4.setImageResource(R.drawable.light_bj22);
                                lightState4.setImageResource(R.drawable.light_close);
                                fourTv.setText("已关闭");
                                fourTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                            } else if (mullight.getDevstate() == 1) {
                                fourLu = 0;
                                lightBg4.setImageResource(R.drawable.light_bj2);
                                lightState4.setImageResource(R.drawable.light_open);
                                fourTv.setText("已打开");
                                fourTv.setTextColor(getResources().getColor(R.color.white));
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask object) {
        switch (object.getEvent()) {
            // The reply data is a JSON string parsed into DevMulLight; the dialog is dismissed
            // before parsing, so it closes even when parsing yields null.
            case GetDevState.GET_FOUR_LIGHT_STATE:
                dismissProgressDialog();
                String statu = (String) object.getData();
                DevMulLight st = JsonUtil.fromJson(statu, DevMulLight.class);
                Log.e(TAG, "initUi: " + st);
                if (null != st) {
                    // Each status entry updates one row by its point, with the same 0/1 mapping
                    // and stored tap values as onMessageNotify. Channels missing from the list
                    // keep their current views and values, and when a point repeats, the later
                    // entry wins.
                    for (int i = 0; i < st.getStatus().size(); i++) {
                        switch (st.getStatus().get(i).getPoint()) {
                            case 1:
                                if (st.getStatus().get(i).getDevstate() == 0) {
                                    lightBg1.setImageResource(R.drawable.light_bj22);
                                    lightState1.setImageResource(R.drawable.light_close);
                                    oneLu = 4;
                                    oneTv.setText("已关闭");
                                    oneTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                                } else if (st.getStatus().get(i).getDevstate() == 1) {
                                    lightBg1.setImageResource(R.drawable.light_bj2);
                                    lightState1.setImageResource(R.drawable.light_open);
                                    oneLu = 0;
                                    oneTv.setText("已打开");
                                    oneTv.setTextColor(getResources().getColor(R.color.white));
                                }
                                break;
                            case 2:
                                if (st.getStatus().get(i).getDevstate() == 0) {
                                    lightBg2.setImageResource(R.drawable.light_bj22);
                                    lightState2.setImageResource(R.drawable.light_close);
                                    twoLu = 4;
                                    twoTv.setText("已关闭");
                                    twoTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                                } else if (st.getStatus().get(i).getDevstate() == 1) {
                                    lightBg2.setImageResource(R.drawable.light_bj2);
                                    lightState2.setImageResource(R.drawable.light_open);
                                    twoLu = 0;
                                    twoTv.setText("已打开");
                                    twoTv.setTextColor(getResources().getColor(R.color.white));
                                }
                                break;
                            case 3:
                                if (st.getStatus().get(i).getDevstate() == 0) {
                                    lightBg3.setImageResource(R.drawable.light_bj22);
                                    lightState3.setImageResource(R.drawable.light_close);
                                    threeLu = 4;
                                    threeTv.setText("已关闭");
                                    threeTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                                } else if (st.getStatus().get(i).getDevstate() == 1) {
                                    lightBg3.setImageResource(R.drawable.light_bj2);
                                    lightState3.setImageResource(R.drawable.light_open);
                                    threeLu = 0;
                                    threeTv.setText("已打开");
                                    threeTv.setTextColor(getResources().getColor(R.color.white));
                                }
                                break;
                            case 4:
                                if (st.getStatus().get(i).getDevstate() == 0) {
                                    lightBg4.setImageResource(R.drawable.light_bj22);
                                    lightState4.setImageResource(R.drawable.light_close);
                                    fourLu = 4;
                                    fourTv.setText("已关闭");
                                    fourTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                                } else if (st.getStatus().get(i).getDevstate() == 1) {
                                    lightBg4.setImageResource(R.drawable.light_bj2);
                                    lightState4.setImageResource(R.drawable.light_open);
                                    fourLu = 0;
                                    fourTv.setText("已打开");
                                    fourTv.setTextColor(getResources().getColor(R.color.white));
                                }
                                break;
                        }
                    }
                }
                break;
            // A control success changes nothing here; rows repaint only from state results.
            case CMMEvent.CHANGE_LIGHT_MSG:
                break;
            case CMMServiceEvent.GET_MUL_LIGHT_NAME:
                // Unlike the state reply, this data is cast directly to MulLightResult rather than
                // parsed from JSON.
                mullightName = (MulLightResult) object.getData();
                if (null != mullightName) {
                    // Each entry's nickname goes into the field for its point; points outside 1–4
                    // are skipped.
                    for (int i = 0; i < mullightName.getNamelist().size(); i++) {
                        switch (mullightName.getNamelist().get(i).getPoint()) {
                            case 1:
                                lightConfig1.setText(mullightName.getNamelist().get(i).getNickname());
                                break;
                            case 2:
                                lightConfig2.setText(mullightName.getNamelist().get(i).getNickname());
                                break;
                            case 3:
                                lightConfig3.setText(mullightName.getNamelist().get(i).getNickname());
                                break;
                            case 4:
                                lightConfig4.setText(mullightName.getNamelist().get(i).getNickname());
                                break;
                        }

                    }
                }
                break;
            // A rename reply needs no handling here, since the field already shows the text that
            // was sent.
            case CMMServiceEvent.MODIY_MUL_LIGHT_NAME:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask object) {
        switch (object.getEvent()) {
            // A failed state request closes the dialog and shows a toast, leaving the rows
            // unchanged.
            case GetDevState.GET_FOUR_LIGHT_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
            case CMMEvent.CHANGE_LIGHT_MSG:
                // For a failed control command, the data is cast to int as the device's result
                // code and logged before the toast.
                LogUtils.d(TAG, "设备返回控制失败:ret = " + (int) object.getData());
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
            // A failed name request is silent, so the name fields keep the layout's text.
            case CMMServiceEvent.GET_MUL_LIGHT_NAME:
                break;
            case CMMServiceEvent.MODIY_MUL_LIGHT_NAME:
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask object) {
        switch (object.getEvent()) {
            // An error on the state request is reported the same way as a failure.
            case GetDevState.GET_FOUR_LIGHT_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
            case CMMEvent.CHANGE_LIGHT_MSG:
                // For a control error, the data is an IPPService.Errcode. NOT_EXIST, SEND_FAIL,
                // TIMEOUT and DISCONNECTED each show their own toast, and any other code shows
                // nothing.
                IPPService.Errcode errcode = (IPPService.Errcode) object.getData();
                if (errcode.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                }
                break;
            // Errors on the name and rename requests are silent.
            case CMMServiceEvent.GET_MUL_LIGHT_NAME:
                break;
            case CMMServiceEvent.MODIY_MUL_LIGHT_NAME:
                break;
        }
    }
}
