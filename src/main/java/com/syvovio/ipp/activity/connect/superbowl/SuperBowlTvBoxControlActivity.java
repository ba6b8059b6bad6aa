/*
 * Shows a remote-control screen for a network TV box and turns its button presses into key
 * commands sent through presenters. On start it reads the remote's idx, category, brand and
 * optional ai from the launching intent and asks for the codes available for that idx. Names
 * missing from the reply are restyled and blocked from sending. The title's right button adds the
 * remote under a typed name when ai is empty, or deletes it when ai is set. Presenter callbacks
 * report results only by posting numbered messages to the shared handler, which does the dialog,
 * toast and navigation work.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.beans.AddRemoteParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.DelRemoteParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodeResponseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodesParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendKeysParamsNotHasAi;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlTvControlBtn;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.GetCodesCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlAddRemoteCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlDelRemoteCallBack;
import com.syvovio.ipp.activity.connect.superbowl.presenters.ControllerOperatePresenter;
import com.syvovio.ipp.activity.connect.superbowl.presenters.GetRemoteIdxPresenter;
import com.syvovio.ipp.activity.connect.superbowl.presenters.SendKeysAndAcKeysPresenter;
import com.syvovio.ipp.activity.connect.superbowl.views.InputContentDailog;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Registered as the callback for fetching codes, sending keys, adding a remote and deleting a
 * remote, so each outcome arrives here as one of the overridden methods below.
 */
