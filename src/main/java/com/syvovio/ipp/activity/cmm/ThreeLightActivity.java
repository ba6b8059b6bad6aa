/*
 * Shows the three switchable lights of one device, passed in the launching intent as "DeviceItem",
 * and lets the user switch each light and, for a bound device, rename it. On create it sends two
 * requests, one for the light names and one for their states. The replies fill the name fields and
 * the on/off rows, and pushed reports of one light's state update a single row afterwards. Tapping
 * a row sends a control command through DevController, carrying that row's stored value and its
 * point number. For a bound device, focusing one name field locks the other controls, and a touch
 * on the parent layout unlocks them and sends the edited name if it is valid.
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
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPService;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;

public class ThreeLightActivity extends MyBaseActivity {

    @ViewInject(R.id.rl_light1)
    RelativeLayout rlLight1;
    @ViewInject(R.id.rl_light2)
    RelativeLayout rlLight2;
    @ViewInject(R.id.rl_light3)
    RelativeLayout rlLight3;
    @ViewInject(R.id.back)
    ImageView backIv;
    @ViewInject(R.id.light_head_config)
    ImageView lightHeadConfig;
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.two_tv)
    TextView twoTv;
    @BindView(R.id.three_tv)
    TextView threeTv;
    @ViewInject(R.id.light_bg1)
    ImageView lightBg1;
    @ViewInject(R.id.light_bg2)
    ImageView lightBg2;
    @ViewInject(R.id.light_bg3)
    ImageView lightBg3;
    @ViewInject(R.id.light_config1)
    EditText lightConfig1;
    @ViewInject(R.id.light_config2)
    EditText lightConfig2;
    @ViewInject(R.id.light_config3)
    EditText lightConfig3;
    @ViewInject(R.id.ll_parent_light)
    LinearLayout llParentLight;
    @ViewInject(R.id.light_state1)
    ImageView lightState1;
    @ViewInject(R.id.light_state2)
    ImageView lightState2;
    @ViewInject(R.id.light_state3)
    ImageView lightState3;
    /**
     * Device taken from the intent. Every request in this class reads its ids from it, so onCreate
     * stops before any listener or request is set up when it is missing.
     */
    private ComDevice lightComdev;
    boolean parentFlag=false;
    /**
     * Set when the matching name field loses focus. The parent-layout touch handler consumes the
     * flag, so at most one rename is sent per raised flag.
     */
    boolean nameFlag1=false;
    boolean nameFlag2=false;
    boolean nameFlag3=false;
    /**
     * 灯1的名字
     */
    private String name1;
    /**
     * 灯2的名字
     */
    private String name2;
    /**
     * 灯3的名字
     */
    private String name3;
    private String userid;
    /**
     * Last name list received from the names request. It is only read inside the success handler
     * that stores it.
     */
    private MulLightResult mullightName;
    private final String TAG="ThreeLightActivity";
    /**
     * 灯的状态
     */
    private int oneLu;
    private int twoLu;
    private int threeLu;

    /**
     * One flag per start-up request. The progress dialog is dismissed on success only after both
     * are true, whichever reply arrives first.
     */
    boolean isLoadOverDevStatus =false;
    boolean isLoadOverMulLightName=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.three_light_control);
        ButterKnife.bind(this);
        lightComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // Returning here leaves the layout bound but with no listeners and no requests. A missing
        // extra then shows an inert screen rather than failing on the device reads below.
        if (lightComdev == null) {
            return;
        }
        userid = AccountUtils.getInstance().getUserID(this);
        // Only a bound device gets editable name fields and the rename flow. Otherwise the else
        // branch makes the fields read-only and hides the header config button.
        if(lightComdev.isBinder()){
            /*
           键盘事件
         */
            lightConfig1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });
            lightConfig2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });
            lightConfig3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });
            // Any touch on the parent layout ends editing. requestFocus pulls focus off an edit
            // field, whose focus listener then stores the field's text and raises its name flag,
            // which the checks below act on.
            llParentLight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e(TAG, "onTouch: 我进来了" );
                    llParentLight.setFocusable(true);
                    llParentLight.setFocusableInTouchMode(true);
                    llParentLight.requestFocus();
                    // Undo the locks set by an edit field's focus listener, so the rows, back
                    // button and header config respond again.
                    rlLight1.setClickable(true);
                    rlLight2.setClickable(true);
                    rlLight3.setClickable(true);
                    backIv.setClickable(true);
                    lightHeadConfig.setClickable(true);
                    // Focusability is restored for all three fields, because a focused field
                    // clears it on the other two.
                    lightConfig2.setFocusable(true);
                    lightConfig2.setFocusableInTouchMode(true);
                    lightConfig1.setFocusable(true);
                    lightConfig1.setFocusableInTouchMode(true);
                    lightConfig3.setFocusable(true);
                    lightConfig3.setFocusableInTouchMode(true);
                    // Only the first raised flag, in the order 1, 2, 3, is handled per touch. The
                    // flag is cleared before validation, so a rejected name is not retried on the
                    // next touch.
                    if(nameFlag1){
                        nameFlag1=false;
                        // An empty name is dropped silently. No toast is shown and no request is
                        // sent.
                        if(TextUtils.isEmpty(name1)){
                            return false;
                        }
                        // The length is measured by NameUtils.chineseLength and must lie between 2
                        // and 16. For example, a measured length of 17 shows the nickname_most
                        // toast and sends nothing.
                        if (NameUtils.getInstance().chineseLength(name1) > 16) {
                            MyToast.makeText(getResources().getString(R.string.nickname_most), true, true).show();
                            return false;
                        }
                        if (NameUtils.getInstance().chineseLength(name1) < 2) {
                            MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                            return false;
                        }
                        // Sends the rename for point 1 with the device id and user id. Its reply
                        // falls to the default branch of the success handler.
                        ListControl.getInstance(ThreeLightActivity.this).modifyMulLightName(CMMServiceEvent.MODIY_MUL_LIGHT_NAME, lightComdev.getComDeviceId(),1 ,name1,userid);
                    }else if(nameFlag2){
                        nameFlag2=false;
                        if(TextUtils.isEmpty(name2)){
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
                        ListControl.getInstance(ThreeLightActivity.this).modifyMulLightName(CMMServiceEvent.MODIY_MUL_LIGHT_NAME, lightComdev.getComDeviceId(),2 ,name2,userid);
                    }else if(nameFlag3){
                        nameFlag3=false;
                        if(TextUtils.isEmpty(name3)){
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
                        ListControl.getInstance(ThreeLightActivity.this).modifyMulLightName(CMMServiceEvent.MODIY_MUL_LIGHT_NAME, lightComdev.getComDeviceId(),3 ,name3,userid);
                    }
                    // Returning false leaves the touch unconsumed, so the layout's normal touch
                    // handling still runs after this bookkeeping.
                    return false;
                }
            });
        }else {
            // For an unbound device, all three name fields lose focusability and their compound
            // drawables are cleared, so they display names but cannot be edited.
            lightConfig1.setFocusable(false);
            lightConfig2.setFocusable(false);
            lightConfig2.setFocusableInTouchMode(false);
            lightConfig1.setFocusableInTouchMode(false);
            lightConfig3.setFocusable(false);
            lightConfig3.setFocusableInTouchMode(false);
            lightHeadConfig.setClickable(false);
            lightHeadConfig.setVisibility(View.INVISIBLE);
            lightConfig1.setCompoundDrawables(null, null, null, null);
            lightConfig2.setCompoundDrawables(null, null, null, null);
            lightConfig3.setCompoundDrawables(null, null, null, null);
        }
        initListener();
        // The dialog is dismissed from onHttpRequestSuccess once both initName and initUi have
        // replied, or from a status or name failure or error.
        showProgressDialog(getString(R.string.inload), true);
        initName();
        initUi();
    }

    private void initName() {
        // The reply arrives in onHttpRequestSuccess under GET_MUL_LIGHT_NAME as a MulLightResult
        // object rather than a JSON string.
        ListControl.getInstance(this).getMulLightName(CMMServiceEvent.GET_MUL_LIGHT_NAME, lightComdev.getComDeviceId(), lightComdev.getComDeviceTypeId());

    }

    private void initUi() {
        //去获取状态
        ListControl.getInstance(this).getDevStatus(GetDevState.GET_THREE_LIGHT_STATE, lightComdev.getComDeviceId(), lightComdev.getComDeviceTypeId());
    }
    /**
     * The shared click listener is attached for every device. The focus listeners that drive
     * renaming are attached only for a bound device, matching the branch in onCreate.
     */
    private void initListener() {
        backIv.setOnClickListener(listener);
        lightHeadConfig.setOnClickListener(listener);
        rlLight1.setOnClickListener(listener);
        rlLight2.setOnClickListener(listener);
        rlLight3.setOnClickListener(listener);
        if(lightComdev.isBinder()){
            lightConfig1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.e(TAG, "onFocusChange: "+hasFocus );
                    // While a field has focus, every row, the back button and the header config
                    // stop taking clicks, and the other two fields cannot take focus. Only the
                    // parent-layout touch restores them.
                    if (hasFocus) {
                        rlLight1.setClickable(false);
                        rlLight2.setClickable(false);
                        rlLight3.setClickable(false);
                        backIv.setClickable(false);
                        lightHeadConfig.setClickable(false);
                        lightConfig2.setFocusable(false);
                        lightConfig2.setFocusableInTouchMode(false);
                        lightConfig3.setFocusable(false);
                        lightConfig3.setFocusableInTouchMode(false);
                    } else {
                        // Losing focus captures the current text and raises the flag. It does not
                        // check whether the text changed, so refocusing and leaving a field
                        // resends the same name.
                        name1 = lightConfig1.getText().toString();
                        nameFlag1=true;
                    }
                }
            });
            lightConfig2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.e(TAG, "onFocusChange: "+hasFocus );
                    if (hasFocus) {
                        rlLight1.setClickable(false);
                        rlLight2.setClickable(false);
                        rlLight3.setClickable(false);
                        backIv.setClickable(false);
                        lightHeadConfig.setClickable(false);
                        lightConfig1.setFocusable(false);
                        lightConfig1.setFocusableInTouchMode(false);
                        lightConfig3.setFocusable(false);
                        lightConfig3.setFocusableInTouchMode(false);
                    } else {
                        name2 = lightConfig2.getText().toString();
                        nameFlag2=true;
                    }
                }
            });
            lightConfig3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.e(TAG, "onFocusChange: "+hasFocus );
                    if (hasFocus) {
                        rlLight1.setClickable(false);
                        rlLight2.setClickable(false);
                        rlLight3.setClickable(false);
                        backIv.setClickable(false);
                        lightHeadConfig.setClickable(false);
                        lightConfig2.setFocusable(false);
                        lightConfig2.setFocusableInTouchMode(false);
                        lightConfig1.setFocusable(false);
                        lightConfig1.setFocusableInTouchMode(false);
                    } else {
                        name3 = lightConfig3.getText().toString();
                        nameFlag3=true;
                    }
                }
            });
        }




    }

    /**
     * One handler serves the back button, the header config button and the three light rows,
     * dispatching on the view id.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // Clicks other than back do nothing while the network is off.
            if (v.getId() != R.id.back && !isNetworkOn()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.light_head_config:
                    // Opens the device detail screen with the same device under the same
                    // "DeviceItem" key.
                    startActivity(new Intent(ThreeLightActivity.this,DeviceDetailActivity.class).putExtra("DeviceItem",lightComdev));
                    break;
                case R.id.rl_light1:
                    // Shows a progress dialog and sends CHANGE_LIGHT for point 1 with the stored
                    // oneLu. The callback registered next dismisses the dialog when DevController
                    // reports the request has ended.
                    showProgressDialog(getString(R.string.swithControling), true);
                    DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG, lightComdev.getLinker(), lightComdev.getComDeviceId(), lightComdev.getProductid(),CMMServiceEvent.CHANGE_LIGHT,oneLu,1);
                    DevController.getInstance().setHttpRequestCallBackListener(new DevController.HttpRequestResponseCallBack() {
                        @Override
                        public void HttpRequestEnd() {
                            dismissProgressDialog();
                        }
                    });
                    break;
                case R.id.rl_light2:
                    showProgressDialog(getString(R.string.swithControling), true);
                    // Same as row 1, but with point 2 and twoLu.
                    DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG, lightComdev.getLinker(), lightComdev.getComDeviceId(), lightComdev.getProductid(),CMMServiceEvent.CHANGE_LIGHT,twoLu,2);
                    DevController.getInstance().setHttpRequestCallBackListener(new DevController.HttpRequestResponseCallBack() {
                        @Override
                        public void HttpRequestEnd() {
                            dismissProgressDialog();
                        }
                    });

                    break;
                case R.id.rl_light3:
                    showProgressDialog(getString(R.string.swithControling), true);
                    // Same as row 1, but with point 3 and threeLu.
                    DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG, lightComdev.getLinker(), lightComdev.getComDeviceId(), lightComdev.getProductid(),CMMServiceEvent.CHANGE_LIGHT,threeLu,3);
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
    @Override
    protected void onMessageNotify(int id, HttpRequestTask task) {
        super.onMessageNotify(id, task);
        if(task.getEvent()==MsgWhat.REPORT_THREE_LIGHT){
            BWMulLight zBLight= CMMDatas.getInstance().getThreeLightState(lightComdev.getComDeviceId());
            // A null cached state changes nothing, and any open dialog stays up. A point outside 1
            // to 3, or a devstate other than 0 or 1, also leaves every row unchanged.
            if(zBLight!=null){
                dismissProgressDialog();
                switch (zBLight.getPoint()){
                    case 1:
                        // For example, point 1 with devstate 0 sets oneLu to 4, shows the
                        // light_bj11 background and the close icon, and sets the grey "已关闭" label.
                        // The next tap on row 1 then sends 4.
                        if(zBLight.getDevstate()==0){
                            oneLu=4;
                            lightBg1.setImageResource(R.drawable.light_bj11);
                            lightState1.setImageResource(R.drawable.light_close);
                            oneTv.setText("已关闭");
                            oneTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                        }else if(zBLight.getDevstate()==1){
                            oneLu=0;
                            lightBg1.setImageResource(R.drawable.light_bj1);
                            lightState1.setImageResource(R.drawable.light_open);
                            oneTv.setText("已打开");
                            oneTv.setTextColor(getResources().getColor(R.color.white));
                        }

                        break;
                    case 2:
                        if(zBLight.getDevstate()==0){
                            twoLu=4;
                            lightBg2.setImageResource(R.drawable.light_bj11);
                            lightState2.setImageResource(R.drawable.light_close);
                            twoTv.setText("已关闭");
                            twoTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                        }else if(zBLight.getDevstate()==1){
                            twoLu=0;
                            lightBg2.setImageResource(R.drawable.light_bj1);
                            lightState2.setImageResource(R.drawable.light_open);
                            twoTv.setText("已打开");
                            twoTv.setTextColor(getResources().getColor(R.color.white));
                        }
                        break;
                    case 3:
                        if(zBLight.getDevstate()==0){
                            threeLu=4;
                            lightBg3.setImageResource(R.drawable.light_bj11);
                            lightState3.setImageResource(R.drawable.light_close);
                            threeTv.setText("已关闭");
                            threeTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                        }else if(zBLight.getDevstate()==1){
                            threeLu=0;
                            lightBg3.setImageResource(R.drawable.light_bj1);
                            lightState3.setImageResource(R.drawable.light_open);
                            threeTv.setText("已打开");
                            threeTv.setTextColor(getResources().getColor(R.color.white));
                        }
                        break;
                }
            }
        }
    }
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        DevMulLight devMulLight;
        switch (task.getEvent()) {
            case GetDevState.GET_THREE_LIGHT_STATE://获取状态返回信息

                isLoadOverDevStatus =true;
                if(isLoadOverDevStatus&&isLoadOverMulLightName){
                    dismissProgressDialog();
                }
                // A null parse result skips all row updates. Entries are applied in list order, so
                // if a point appears twice the last entry decides that row.
                devMulLight = JsonUtil.fromJson((String)task.getData(),DevMulLight.class);
                Log.e(TAG, "initUi: "+devMulLight);
                if(devMulLight!=null){
                    for (int i=0;i<devMulLight.getStatus().size();i++){
                        switch (devMulLight.getStatus().get(i).getPoint()){
                            case 1:
                                // Same mapping as the pushed-report handler: devstate 0 gives 4
                                // and the dimmed closed look, devstate 1 gives 0 and the open look
                                // with white text.
                                if(devMulLight.getStatus().get(i).getDevstate()==0){
                                    lightBg1.setImageResource(R.drawable.light_bj11);
                                    lightState1.setImageResource(R.drawable.light_close);
                                    oneLu=4;
                                    oneTv.setText("已关闭");
                                    oneTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                                }else if(devMulLight.getStatus().get(i).getDevstate()==1){
                                    lightBg1.setImageResource(R.drawable.light_bj1);
                                    lightState1.setImageResource(R.drawable.light_open);
                                    oneLu=0;
                                    oneTv.setText("已打开");
                                    oneTv.setTextColor(getResources().getColor(R.color.white));
                                }
                                break;
                            case 2:
                                if(devMulLight.getStatus().get(i).getDevstate()==0){
                                    lightBg2.setImageResource(R.drawable.light_bj11);
                                    lightState2.setImageResource(R.drawable.light_close);
                                    twoLu=4;
                                    twoTv.setText("已关闭");
                                    twoTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                                }else if(devMulLight.getStatus().get(i).getDevstate()==1){
                                    lightBg2.setImageResource(R.drawable.light_bj1);
                                    lightState2.setImageResource(R.drawable.light_open);
                                    twoLu=0;
                                    twoTv.setText("已打开");
                                    twoTv.setTextColor(getResources().getColor(R.color.white));

                                }
                                break;
                            case 3:
                                if(devMulLight.getStatus().get(i).getDevstate()==0){
                                    lightBg3.setImageResource(R.drawable.light_bj11);
                                    lightState3.setImageResource(R.drawable.light_close);
                                    threeLu=4;
                                    threeTv.setText("已关闭");
                                    threeTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                                }else if(devMulLight.getStatus().get(i).getDevstate()==1){
                                    lightBg3.setImageResource(R.drawable.light_bj1);
                                    lightState3.setImageResource(R.drawable.light_open);
                                    threeLu=0;
                                    threeTv.setText("已打开");
                                    threeTv.setTextColor(getResources().getColor(R.color.white));
                                }
                                break;

                        }
                    }
                }
                break;

            case CMMServiceEvent.GET_MUL_LIGHT_NAME://页面加载，获取名称

                isLoadOverMulLightName=true;
                if(isLoadOverDevStatus&&isLoadOverMulLightName){
                    dismissProgressDialog();
                }
                // The name payload is cast directly, unlike the status payload, which is parsed
                // from a string.
                mullightName=(MulLightResult)task.getData();
                if(mullightName!=null){
                  // Each entry fills the edit field for its point, and points outside 1 to 3 are
                  // ignored. Setting the text does not move focus, so no name flag is raised and
                  // nothing is sent back.
                  for (int i=0;i<mullightName.getNamelist().size();i++){
                      switch (mullightName.getNamelist().get(i).getPoint()){
                          case 1:
                              lightConfig1.setText(mullightName.getNamelist().get(i).getNickname());
                              break;
                          case 2:
                              lightConfig2.setText(mullightName.getNamelist().get(i).getNickname());

                              break;
                          case 3:
                              lightConfig3.setText(mullightName.getNamelist().get(i).getNickname());
                              break;
                      }
                  }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        int devStatus;
        switch (task.getEvent()) {
            case GetDevState.GET_THREE_LIGHT_STATE://获取状态返回信息
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
            case CMMServiceEvent.GET_MUL_LIGHT_NAME:
                dismissProgressDialog();
                break;
            case CMMEvent.CHANGE_LIGHT_MSG:
                // The failure data for a control command is cast to Integer. Only the generic
                // control_failed toast is shown, whatever its value.
                devStatus = (Integer) task.getData();
                    MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        IPPService.Errcode error;
        switch (task.getEvent()) {
            case GetDevState.GET_THREE_LIGHT_STATE://获取状态返回信息
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
            case CMMServiceEvent.GET_MUL_LIGHT_NAME:
                dismissProgressDialog();
                break;
            case CMMEvent.CHANGE_LIGHT_MSG:
                error = (IPPService.Errcode) task.getData();
                if (error.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                } else if (error.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                } else if (error.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                } else if (error.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                }
                break;
            default:
                break;
        }
    }

}
