/*
 * Screen for a two-point light device: it shows each point's on/off state and name, switches a
 * point on tap, and lets a bound user rename either point. onCreate reads the device from the
 * intent, sets up name editing or locks it, then requests the names and the states through
 * ListControl. Replies come back through onHttpRequestSuccess, onHttpRequestFailed and
 * onHttpRequestError, keyed by the event constant passed with each request. Pushed state reports
 * arrive through onMessageNotify. Both paths set the background, icon and text of point 1 or 2 and
 * store oneLu or twoLu, which a later tap sends with the switch command. A renamed field records
 * its text when it loses focus, and the next touch on the parent layout checks it and sends it.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPService;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;

public class TwoLightActivity extends MyBaseActivity {

    @BindView(R.id.one_tv)
    TextView oneTv;

    @ViewInject(R.id.light_state1)
    ImageView lightState1;

    @ViewInject(R.id.light_config1)
    EditText lightConfig1;


    @BindView(R.id.two_tv)
    TextView twoTv;
    @ViewInject(R.id.light_state2)
    ImageView lightState2;

    @ViewInject(R.id.light_config2)
    EditText lightConfig2;

    @ViewInject(R.id.back)
    ImageView backIv;
    @ViewInject(R.id.light_head_config)
    ImageView lightHeadConfig;

    @ViewInject(R.id.rl_light1)
    RelativeLayout rlLight1;

    @ViewInject(R.id.rl_light2)
    RelativeLayout rlLight2;

    @ViewInject(R.id.light_bg1)
    ImageView lightBg1;

    @ViewInject(R.id.light_bg2)
    ImageView lightBg2;

    @ViewInject(R.id.ll_parent_light)
    LinearLayout llParentLight;

    /**
     * Device passed in the "DeviceItem" extra; its id, type, linker and product id go into every
     * request, and it is passed on unchanged to DeviceDetailActivity.
     */
    private ComDevice lightComdev;

    /**
     * Set to 4 when point 1 last reported devstate 0 and to 0 when it reported 1; sent as is with
     * the point 1 switch command. It stays 0 until a state arrives.
     */
    private int oneLu;

    /**
     * Same as oneLu, for point 2.
     */
    private int twoLu;

    /**
     * Sent with each rename request.
     */
    private String userid;

    boolean parentFlag = false;

    /**
     * Raised when lightConfig1 loses focus and cleared by the next parent-layout touch, which
     * checks and sends name1 only while it is raised.
     */
    boolean nameFlag1 = false;

    boolean nameFlag2 = false;

    /**
     * Text of each name field taken when that field lost focus, not the live text.
     */
    private String name1,name2;

    private MulLightResult mullightName;

    private final String TAG = "TwoLightActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_light_control);
        ButterKnife.bind(this);
        // Without this extra the method returns here, so no listeners are set, no dialog is shown
        // and nothing is requested.
        lightComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        if (lightComdev == null)
            return;
        userid = AccountUtils.getInstance().getUserID(this);
        // Names can be edited only for a device whose isBinder is true; otherwise the else branch
        // makes both fields read-only.
        if (lightComdev.isBinder()){
        lightConfig1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // When the IME action comes with no key event, false is returned and the default
                // action runs.
                if (keyEvent == null) {
                    return false;
                }
                switch (keyEvent.getKeyCode()) {
                    // Consuming Enter keeps it from acting on the single-line name field; the name
                    // is sent only from the parent-layout touch.
                    case KeyEvent.KEYCODE_ENTER:
                        return true;
                }
                return false;
            }
        });

        lightConfig2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent == null) {
                    return false;
                }
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        return true;
                }
                return false;
            }
        });



        // A touch anywhere on the parent layout ends name editing. It returns false, so the touch
        // is not consumed and still reaches other handlers.
        llParentLight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                llParentLight.setFocusable(true);  //设置焦点到父布局
                llParentLight.setFocusableInTouchMode (true);
                // Focus moves off whichever name field held it, so that field's focus listener
                // records its text and raises its flag for the checks below.
                llParentLight.requestFocus ();

                // Undoes the locks set by the focus listeners when a name field gained focus.
                rlLight1.setClickable(true);
                rlLight2.setClickable(true);
                backIv.setClickable(true);
                lightHeadConfig.setClickable(true);

                lightConfig2.setFocusable(true);
                lightConfig2.setFocusableInTouchMode (true);
                lightConfig1.setFocusable(true);
                lightConfig1.setFocusableInTouchMode (true);


                // Only one name is sent per touch: point 1 is checked first, and a raised
                // nameFlag2 waits for a later touch.
                if (nameFlag1){
                    // The flag is cleared before checking, so a rejected or empty name is not
                    // retried until the field loses focus again.
                    nameFlag1 = false;
                    boolean nameFlag = TextUtils.isEmpty(name1);
                    if (nameFlag) {
                        return false;
                    }
                    // Length by chineseLength must be 2 to 16 inclusive: 17 shows nickname_most, 1
                    // shows nickname_least, and 2 or 16 are sent.
                    if (NameUtils.getInstance().chineseLength(name1) > 16) {
                        MyToast.makeText(getResources().getString(R.string.nickname_most), true, true).show();
                        return false;
                    } else if (NameUtils.getInstance().chineseLength(name1) < 2) {
                        MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                        return false;
                    } else {
                        // The 1 selects point 1 on the device; the new name appears only after the
                        // names are fetched again.
                        ListControl.getInstance(TwoLightActivity.this).modifyMulLightName(CMMServiceEvent.MODIY_MUL_LIGHT_NAME, lightComdev.getComDeviceId(), 1, name1, userid);
                    }
                }else if (nameFlag2){
                    nameFlag2 = false;
                    boolean nameFlag = TextUtils.isEmpty(name2);
                    if (nameFlag) {
                        return false;
                    }
                    if (NameUtils.getInstance().chineseLength(name2) > 16) {
                        MyToast.makeText(getResources().getString(R.string.nickname_most), true, true).show();
                        return false;
                    } else if (NameUtils.getInstance().chineseLength(name2) < 2) {
                        MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                        return false;
                    } else {
                        ListControl.getInstance(TwoLightActivity.this).modifyMulLightName(CMMServiceEvent.MODIY_MUL_LIGHT_NAME, lightComdev.getComDeviceId(), 2, name2, userid);
                    }
                }
                return false;
            }
        });
        }else {
            // Fields stay visible but cannot take focus, the detail button is hidden and cannot be
            // clicked, and the edit icons are removed.
            lightConfig1.setFocusable(false);
            lightConfig2.setFocusable(false);
            lightConfig2.setFocusableInTouchMode (false);
            lightConfig1.setFocusableInTouchMode (false);
            lightHeadConfig.setClickable(false);
            // INVISIBLE hides the button but keeps its place in the header layout.
            lightHeadConfig.setVisibility(View.INVISIBLE);
            lightConfig1.setCompoundDrawables(null,null,null,null);
            lightConfig2.setCompoundDrawables(null,null,null,null);
        }

        // Listeners are attached before the requests below, so a tap during loading is already
        // handled.
        initListener();

        // This dialog closes once both the status request (90001) and the name request (13041)
        // succeed. A 90001 or 13041 failure or error also closes it, as does a 20020 notify that
        // carries a state.
        showProgressDialog(getString(R.string.inload), true);

        // The name request and the state request run independently; the two load flags below
        // record which replies have arrived.
        initName();

        initUi();


    }

    /**
     * Set by the first successful state reply and never reset; the dialog closes only when this
     * and isLoadOverMulLightName are both true.
     */
    boolean isLoadOverDevStatus = false;

    boolean isLoadOverMulLightName = false;


    private void initName() {
        // Passes GET_MUL_LIGHT_NAME as the event, which is the key onHttpRequestSuccess uses to
        // find the reply.
        ListControl.getInstance(TwoLightActivity.this).getMulLightName(CMMServiceEvent.GET_MUL_LIGHT_NAME, lightComdev.getComDeviceId(), lightComdev.getComDeviceTypeId());
    }

    private void initUi() {
        // GET_TWO_LIGHT_STATE tags this request, so its reply reaches the matching case in each
        // response handler.
        ListControl.getInstance(TwoLightActivity.this).getDevStatus(GetDevState.GET_TWO_LIGHT_STATE,
                lightComdev.getComDeviceId(), lightComdev.getComDeviceTypeId());
    }

    /**
     * 注册监听
     */
    private void initListener() {
        // All four views share one OnSingleClickListener that switches on the view id.
        backIv.setOnClickListener(listener);
        lightHeadConfig.setOnClickListener(listener);
        rlLight1.setOnClickListener(listener);
        rlLight2.setOnClickListener(listener);

        if (lightComdev.isBinder()) {
            lightConfig1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // While one name field has focus, the light rows, back, detail and the other
                    // name field are locked, so only one name is edited at a time; the
                    // parent-layout touch lifts these locks.
                    if (hasFocus) {
                        rlLight1.setClickable(false);
                        rlLight2.setClickable(false);
                        backIv.setClickable(false);
                        lightHeadConfig.setClickable(false);
                        lightConfig2.setFocusable(false);
                        lightConfig2.setFocusableInTouchMode (false);
                    } else {
                        // Takes the text at the moment focus is lost and raises the flag that the
                        // parent-layout touch checks.
                        name1 = lightConfig1.getText().toString();
                        nameFlag1 = true;
                    }
                }
            });
            lightConfig2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        rlLight1.setClickable(false);
                        rlLight2.setClickable(false);
                        backIv.setClickable(false);
                        lightHeadConfig.setClickable(false);
                        lightConfig1.setFocusable(false);
                        lightConfig1.setFocusableInTouchMode (false);
                    } else {
                        name2 = lightConfig2.getText().toString();
                        nameFlag2 = true;
                    }
                }
            });
        }
    }

    @Override
    protected void onMessageNotify(int event, HttpRequestTask task) {
        super.onMessageNotify(event, task);
        // The switch is on the task's own event, not on the event argument.
        switch (task.getEvent()) {
            case MsgWhat.REPORT_TWO_LIGHT:
                // The pushed report is read from the CMMDatas cache for this device; when nothing
                // is cached, no view changes and the dialog stays open.
                BWMulLight bwOneLight = CMMDatas.getInstance().getTwoLightState(lightComdev.getComDeviceId());
                if (bwOneLight != null) {
                    // Any non-null report closes the dialog, even while the name or state request
                    // is still pending.
                    dismissProgressDialog();
                    // A report covers a single point; points other than 1 or 2, or devstate other
                    // than 0 or 1, leave the views unchanged.
                    switch (bwOneLight.getPoint()) {
                        case 1:
                            if (bwOneLight.getDevstate() == 0) {
                                oneLu = 4;
                                lightBg1.setImageResource(R.drawable.light_bj11);
                                lightState1.setImageResource(R.drawable.light_close);
                                oneTv.setText("已关闭");
                                oneTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                            } else if (bwOneLight.getDevstate() == 1) {
                                oneLu = 0;
                                lightBg1.setImageResource(R.drawable.light_bj1);
                                lightState1.setImageResource(R.drawable.light_open);
                                oneTv.setText("已打开");
                                oneTv.setTextColor(getResources().getColor(R.color.white));
                            }
                            break;
                        case 2:
                            if (bwOneLight.getDevstate() == 0) {
                                twoLu = 4;
                                lightBg2.setImageResource(R.drawable.light_bj11);
                                lightState2.setImageResource(R.drawable.light_close);
                                twoTv.setText("已关闭");
                                twoTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                            } else if (bwOneLight.getDevstate() == 1) {
                                twoLu = 0;
                                lightBg2.setImageResource(R.drawable.light_bj1);
                                lightState2.setImageResource(R.drawable.light_open);
                                twoTv.setText("已打开");
                                twoTv.setTextColor(getResources().getColor(R.color.white));
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        int event = task.getEvent();
        switch (event) {
            case GetDevState.GET_TWO_LIGHT_STATE:
                isLoadOverDevStatus = true;
                // The dialog closes only when both replies have arrived, in either order. If the
                // state arrives first, names are still false and it stays open; when the names
                // arrive, both are true and it closes.
                if (isLoadOverDevStatus && isLoadOverMulLightName) {
                    dismissProgressDialog();
                }
                // The state reply is a JSON string. Each entry updates point 1 or 2, and a later
                // entry for the same point overrides an earlier one.
                DevMulLight devMulLight = JsonUtil.fromJson(((String) task.getData()), DevMulLight.class);
                if (devMulLight != null) {
                    for (int i = 0; i < devMulLight.getStatus().size(); i++) {
                        switch (devMulLight.getStatus().get(i).getPoint()) {
                            case 1:
                                if (devMulLight.getStatus().get(i).getDevstate() == 0) {
                                    lightBg1.setImageResource(R.drawable.light_bj11);
                                    lightState1.setImageResource(R.drawable.light_close);
                                    oneLu = 4;
                                    oneTv.setText("已关闭");
                                    oneTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                                } else if (devMulLight.getStatus().get(i).getDevstate() == 1) {
                                    lightBg1.setImageResource(R.drawable.light_bj1);
                                    lightState1.setImageResource(R.drawable.light_open);
                                    oneLu = 0;
                                    oneTv.setText("已打开");
                                    oneTv.setTextColor(getResources().getColor(R.color.white));
                                }
                                break;
                            case 2:
                                if (devMulLight.getStatus().get(i).getDevstate() == 0) {
                                    lightBg2.setImageResource(R.drawable.light_bj11);
                                    lightState2.setImageResource(R.drawable.light_close);
                                    twoLu = 4;
                                    twoTv.setText("已关闭");
                                    twoTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                                } else if (devMulLight.getStatus().get(i).getDevstate() == 1) {
                                    lightBg2.setImageResource(R.drawable.light_bj1);
                                    lightState2.setImageResource(R.drawable.light_open);
                                    twoLu = 0;
                                    twoTv.setText("已打开");
                                    twoTv.setTextColor(getResources().getColor(R.color.white));
                                }
                                break;
                        }
                    }
                }
                break;
            case CMMEvent.CHANGE_LIGHT_MSG:
                // A successful switch changes no view here; the new state is shown when the
                // device's report arrives through onMessageNotify.
                break;
            case CMMServiceEvent.GET_MUL_LIGHT_NAME:
                isLoadOverMulLightName = true;
                if (isLoadOverDevStatus && isLoadOverMulLightName) {
                    dismissProgressDialog();
                }
                // Unlike the state reply, the name reply comes as a MulLightResult object rather
                // than JSON.
                mullightName = (MulLightResult) task.getData();
                if (mullightName != null) {
                    for (int i = 0; i < mullightName.getNamelist().size(); i++) {
                        switch (mullightName.getNamelist().get(i).getPoint()) {
                            case 1:
                                // The fetched name is written into the field; that does not change
                                // name1 or raise nameFlag1.
                                lightConfig1.setText(mullightName.getNamelist().get(i).getNickname());
                                break;
                            case 2:
                                lightConfig2.setText(mullightName.getNamelist().get(i).getNickname());
                                break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        int event = task.getEvent();
        switch (event) {
            case GetDevState.GET_TWO_LIGHT_STATE:
                // On a failed state request the dialog closes and a toast is shown; a failed name
                // request closes the dialog without a toast.
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.get_state_failed), true, true).show();
                break;
            case CMMServiceEvent.GET_MUL_LIGHT_NAME:
                dismissProgressDialog();
                break;
            case CMMEvent.CHANGE_LIGHT_MSG:
                dismissProgressDialog();
                int scene = (int) task.getData();
                MyToast.makeText(getString(R.string.control_failed), true, true).show();
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        int event = task.getEvent();
        switch (event) {
            case GetDevState.GET_TWO_LIGHT_STATE:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.get_state_failed), true, true).show();
                break;
            case CMMServiceEvent.GET_MUL_LIGHT_NAME:
                dismissProgressDialog();
                break;
            case CMMEvent.CHANGE_LIGHT_MSG:
                dismissProgressDialog();
                // Error data is an IPPService.Errcode; codes other than the four checked close the
                // dialog without a toast.
                IPPService.Errcode errcode = (IPPService.Errcode) task.getData();
                if (errcode.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getString(R.string.device_not_exist), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getString(R.string.send_command_failed), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getString(R.string.device_no_response), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getString(R.string.app_disconnect), true, true).show();
                }
                break;
        }
    }

    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // When isNetworkOn() is false, every tap here but back does nothing.
            if (v.getId() != R.id.back && !isNetworkOn())
                return;
            switch (v.getId()) {
                case R.id.back:
                    // Back is the only tap handled while the network is off.
                    finish();
                    break;
                case R.id.light_head_config:
                    // Opens the device detail screen with the same device object.
                    startActivity(new Intent(TwoLightActivity.this, DeviceDetailActivity.class).putExtra("DeviceItem", lightComdev));
                    break;
                case R.id.rl_light1:
                    // This dialog closes when DevController calls HttpRequestEnd on the callback
                    // set below, or from the failure or error handlers for CHANGE_LIGHT_MSG.
                    showProgressDialog(getString(R.string.swithControling), true);
                    // Sends the stored oneLu with point 1, so the command depends on the last
                    // state shown for that point.
                    DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG, lightComdev.getLinker(), lightComdev.getComDeviceId(),
                            lightComdev.getProductid(), CMMServiceEvent.CHANGE_LIGHT, oneLu, 1);
                    // A new callback is set on the shared DevController after each switch command
                    // is sent.
                    DevController.getInstance().setHttpRequestCallBackListener(new DevController.HttpRequestResponseCallBack() {
                        @Override
                        public void HttpRequestEnd() {
                            dismissProgressDialog();
                        }
                    });
                    break;
                case R.id.rl_light2:
                    showProgressDialog(getString(R.string.swithControling), true);
                    // Same as point 1, using twoLu and point 2.
                    DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG, lightComdev.getLinker(), lightComdev.getComDeviceId(),
                            lightComdev.getProductid(), CMMServiceEvent.CHANGE_LIGHT, twoLu, 2);
                    DevController.getInstance().setHttpRequestCallBackListener(new DevController.HttpRequestResponseCallBack() {
                        @Override
                        public void HttpRequestEnd() {
                            dismissProgressDialog();
                        }
                    });
                    break;
            }
        }
    };
}