public class SuperBowlTvBoxControlActivity extends BaseActivity implements GetCodesCallBack,
        SendKeysAndAcKeysPresenter.CommandSendCallBack, SuperBowlAddRemoteCallBack, SuperBowlDelRemoteCallBack {

    @BindView(R.id.back_btn)
    FrameLayout backBtn;
    @BindView(R.id.tv_box_menu)
    Button tvBoxMenu;
    @BindView(R.id.tv_box_home)
    ImageButton tvBoxHome;
    @BindView(R.id.tv_box_back)
    Button tvBoxBack;
    @BindView(R.id.tv_box_power)
    ImageButton tvBoxPower;
    @BindView(R.id.voice_up_circle)
    FrameLayout voiceUpCircle;
    @BindView(R.id.channel_down_circle)
    FrameLayout channelDownCircle;
    @BindView(R.id.voice_down_circle)
    FrameLayout voiceDownCircle;
    @BindView(R.id.channel_up_circle)
    FrameLayout channelUpCircle;
    @BindView(R.id.sure_btn_circle)
    TextView sureBtnCircle;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_button)
    TextView titleRightButton;
    @BindView(R.id.voice_up)
    FrameLayout voiceUp;
    @BindView(R.id.voice_down)
    FrameLayout voiceDown;
    /**
     * Shared container behind the four direction circles: any styling meant for one of UP, DOWN,
     * LEFT or RIGHT is applied to this layout instead of the single circle.
     */
    @BindView(R.id.bottom_circle_btn)
    LinearLayout bottomCircleBtn;
    /**
     * Remote identifier from the "idxs" intent extra; sent with every code fetch, key send and add
     * request.
     */
    private String idx;
    private String category;
    private String brand;
    /**
     * Saved-remote id from the "ai" intent extra; when empty the title button adds and keys go out
     * without ai, otherwise it deletes and keys are sent with ai.
     */
    private String ai;
    /**
     * Read only by initBtnStatus; it must be filled before message 1 is handled, or the loop there
     * has nothing to iterate.
     */
    private List<SuperBowlTvControlBtn> btnList;
    //是否是自學習模式
    private boolean isCustomMode = false;
    //不支持的按钮
    private List<String> notContainBtnList;
    /**
     * Full set of button names from the net_box_btn_values resource, compared against the keys
     * returned by the code fetch.
     */
    private String[] btnNames;
    private GetRemoteIdxPresenter getRemoteIdxPresenter;
    private SendKeysAndAcKeysPresenter sendKeysAndAcKeysPresenter;
    private ControllerOperatePresenter controllerOperatePresenter;
    //不支持的按钮
    private List<String> notContainName = new ArrayList<>();

    /**
     * Created on the thread that builds the activity, so each presenter callback below hands its
     * UI work (dialogs, toasts, finishing) here as a message code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 1 restyles buttons from btnList.
                case 1:
                    ToastUtil.showShortToast("按钮初始化成功");
                    initBtnStatus();
                    break;
                case 2:
                    dismissProgressDialog();
                    ToastUtil.showShortToast("获取按钮信息失败");
                    break;
                // Code 3 is posted by getCodeSuccess once the unsupported-name lists are built; it
                // closes the loading dialog opened in getIDX.
                case 3:
                    dismissProgressDialog();
                    //处理按钮显示状态
                    dealBtnState();
                    break;
                // Code 5 carries its toast text in the "key" bundle entry; it is used for send
                // results, add/delete failures and the empty-name check.
                case 5:
                    dismissProgressDialog();
                    Bundle bundle = msg.getData();
                    String toastMessage = bundle.getString("key");
                    ToastUtil.showShortToast(toastMessage);
                    break;
                // Code 6 opens the wait dialog before an add or delete request; codes 5 or 8 close
                // it.
                case 6:
                    showProgressDialog("请稍候......", false);
                    break;
                // Code 8 follows a successful add or delete: it shows the toast and posts an RxBus
                // event so listeners can refresh, then closes the selection screens and this one.
                case 8:
                    dismissProgressDialog();
                    bundle = msg.getData();
                    toastMessage = bundle.getString("key");
                    ToastUtil.showShortToast(toastMessage);
                    RxBus.getInstance().post(new MsgEvent<>(101, 1, "添加"));
                    //关闭类型选择页面、品牌选择页面
                    ActivityStack.getInstance().removeActivity(SuperBowlSelectActivity.class.getName());
                    ActivityStack.getInstance().removeActivity(SuperBowlChoiceTypeActivity.class.getName());
                    SuperBowlTvBoxControlActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the presenters must exist before getIDX uses getRemoteIdxPresenter, and
        // getIDX must set ai before initShowStyle reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bowl_tv_box);
        ButterKnife.bind(this);
        getRemoteIdxPresenter = new GetRemoteIdxPresenter(this);
        sendKeysAndAcKeysPresenter = new SendKeysAndAcKeysPresenter(this);
        controllerOperatePresenter = new ControllerOperatePresenter(this);
        getRemoteIdxPresenter.setGetCodesCallBack(this);
        btnNames = getResources().getStringArray(R.array.net_box_btn_values);
        getIDX();
        initShowStyle();
    }

    /**
     * Picks the title-button icon from ai: empty shows the point icon for adding, non-empty shows
     * the delete icon.
     */
    private void initShowStyle() {
        titleName.setText(getResources().getString(R.string.net_box));
        if (TextUtils.isEmpty(ai)) {
            titleRightButton.setBackgroundResource(R.drawable.btn_right_point);
        } else {
            titleRightButton.setBackgroundResource(R.drawable.btn_delete_controller_dw);
        }
    }

    /**
     * Reads all four intent extras and starts the code fetch; the result comes back through
     * getCodeSuccess or getCodeFail.
     */
    private void getIDX() {
        idx = getIntent().getStringExtra("idxs");
        category = getIntent().getStringExtra("category");
        brand = getIntent().getStringExtra("brands");
        ai = getIntent().getStringExtra("ai");
        GetCodesParams getCodesParams = new GetCodesParams();
        getCodesParams.setCategory(category);
        getCodesParams.setBrand(brand);
        getCodesParams.setIdx(idx);
        // Dismissed by handler code 3 on success or code 2 on failure.
        showProgressDialog("请稍等......", false);
        getRemoteIdxPresenter.setGetCodesParams(getCodesParams);
        getRemoteIdxPresenter.getCodesByIDX();
    }

    /**
     * Maps each button name in btnList to its view and lets initVolumeAndChannelStyle choose the
     * background; names not matched in the chain are skipped.
     */
    private void initBtnStatus() {
        for (SuperBowlTvControlBtn data : btnList) {
            //初始化成功之后，遍历集合，如果是自定义的话，设置成自定义的样式
            if (TextUtils.equals(data.getBtnName(), "POWER")) {
                initVolumeAndChannelStyle(tvBoxPower, data);
            } else if (TextUtils.equals(data.getBtnName(), "UP")) {
                initVolumeAndChannelStyle(voiceUpCircle, data);
            } else if (TextUtils.equals(data.getBtnName(), "DOWN")) {
                initVolumeAndChannelStyle(channelDownCircle, data);
            } else if (TextUtils.equals(data.getBtnName(), "LEFT")) {
                initVolumeAndChannelStyle(voiceDownCircle, data);
            } else if (TextUtils.equals(data.getBtnName(), "RIGHT")) {
                initVolumeAndChannelStyle(channelUpCircle, data);
            } else if (TextUtils.equals(data.getBtnName(), "OK")) {
                initVolumeAndChannelStyle(sureBtnCircle, data);
            } else if (TextUtils.equals(data.getBtnName(), "MENU")) {
                initVolumeAndChannelStyle(tvBoxHome, data);
            } else if (TextUtils.equals(data.getBtnName(), "HOME")) {
                initVolumeAndChannelStyle(tvBoxHome, data);
            } else if (TextUtils.equals(data.getBtnName(), "RETURN")) {
                initVolumeAndChannelStyle(tvBoxBack, data);
            } else if (TextUtils.equals(data.getBtnName(), "VOLUMEUP")) {
                initVolumeAndChannelStyle(voiceUp, data);
            } else if (TextUtils.equals(data.getBtnName(), "VOLUMEDOWN")) {
                initVolumeAndChannelStyle(voiceDown, data);
            } else if (TextUtils.equals(data.getBtnName(), "SETUP")) {
                initVolumeAndChannelStyle(tvBoxMenu, data);
            }
        }
    }

    /**
     * Applies the custom look when the whole screen is in self-learning mode or this one button is
     * custom; otherwise the normal control background.
     */
    private void initVolumeAndChannelStyle(View view, SuperBowlTvControlBtn data) {
        if (isCustomMode) {
            // The four direction circles have no background of their own here, so the shared
            // bottomCircleBtn container is restyled instead.
            if (view.getId() == R.id.voice_up_circle || view.getId() == R.id.voice_down_circle ||
                    view.getId() == R.id.channel_down_circle || view.getId() == R.id.channel_up_circle) {
                bottomCircleBtn.setBackgroundResource(R.drawable.btn_circle_unsured);
            } else {
                view.setBackgroundResource(R.drawable.btn_rectangle_custom);
            }
        } else {
            //判断按钮是不是自定义的
            if (data.isCustomMode()) {
                if (view.getId() == R.id.voice_up_circle || view.getId() == R.id.voice_down_circle ||
                        view.getId() == R.id.channel_down_circle || view.getId() == R.id.channel_up_circle) {
                    bottomCircleBtn.setBackgroundResource(R.drawable.btn_circle_unsured);
                } else {
                    view.setBackgroundResource(R.drawable.btn_rectangle_custom);
                }
            } else {
                // Reached only when neither the screen nor the button is in custom mode.
                view.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
            }
        }
    }


    @OnClick({R.id.tv_box_power, R.id.back_btn, R.id.tv_box_menu, R.id.tv_box_home, R.id.tv_box_back,
            R.id.voice_up, R.id.voice_down,
            R.id.voice_up_circle, R.id.channel_down_circle, R.id.sure_btn_circle,
            R.id.channel_up_circle, R.id.voice_down_circle, R.id.title_right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.tv_box_power:
                sendKey("POWER");
                break;
            case R.id.tv_box_menu:
                sendKey("MENU");
                break;
            case R.id.tv_box_home:
                sendKey("HOME");
                break;
            case R.id.tv_box_back:
                sendKey("RETURN");
                break;
            case R.id.voice_up_circle:
                sendKey("UP");
                break;
            case R.id.channel_down_circle:
                sendKey("LEFT");
                break;
            case R.id.sure_btn_circle:
                sendKey("OK");
                break;
            case R.id.channel_up_circle:
                sendKey("RIGHT");
                break;
            case R.id.voice_down_circle:
                sendKey("DOWN");
                break;
            case R.id.voice_up:
                sendKey("VOLUMEUP");
                break;
            case R.id.voice_down:
                sendKey("VOLUMEDOWN");
                break;
            case R.id.title_right_button:
                //如果ai为null 展示点的按钮,这个按钮表示这个按钮可以添加
                if (TextUtils.isEmpty(ai)) {
                    //添加
                    showInputDialog(new InputContentDailog.InputDialogCallBack() {
                        @Override
                        public void sure(String content) {
                            // An empty name is rejected with a toast and no request is sent.
                            if (TextUtils.isEmpty(content)) {
                                sendHandlerMessage(5, "key", "遥控器名称不能为空", handler);
                            } else {
                                // Shows the wait dialog first; addSuccess or addFail later posts 8
                                // or 5, which closes it.
                                handler.sendEmptyMessage(6);
                                constructAddNormal(content);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    }, "请输入遥控器名称");
                } else {
                    //删除的按钮
                    IppDialogFactory.getInstance().showCustomDialog(this,
                            "确认删除该遥控器？"
                            , new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View view) {
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            }, new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View view) {
                                    IppDialogFactory.getInstance().dismissDialog();
                                    handler.sendEmptyMessage(6);
                                    constructDeleteRemote();
                                }
                            });
                }
                break;
            default:
                break;
        }

    }

    /**
     * 正常模式的添加
     */
    private void constructAddNormal(String name) {
        AddRemoteParams addRemoteParams = new AddRemoteParams();
        addRemoteParams.setAgt(ConstantsSb.SB_AGT);
        addRemoteParams.setBrand(brand);
        addRemoteParams.setCategory(category);
        addRemoteParams.setIdx(idx);
        addRemoteParams.setMe(ConstantsSb.SB_ME);
        addRemoteParams.setName(name);
        controllerOperatePresenter.setAddRemoteParams(addRemoteParams);
        controllerOperatePresenter.setSuperBowlAddRemoteCallBack(this);
        controllerOperatePresenter.addRemote();
    }

    /**
     * 删除遥控器
     */
    private void constructDeleteRemote() {
        DelRemoteParams delRemoteParams = new DelRemoteParams();
        delRemoteParams.setAgt(ConstantsSb.SB_AGT);
        delRemoteParams.setId(ai);
        controllerOperatePresenter.setDelRemoteParams(delRemoteParams);
        controllerOperatePresenter.setSuperBowlDelRemoteCallBack(this);
        controllerOperatePresenter.DelRemote();
    }

    /**
     * 发送遥控器按键（一次只能发送一个键值）
     *
     * @param key key
     */
    private void sendKey(String key) {
        // A key listed in notContainName is never sent and only toasts that the button is
        // unavailable.
        if (notContainName == null || !notContainName.contains(key)) {
            SendKeysParamsNotHasAi sendKeysParamsNotHasAi = new SendKeysParamsNotHasAi();
            sendKeysParamsNotHasAi.setAgt(ConstantsSb.SB_AGT);
            sendKeysParamsNotHasAi.setBrand(brand);
            sendKeysParamsNotHasAi.setCategory(category);
            sendKeysParamsNotHasAi.setIdx(idx);
            List<String> list = new ArrayList<>();
            list.add(key);
            String json = sendKeysAndAcKeysPresenter.getGson().toJson(list);
            sendKeysParamsNotHasAi.setKeys(json);
            sendKeysParamsNotHasAi.setMe(ConstantsSb.SB_ME);
            // Closed by handler code 5, which SendSuccess and SendFail post.
            showProgressDialog("请稍候......", false);
            sendKeysAndAcKeysPresenter.setSendKeysParams(sendKeysParamsNotHasAi);
            sendKeysAndAcKeysPresenter.setCommandSendCallBack(this);
            //如果ai为空，则使用没有ai的字段
            if (TextUtils.isEmpty(ai)) {
                sendKeysAndAcKeysPresenter.SendKeys();
            } else {
                sendKeysAndAcKeysPresenter.SendKeys(ai);
            }
        } else {
            ToastUtil.showShortToast("当前按钮不可用");
        }
    }

    @Override
    public void getCodeSuccess(HashMap<String, GetCodeResponseBean> gson) {
        Set<String> keys = gson.keySet();
        notContainName.clear();
        if (notContainBtnList == null) {
            notContainBtnList = new ArrayList<>();
        }
        List<String> nameList = new ArrayList<>(Arrays.asList(btnNames));
        List<String> keyList = new ArrayList<>(keys);
        for (int i = 0; i < nameList.size(); i++) {
            if (!keyList.contains(nameList.get(i))) {
                notContainBtnList.add(nameList.get(i));
                notContainName.add(nameList.get(i));
            }
        }
        // UI changes are left to handler code 3 rather than done inside this callback.
        handler.sendEmptyMessage(3);
    }

    /**
     * Gives each unsupported button the custom or unsure background so it looks different from
     * usable ones.
     */
    private void dealBtnState() {
        if (notContainBtnList.size() > 0) {
            for (String data : notContainBtnList) {
                switch (data) {
                    case "POWER":
                        tvBoxPower.setBackgroundResource(R.drawable.btn_rectangle_custom);
                        break;
                    // All four direction names restyle the same shared container, so one missing
                    // direction marks the whole pad.
                    case "UP":
                    case "DOWN":
                    case "LEFT":
                    case "RIGHT":
                        bottomCircleBtn.setBackgroundResource(R.drawable.btn_circle_unsured);
                        break;
                    case "OK":
                        sureBtnCircle.setBackgroundResource(R.drawable.btn_circle_unsured);
                        break;
                    case "MENU":
                        tvBoxMenu.setBackgroundResource(R.drawable.btn_rectangle_custom);
                        break;
                    case "HOME":
                        tvBoxHome.setBackgroundResource(R.drawable.btn_rectangle_custom);
                        break;
                    case "RETURN":
                        tvBoxBack.setBackgroundResource(R.drawable.btn_rectangle_custom);
                        break;
                    case "VOLUMEUP":
                        voiceUp.setBackgroundResource(R.drawable.btn_rectangle_custom);
                        break;
                    case "VOLUMEDOWN":
                        voiceDown.setBackgroundResource(R.drawable.btn_rectangle_custom);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void getCodeFail(String msg) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void SendSuccess() {
        sendHandlerMessage(5, "key", "发送成功", handler);
    }

    @Override
    public void SendFail() {
        sendHandlerMessage(5, "key", "发送失败", handler);
    }

    @Override
    public void SendLearnedCodeSuccess(String result, LearnCodeResponse learnCodeResponse) {

    }

    @Override
    public void addSuccess(String result) {
        sendHandlerMessage(8, "key", "添加成功", handler);
    }

    @Override
    public void addFail(String result) {
        sendHandlerMessage(5, "key", "添加失败", handler);
    }

    @Override
    public void delRemoteSuccess(String result) {
        sendHandlerMessage(8, "key", "删除遥控器成功", handler);
    }

    @Override
    public void delRemoteFail(String result) {
        sendHandlerMessage(5, "key", "删除遥控器失败", handler);
    }
}
