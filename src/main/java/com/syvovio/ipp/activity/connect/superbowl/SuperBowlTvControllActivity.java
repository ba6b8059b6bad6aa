/*
 * Drives a TV remote-control screen that works in one of two modes, chosen by the "isCustom"
 * intent extra. In the normal mode, onCreate asks GetRemoteIdxPresenter which command keys the
 * selected brand, category and idx supports. getCodeSuccess then records the keys that are
 * missing, and handler message 3 marks those buttons as unavailable. In the custom mode, each
 * button press either replays an infrared code already learned for that command or opens a
 * learning dialog; a learned code is sent once to verify it and is stored in learnedBtns only when
 * SendLearnedCodeSuccess reports success. The title-bar button adds the remote (custom or normal
 * parameters) when ai is empty and deletes it otherwise. Every presenter callback reports back
 * through handler message codes, so dialogs, toasts and restyling all run on the handler's thread.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.adapter.TvControlBtnAdapter;
import com.syvovio.ipp.activity.connect.superbowl.beans.AddCustomRemoteParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.AddRemoteParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.DelRemoteParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodeResponseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodesParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendCodeParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendKeysParamsNotHasAi;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlTvControlBtn;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.AddCustomRemoteCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.GetCodesCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlAddRemoteCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlDelRemoteCallBack;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlTvControlBtnClickBack;
import com.syvovio.ipp.activity.connect.superbowl.presenters.ControllerOperatePresenter;
import com.syvovio.ipp.activity.connect.superbowl.presenters.GetRemoteIdxPresenter;
import com.syvovio.ipp.activity.connect.superbowl.presenters.SendKeysAndAcKeysPresenter;
import com.syvovio.ipp.activity.connect.superbowl.presenters.SuperBowlReceiveInfraredCodePresenter;
import com.syvovio.ipp.activity.connect.superbowl.views.InputContentDailog;
import com.syvovio.ipp.activity.connect.superbowl.views.ReceiveInfraredCodeDialog;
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
import java.util.Map;
import java.util.Set;

/**
 * Implements the grid click callback plus five presenter callbacks; each presenter is handed this
 * activity as its callback object right before its request starts.
 */
public class SuperBowlTvControllActivity extends BaseActivity implements
        SuperBowlTvControlBtnClickBack,
        GetCodesCallBack,
        SendKeysAndAcKeysPresenter.CommandSendCallBack, AddCustomRemoteCallBack, SuperBowlAddRemoteCallBack, SuperBowlDelRemoteCallBack {
    @BindView(R.id.title_right_button)
    TextView titleRightButton;
    @BindView(R.id.back_btn)
    FrameLayout backBtn;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.up_menus)
    RecyclerView upMenus;
    @BindView(R.id.voice_up)
    FrameLayout voiceUp;
    @BindView(R.id.voice_name)
    TextView voiceName;
    @BindView(R.id.voice_down)
    FrameLayout voiceDown;
    @BindView(R.id.channel_up)
    FrameLayout channelUp;
    @BindView(R.id.channel_name)
    TextView channelName;
    @BindView(R.id.channel_down)
    FrameLayout channelDown;
    @BindView(R.id.left_switch_btn)
    FrameLayout leftSwitchBtn;
    @BindView(R.id.right_switch_btn)
    FrameLayout rightSwitchBtn;
    @BindView(R.id.voice_up_second_style)
    FrameLayout voiceUpSecondStyle;
    @BindView(R.id.voice_sown_second_style)
    FrameLayout voiceSownSecondStyle;
    @BindView(R.id.channel_up_second_style)
    FrameLayout channelUpSecondStyle;
    @BindView(R.id.channel_down_second_style)
    FrameLayout channelDownSecondStyle;
    @BindView(R.id.tv_control_first_style)
    RelativeLayout tvControlFirstStyle;
    @BindView(R.id.style_switch_btn_left)
    ImageView styleSwitchBtnLeft;
    @BindView(R.id.style_switch_btn_right)
    ImageView styleSwitchBtnRight;
    @BindView(R.id.tv_control_second_style)
    LinearLayout tvControlSecondStyle;
    @BindView(R.id.sure_btn_second_style)
    FrameLayout sureBtnSecondStyle;
    @BindView(R.id.voice_back)
    LinearLayout voiceBack;
    @BindView(R.id.channel_back)
    LinearLayout channelBack;

    //是否电视自定义遥控器
    private boolean isTvCustomController = false;
    /**
     * Grid display names, one per grid slot, in the same order as controlBtns. Handler case 3
     * rewrites five of them in place to command names through Arrays.asList.
     */
    private String[] controlBtnsName;
    /**
     * idx, category, brand and ai are read from the intent only in the normal mode (getAllBtns),
     * so in the custom mode they stay null.
     */
    private String idx;
    private String category;
    private String brand;
    /**
     * A non-empty ai switches the title button to delete and makes normal sends use SendKeys(ai)
     * instead of SendKeys().
     */
    private String ai;//ai指遥控器删除的id
    /**
     * Clone of controlBtnsName taken before any rewriting; btnClicked indexes it by adapter
     * position, so its order must match btnList.
     */
    private String[] initListBtnsName;


    /**
     * recyclerView 初始化当页按钮列表
     * <p>
     * notContainBtnList   自定义遥控器中缺少按钮集合
     * layoutBtnNames      所有按钮命令名称集合（包含音量、频道以及确定键；notContainName数据来源于接口返回数据）
     * btnList             模拟布局按钮展示所需数据集合以及布局按钮状态切换集合数据来源
     */
    private List<SuperBowlTvControlBtn> btnList;//recyclerview展示集合
    /**
     * Placeholder buttons, carrying only a command name and the custom flag, for keys the server
     * did not return. In the normal mode, sendKey refuses any key found here.
     */
    private List<SuperBowlTvControlBtn> notContainBtnList = new ArrayList<>();//自定义遥控器中不存在集合

    /**
     * Command names for every control on screen: the 15 grid names (with mute, power, input
     * source, menu and back mapped to MUTE, POWER, SWAP, MENU, BACK; digits keep their display
     * strings), then CHANNELUP, CHANNELDOWN, VOLUMEUP, VOLUMEDOWN and OK. It must be filled before
     * getCodeSuccess compares the server keys against it.
     */
    private List<String> layoutBtnNames = new ArrayList<>();//布局中所有按钮对应的命令名称
    /**
     * Cleared and rebuilt by getCodeSuccess; handler case 3 reads it to decide which grid items or
     * layout blocks to restyle.
     */
    private List<String> notContainName = new ArrayList<>();//自定义状态下不存在的按钮，此集合来源于接口返回信息


    /**
     * Created once in initRecyclerView around the same btnList instance that later code mutates,
     * so notifyDataSetChanged is enough to redraw it.
     */
    private TvControlBtnAdapter tvControlBtnAdapter;

    /**
     * learnedBtns  自定义遥控器模式下学习到的按钮集合
     */
    private Map<String, LearnCodeResponse> learnedBtns;
    /**
     * controlBtns  recyclerview中展示的功能按钮icon所需要的data集合
     */
    private int[] controlBtns = {R.drawable.mute, R.drawable.btn_switch, R.drawable.input_source,
            R.drawable.btn_one, R.drawable.btn_two, R.drawable.btn_three, R.drawable.btn_four,
            R.drawable.btn_five, R.drawable.btn_six, R.drawable.btn_seven, R.drawable.btn_eight, R.drawable.btn_nine, -1, R.drawable.btn_zero, -1,};

    /**
     * GetRemoteIdxPresenter fetches supported keys, SendKeysAndAcKeysPresenter sends commands or
     * learned codes, SuperBowlReceiveInfraredCodePresenter adds a custom remote, and
     * ControllerOperatePresenter adds or deletes a normal remote.
     */
    private GetRemoteIdxPresenter getRemoteIdxPresenter;
    private SendKeysAndAcKeysPresenter sendKeysAndAcKeysPresenter;
    private SuperBowlReceiveInfraredCodePresenter receiveInfraredCodePresenter;
    private ControllerOperatePresenter controllerOperatePresenter;

    /**
     * 点击的按钮命令名称，学习红外码时会用到
     */
    private String currentClickedBtnName = "";

    /**
     * Created during activity construction, so the no-argument Handler binds to that thread's
     * looper, and every callback's UI work is serialized there through the message codes below.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 1 and 2 are only toasts; no code in this class sends them.
                case 1:
                    ToastUtil.showShortToast("按钮初始化成功");
                    break;
                case 2:
                    ToastUtil.showShortToast("获取按钮信息失败");
                    break;
                // Applies the missing-key result. Arrays.asList writes through, so this loop
                // replaces five entries of controlBtnsName itself with command names, letting grid
                // positions be matched against notContainName. For example, if the server keys
                // lack "POWER", index 1 of btnList gets custom mode; if they lack "VOLUMEUP", the
                // volume block is restyled through updateNormalBtns.
                case 3:
                    List<String> stringArrayList = Arrays.asList(controlBtnsName);
                    for (int i = 0; i < stringArrayList.size(); i++) {
                        if (TextUtils.equals(stringArrayList.get(i), getResources().getString(R.string.btn_name_mute))) {
                            stringArrayList.set(i, "MUTE");
                        } else if (TextUtils.equals(stringArrayList.get(i), getResources().getString(R.string.btn_name_switch))) {
                            stringArrayList.set(i, "POWER");
                        } else if (TextUtils.equals(stringArrayList.get(i), getResources().getString(R.string.btn_name_input_source))) {
                            stringArrayList.set(i, "SWAP");
                        } else if (TextUtils.equals(stringArrayList.get(i), getResources().getString(R.string.btn_name_menu))) {
                            stringArrayList.set(i, "MENU");
                        } else if (TextUtils.equals(stringArrayList.get(i), getResources().getString(R.string.btn_name_back))) {
                            stringArrayList.set(i, "BACK");
                        }
                    }
                    // A missing name found in the grid list restyles that grid item by index.
                    // Otherwise it is a layout key (channel, volume or OK) and its XML block is
                    // restyled instead.
                    for (int i = 0; i < notContainName.size(); i++) {
                        if (stringArrayList.contains(notContainName.get(i))) {
                            int index = stringArrayList.indexOf(notContainName.get(i));
                            SuperBowlTvControlBtn tvControlBtn = btnList.get(index);
                            tvControlBtn.setCustomMode(true);
                            btnList.set(index, tvControlBtn);
                        } else if (layoutBtnNames.contains(notContainName.get(i))) {
                            //按钮替换样式
                            updateNormalBtns(notContainName.get(i), true);
                        }

                    }
                    // Hands the same btnList back to the adapter and redraws, then closes the
                    // progress dialog that getAllBtns opened.
                    tvControlBtnAdapter.setNewData(btnList);
                    tvControlBtnAdapter.notifyDataSetChanged();
                    dismissProgressDialog();
                    break;
                // Closes the add/delete confirmation dialog opened through IppDialogFactory.
                case 4:
                    IppDialogFactory.getInstance().dismissDialog();
                    break;
                // Generic result path: closes any progress dialog and toasts the text stored under
                // "key", which is the key name each sendHandlerMessage(5, "key", ...) call passes.
                case 5:
                    dismissProgressDialog();
                    ToastUtil.showShortToast(msg.getData().getString("key"));
                    break;
                //关闭学习红外的弹窗并显示验证进度
                case 6:
                    // Sent on a successful learn: swaps the learning dialog for a progress dialog
                    // while the learned code is test-sent.
                    dismissGetCustomCodeDialog();
                    showProgressDialog(msg.getData().getString("success"), true);

                    break;
                //按钮替换自定义按钮
                case 7:
                    // Sent after a learned code is stored, so the buttons just learned lose their
                    // unlearned look.
                    dealUpdateAllBtns();
                    break;
                case 8:
                    showProgressDialog("请稍候......", true);
                    break;
                // Final step after a successful add or delete: posts event 101 on RxBus, drops the
                // two selection screens from ActivityStack and closes this screen.
                case 9:
                    RxBus.getInstance().post(new MsgEvent(101, 1, "添加"));
                    ActivityStack.getInstance().removeActivity(SuperBowlSelectActivity.class.getName());
                    ActivityStack.getInstance().removeActivity(SuperBowlChoiceTypeActivity.class.getName());
                    finish();
                    break;
            }


        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and ButterKnife binding must come first because every init step below touches
        // bound views.
        setContentView(R.layout.activity_super_bowl_tv_controll);
        ButterKnife.bind(this);
        titleName.setText(getResources().getString(R.string.tv_control_name));
        titleRightButton.setVisibility(View.GONE);
        // All four presenters must exist before getAllBtns and the click handlers use them.
        getRemoteIdxPresenter = new GetRemoteIdxPresenter(this);
        sendKeysAndAcKeysPresenter = new SendKeysAndAcKeysPresenter(this);
        receiveInfraredCodePresenter = new SuperBowlReceiveInfraredCodePresenter(this);
        controllerOperatePresenter = new ControllerOperatePresenter(this);
        isTvCustomController = getIntent().getBooleanExtra("isCustom", false);

        // Order matters: the grid must exist before handler case 3 edits it, controlBtnsName must
        // be built before initLayoutBtnNames reads it, and getAllBtns reads ai from the intent
        // before initRightBtn chooses the title icon.
        initRecyclerView();
        initOtherBtns();
        getAllBtns();
        initLayoutBtnNames();
        initRightBtn();
    }

    /**
     * Overrides the GONE set in onCreate. An empty ai shows the add icon and a set ai shows the
     * delete icon; in the custom mode ai is never read, so the add icon is always shown.
     */
    private void initRightBtn() {
        titleRightButton.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(ai)) {
            titleRightButton.setBackgroundResource(R.drawable.btn_right_point);
        } else {
            titleRightButton.setBackgroundResource(R.drawable.btn_delete_controller_dw);
        }

    }

    /**
     * Only the normal mode queries the server. The progress dialog opened here is closed by
     * handler case 3 on success or case 5 on failure.
     */
    private void getAllBtns() {
        if (!isTvCustomController) {
            showProgressDialog("请稍候......", false);
            idx = getIntent().getStringExtra("idxs");
            category = getIntent().getStringExtra("category");
            brand = getIntent().getStringExtra("brands");
            ai = getIntent().getStringExtra("ai");
            GetCodesParams getCodesParams = new GetCodesParams();
            getCodesParams.setCategory(category);
            getCodesParams.setBrand(brand);
            getCodesParams.setIdx(idx);
            getRemoteIdxPresenter.setGetCodesParams(getCodesParams);
            getRemoteIdxPresenter.setGetCodesCallBack(this);
            getRemoteIdxPresenter.getCodesByIDX();
        }

    }

    /**
     * Builds and starts one send, showing a progress dialog that a later case-5 message closes.
     * isCustomCode selects raw infrared data or a named command.
     */
    private void constructMethodAndSend(boolean isCustomCode, String data, String currentBtn) {
        showProgressDialog("请稍等......", false);
        if (isCustomCode) {
            // Custom path: the learned data goes in one KeyBean with duty 3 and type 1, keyed
            // "param" inside a one-element key list. currentBtn travels with the request so the
            // success callback knows which command to store.
            SendCodeParams sendCodeParams = new SendCodeParams();
            Map<String, SendCodeParams.KeyBean> keyBeanMap = new HashMap<>();
            SendCodeParams.KeyBean keyBean = new SendCodeParams.KeyBean();
            keyBean.setData(data);
            keyBean.setDuty(3);
            keyBean.setType(1);
            keyBeanMap.put("param", keyBean);
            List<Object> list = new ArrayList<>();
            list.add(keyBeanMap);
            sendCodeParams.setKeys(list);
            sendCodeParams.setAgt(ConstantsSb.SB_AGT);
            sendCodeParams.setMe(ConstantsSb.SB_ME);
            sendCodeParams.setT_modesn(1);

            sendKeysAndAcKeysPresenter.setSendCodeParams(sendCodeParams);
            sendKeysAndAcKeysPresenter.setCommandSendCallBack(SuperBowlTvControllActivity.this);
            sendKeysAndAcKeysPresenter.SendCustomKeys(true, currentBtn);
        } else {
            // Normal path: the command name is serialized by the presenter's Gson as a one-element
            // JSON array, for example "POWER" becomes ["POWER"].
            SendKeysParamsNotHasAi sendKeysParams = new SendKeysParamsNotHasAi();
            sendKeysParams.setAgt(ConstantsSb.SB_AGT);
            sendKeysParams.setBrand(brand);
            sendKeysParams.setCategory(category);
            sendKeysParams.setIdx(idx);
            List<String> list = new ArrayList<>();
            list.add(data);
            sendKeysParams.setKeys(sendKeysAndAcKeysPresenter.getGson().toJson(list));
            sendKeysParams.setMe(ConstantsSb.SB_ME);
            sendKeysAndAcKeysPresenter.setSendKeysParams(sendKeysParams);
            sendKeysAndAcKeysPresenter.setCommandSendCallBack(SuperBowlTvControllActivity.this);
            // A remote that has already been saved carries ai, so the send goes through the
            // overload that includes it.
            if (TextUtils.isEmpty(ai)) {
                sendKeysAndAcKeysPresenter.SendKeys();
            } else {
                sendKeysAndAcKeysPresenter.SendKeys(ai);
            }
        }
    }

    /**
     * Copies every learned code into a map keyed by command name, each with duty "3" and infrared
     * type "1" as strings. A null or empty learnedBtns skips the request and sends message 5,
     * which also closes the progress dialog opened by message 8.
     */
    private void constructAddCustom(String remoteName) {
        if (learnedBtns != null && learnedBtns.size() > 0) {
            Map<String, AddCustomRemoteParams.KeyBean> map = new HashMap<>();
            // Snapshots the key set into a list so each index i gives a stable key while the loop
            // reads learnedBtns by that key.
            List<String> keys=new ArrayList<>(learnedBtns.keySet());
            for (int i = 0; i < learnedBtns.size(); i++) {
                AddCustomRemoteParams.KeyBean keyBean = new AddCustomRemoteParams.KeyBean();
                keyBean.setData(learnedBtns.get(keys.get(i)).getData());
                keyBean.setDuty(String.valueOf(3));//取值为0或3
                keyBean.setType(String.valueOf(1));//键类型，1为红外;2为射频
                map.put(keys.get(i), keyBean);
            }
            AddCustomRemoteParams addCustomRemoteParams = new AddCustomRemoteParams();
            addCustomRemoteParams.setAgt(ConstantsSb.SB_AGT);
            addCustomRemoteParams.setName(remoteName);
            addCustomRemoteParams.setMe(ConstantsSb.SB_ME);
            addCustomRemoteParams.setKeys(map);
            receiveInfraredCodePresenter.setAddCustomRemoteParams(addCustomRemoteParams);
            receiveInfraredCodePresenter.setAddCustomRemoteCallBack(this);
            receiveInfraredCodePresenter.startAddCustomRemote();
        } else {
            sendHandlerMessage(5, "key", "添加遥控器失败", handler);
        }
    }

    /**
     * Registers the chosen brand, category and idx under the user-entered name. The presenter
     * answers through addSuccess or addFail.
     */
    private void constructAddNormal(String remoteName) {
        AddRemoteParams addRemoteParams = new AddRemoteParams();
        addRemoteParams.setAgt(ConstantsSb.SB_AGT);
        addRemoteParams.setBrand(brand);
        addRemoteParams.setCategory(category);
        addRemoteParams.setIdx(idx);
        addRemoteParams.setMe(ConstantsSb.SB_ME);
        addRemoteParams.setName(remoteName);
        controllerOperatePresenter.setAddRemoteParams(addRemoteParams);
        controllerOperatePresenter.setSuperBowlAddRemoteCallBack(this);
        controllerOperatePresenter.addRemote();
    }

    /**
     * Deletion needs only the remote id held in ai; the result arrives through delRemoteSuccess or
     * delRemoteFail.
     */
    private void constructDelParams() {
        DelRemoteParams delRemoteParams = new DelRemoteParams();
        delRemoteParams.setId(ai);
        delRemoteParams.setAgt(ConstantsSb.SB_AGT);
        controllerOperatePresenter.setDelRemoteParams(delRemoteParams);
        controllerOperatePresenter.setSuperBowlDelRemoteCallBack(this);
        controllerOperatePresenter.DelRemote();
    }

    /**
     * Builds the 15 grid items. Item i takes controlBtns[i] as its image and controlBtnsName[i] as
     * its name, so both arrays must keep the same length and order. Each item starts in custom
     * mode exactly when the screen is in the custom mode.
     */
    private void initRecyclerView() {
        if (btnList == null) btnList = new ArrayList<>();

        controlBtnsName = new String[]{getResources().getString(R.string.btn_name_mute),
                getResources().getString(R.string.btn_name_switch),
                getResources().getString(R.string.btn_name_input_source),
                getResources().getString(R.string.btn_name_one),
                getResources().getString(R.string.btn_name_two),
                getResources().getString(R.string.btn_name_three),
                getResources().getString(R.string.btn_name_four),
                getResources().getString(R.string.btn_name_five),
                getResources().getString(R.string.btn_name_six),
                getResources().getString(R.string.btn_name_seven),
                getResources().getString(R.string.btn_name_eight),
                getResources().getString(R.string.btn_name_nine),
                getResources().getString(R.string.btn_name_menu),
                getResources().getString(R.string.btn_name_zero),
                getResources().getString(R.string.btn_name_back),

        };
        // Taken before handler case 3 rewrites controlBtnsName in place, so it still holds the
        // display strings that btnClicked compares.
        initListBtnsName = controlBtnsName.clone();

        // The slots at index 12 (menu) and 14 (back) carry -1 instead of a drawable; how that
        // shows is up to TvControlBtnAdapter.
        for (int i = 0; i < controlBtnsName.length; i++) {
            SuperBowlTvControlBtn tvControlBtn = new SuperBowlTvControlBtn();
            tvControlBtn.setBtnId(i);
            tvControlBtn.setBtnImgResouce(controlBtns[i]);
            tvControlBtn.setBtnName(controlBtnsName[i]);
            tvControlBtn.setCustomMode(isTvCustomController);
            btnList.add(tvControlBtn);
        }

        tvControlBtnAdapter = new TvControlBtnAdapter(this, btnList);
        // Three columns, so the 15 items form five rows: the function keys, then digits 1 to 9,
        // then menu, 0 and back.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        upMenus.setLayoutManager(layoutManager);
        // Stable ids let the grid keep item views across the notifyDataSetChanged calls made after
        // restyling.
        tvControlBtnAdapter.setHasStableIds(true);
        tvControlBtnAdapter.setItemClickListener(this);
        upMenus.setAdapter(tvControlBtnAdapter);
    }

    private void initLayoutBtnNames() {
        // Applies the same five display-to-command mappings as handler case 3, so both sides
        // compare identical strings.
        for (int i = 0; i < controlBtnsName.length; i++) {
            String tempKey = controlBtnsName[i];
            if (TextUtils.equals(tempKey, getResources().getString(R.string.btn_name_mute))) {
                tempKey = "MUTE";
            } else if (TextUtils.equals(tempKey, getResources().getString(R.string.btn_name_switch))) {
                tempKey = "POWER";
            } else if (TextUtils.equals(tempKey, getResources().getString(R.string.btn_name_input_source))) {
                tempKey = "SWAP";
            } else if (TextUtils.equals(tempKey, getResources().getString(R.string.btn_name_menu))) {
                tempKey = "MENU";
            } else if (TextUtils.equals(tempKey, getResources().getString(R.string.btn_name_back))) {
                tempKey = "BACK";
            }
            layoutBtnNames.add(tempKey);
        }
        // These five keys sit in the XML layout rather than the grid, so they are appended after
        // the 15 grid names.
        layoutBtnNames.add("CHANNELUP");
        layoutBtnNames.add("CHANNELDOWN");
        layoutBtnNames.add("VOLUMEUP");
        layoutBtnNames.add("VOLUMEDOWN");
        layoutBtnNames.add("OK");

    }

    /**
     * 初始化其他按钮
     */
    private void initOtherBtns() {
        // Each block is restyled according to the mode; the label visibility is set here because
        // the volume and channel cases below only hide labels in the normal mode.
        initVolumeAndChannelStyle(sureBtnSecondStyle);
        initVolumeAndChannelStyle(voiceBack);
        initVolumeAndChannelStyle(channelBack);
        initVolumeAndChannelStyle(tvControlSecondStyle);
        if (isTvCustomController) {
            voiceName.setVisibility(View.VISIBLE);
            channelName.setVisibility(View.VISIBLE);
        } else {
            voiceName.setVisibility(View.INVISIBLE);
            channelName.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化音量调节和频道调节布局
     *
     * @param view 布局view
     */
    private void initVolumeAndChannelStyle(View view) {
        // The custom mode gives every block the same rectangle drawable. The normal mode picks a
        // drawable by view id, and any id not listed falls back to the plain control-button
        // drawable.
        int resourceId;
        if (isTvCustomController) {
            resourceId = R.drawable.btn_rectangle_custom;
        } else {
            // initOtherBtns only passes the four ids listed here, so the default branch is not
            // reached from it.
            switch (view.getId()) {
                case R.id.tv_control_second_style:
                    resourceId = R.drawable.menu_background;
                    break;
                case R.id.voice_back:
                    resourceId = R.drawable.voice_background;
                    voiceName.setVisibility(View.INVISIBLE);
                    break;
                case R.id.channel_back:
                    resourceId = R.drawable.channel_background;
                    channelName.setVisibility(View.INVISIBLE);
                    break;
                case R.id.sure_btn_second_style:
                    resourceId = R.drawable.super_bowl_tv_btn_third_style;
                    break;
                default:
                    resourceId = R.drawable.super_bowl_normal_control_btn;
                    break;
            }
        }
        view.setBackgroundResource(resourceId);
    }

    @OnClick({R.id.back_btn, R.id.left_switch_btn, R.id.voice_up, R.id.voice_down, R.id.channel_up,
            R.id.channel_down, R.id.title_right_button, R.id.right_switch_btn, R.id.voice_up_second_style,
            R.id.voice_sown_second_style, R.id.channel_up_second_style, R.id.channel_down_second_style,
            R.id.style_switch_btn_left, R.id.style_switch_btn_right, R.id.sure_btn_second_style})
    public void onViewClicked(View view) {
        // The two switch buttons toggle between the first and second layout styles, each hiding
        // itself and showing the other.
        switch (view.getId()) {
            case R.id.left_switch_btn:
                rightSwitchBtn.setVisibility(View.VISIBLE);
                tvControlFirstStyle.setVisibility(View.VISIBLE);
                leftSwitchBtn.setVisibility(View.GONE);
                tvControlSecondStyle.setVisibility(View.GONE);
                break;
            case R.id.right_switch_btn:
                rightSwitchBtn.setVisibility(View.GONE);
                tvControlFirstStyle.setVisibility(View.GONE);
                leftSwitchBtn.setVisibility(View.VISIBLE);
                tvControlSecondStyle.setVisibility(View.VISIBLE);
                break;
            case R.id.back_btn:
                finish();
                break;
            // Both layout styles route volume, channel and OK through sendKey with the same
            // command names, so both behave alike.
            case R.id.voice_up:
                sendKey(notContainBtnList, "VOLUMEUP");
                break;
            case R.id.voice_down:
                sendKey(notContainBtnList, "VOLUMEDOWN");
                break;
            case R.id.channel_up:
                sendKey(notContainBtnList, "CHANNELUP");
                break;
            case R.id.channel_down:
                sendKey(notContainBtnList, "CHANNELDOWN");
                break;
            case R.id.voice_up_second_style:
                sendKey(notContainBtnList, "VOLUMEUP");
                break;
            case R.id.voice_sown_second_style:
                sendKey(notContainBtnList, "VOLUMEDOWN");
                break;
            case R.id.channel_up_second_style:
                sendKey(notContainBtnList, "CHANNELUP");
                break;
            case R.id.channel_down_second_style:
                sendKey(notContainBtnList, "CHANNELDOWN");
                break;
            case R.id.sure_btn_second_style:
                sendKey(notContainBtnList, "OK");
                break;
            // An empty ai means the remote is not yet saved: collect a name and add it. Otherwise
            // confirm and delete.
            case R.id.title_right_button:
                //添加或者删除遥控器
                if (TextUtils.isEmpty(ai)) {
                    showInputDialog(new InputContentDailog.InputDialogCallBack() {
                        @Override
                        public void sure(String content) {
                            // An empty name only toasts; message 8 is sent just before a request
                            // starts, and the add callbacks end it with message 5.
                            if (TextUtils.isEmpty(content)) {
                                sendHandlerMessage(5, "key", "遥控器名称不能为空", handler);
                            } else {
                                handler.sendEmptyMessage(8);
                                if (isTvCustomController) {
                                    constructAddCustom(content);
                                } else {
                                    constructAddNormal(content);
                                }
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    }, "请输入遥控器名称");
                } else {
                    // Both listeners dismiss the dialog through message 4; only the second also
                    // shows progress and starts the delete.
                    IppDialogFactory.getInstance().showCustomDialog(this, "确定要删除遥控器？",
                            new OnSingleClickListener() {@Override protected void onSingleClick(View v) {handler.sendEmptyMessage(4);}},
                            new OnSingleClickListener() {@Override protected void onSingleClick(View v) {handler.sendEmptyMessage(4);handler.sendEmptyMessage(8); constructDelParams();}});
                }
                break;
        }
    }

    @Override
    public void btnClicked(int position) {
        String keyString = initListBtnsName[position];
        if (TextUtils.equals(keyString, getResources().getString(R.string.btn_name_switch))) {
            keyString = "POWER";
        } else if (TextUtils.equals(keyString, getResources().getString(R.string.btn_name_input_source))) {
            keyString = "SWAP";
        } else if (TextUtils.equals(keyString, getResources().getString(R.string.btn_name_menu))) {
            keyString = "MENU";
        } else if (TextUtils.equals(keyString, getResources().getString(R.string.btn_name_back))) {
            keyString = "BACK";
        } else if (TextUtils.equals(keyString, getResources().getString(R.string.btn_name_mute))) {
            keyString = "MUTE";
        }
        sendKey(notContainBtnList, keyString);
    }

    /**
     * 发送命令检查是否可执行
     *
     * @param controlBtnsList 遥控器中不存在的按钮集合
     * @param keyString       按钮命令名称
     */
    private void sendKey(List<SuperBowlTvControlBtn> controlBtnsList, String keyString) {
        // In the custom mode the key is remembered in currentClickedBtnName, which both the
        // learning callback and the send use afterwards.
        if (isTvCustomController) {
            //发送红外编码
            currentClickedBtnName = keyString;
            dealWithLearnedCodeBtn();
        } else {
            //发送命令码
            SuperBowlTvControlBtn temp = null;
            // Linear search by command name; a match means the server did not return this key, so
            // only a toast is shown and nothing is sent.
            for (SuperBowlTvControlBtn tvControlBtn : controlBtnsList) {
                if (TextUtils.equals(tvControlBtn.getBtnName(), keyString)) {
                    temp = tvControlBtn;
                    break;
                }
            }
            if (temp != null) {
                ToastUtil.showShortToast(getResources().getString(R.string.control_btn_enable));
            } else {
                constructMethodAndSend(false, keyString, keyString);
            }
        }
    }

    /**
     * 发送学习到的红外编码（如果存在）否则重新学习
     */
    private void dealWithLearnedCodeBtn() {
        // learnedBtns is created lazily here; SendLearnedCodeSuccess puts into it and relies on
        // this having run first.
        if (learnedBtns == null) learnedBtns = new HashMap<>();
        if (learnedBtns.get(currentClickedBtnName) != null) {
            //存在直接发送
            constructMethodAndSend(true, learnedBtns.get(currentClickedBtnName).getData(), currentClickedBtnName);
        } else {
            //学习
            showGetCustomCodeDialog(new ReceiveInfraredCodeDialog.learnInfraredCallBack() {
                @Override
                public void learnInfraredSuccess(LearnCodeResponse learnCodeResponse) {
                    // The fresh code is not stored yet: it is test-sent first, and only
                    // SendLearnedCodeSuccess saves it.
                    sendHandlerMessage(6, "success", "正在为您验证", handler);
                    constructMethodAndSend(true, learnCodeResponse.getData(), currentClickedBtnName);
                }

                @Override
                public void learnInfraredFail(String message) {
                    sendHandlerMessage(5, "key", message, handler);
                }
            });
        }
    }

    @Override
    public void getCodeSuccess(HashMap<String, GetCodeResponseBean> getCodeBeans) {
        // Any layout key absent from the server's key set is missing. For example, keys {POWER,
        // MUTE} would leave every other layout name, including the digits and OK, in
        // notContainName.
        Set<String> keys = getCodeBeans.keySet();
        notContainName.clear();
        // notContainName is cleared first, but notContainBtnList is only appended to.
        if (notContainBtnList == null) notContainBtnList = new ArrayList<>();
        for (int i = 0; i < layoutBtnNames.size(); i++) {
            if (!keys.contains(layoutBtnNames.get(i))) {
                notContainName.add(layoutBtnNames.get(i));
                SuperBowlTvControlBtn temp = new SuperBowlTvControlBtn();
                temp.setCustomMode(true);
                temp.setBtnName(layoutBtnNames.get(i));
                notContainBtnList.add(temp);
            }
        }
        // The grid and layout updates are left to handler case 3.
        handler.sendEmptyMessage(3);
    }

    /**
     * 按钮界面替换
     *
     * @param layoutBtnName 按钮命令名称
     * @param isSoloBtn     是否显示为自定义（未学习）样式
     */
    private void updateNormalBtns(String layoutBtnName, boolean isSoloBtn) {
        // Only OK, the two volume keys and the two channel keys are handled; any other name falls
        // through the switch with no change. isSoloBtn true applies the unlearned custom look and
        // false restores the normal drawable.
        switch (layoutBtnName) {
            case "OK":
                if (isSoloBtn) {
                    sureBtnSecondStyle.setBackgroundResource(R.drawable.btn_rectangle_custom);
                } else {
                    sureBtnSecondStyle.setBackgroundResource(R.drawable.super_bowl_tv_controller_sure_btn);
                }
                break;
            case "VOLUMEDOWN":
            // Both volume keys share a single block, so either name restyles the whole voice area.
            case "VOLUMEUP":
                if (isSoloBtn) {
                    voiceName.setVisibility(View.VISIBLE);
                    voiceBack.setBackgroundResource(R.drawable.btn_rectangle_custom);
                    tvControlSecondStyle.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
                } else {
                    voiceName.setVisibility(View.GONE);
                    voiceBack.setBackgroundResource(R.drawable.voice_background);
                    tvControlSecondStyle.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
                }
                break;
            // In the custom branch, the channel cases set tvControlSecondStyle to the custom
            // rectangle while the volume case sets it to the normal drawable.
            case "CHANNELDOWN":
                if (isSoloBtn) {
                    channelName.setVisibility(View.VISIBLE);
                    channelBack.setBackgroundResource(R.drawable.btn_rectangle_custom);
                    tvControlSecondStyle.setBackgroundResource(R.drawable.btn_rectangle_custom);
                } else {
                    channelName.setVisibility(View.GONE);
                    channelBack.setBackgroundResource(R.drawable.channel_background);
                    tvControlSecondStyle.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
                }
                break;
            case "CHANNELUP":
                if (isSoloBtn) {
                    channelName.setVisibility(View.VISIBLE);
                    channelBack.setBackgroundResource(R.drawable.btn_rectangle_custom);
                    tvControlSecondStyle.setBackgroundResource(R.drawable.btn_rectangle_custom);
                } else {
                    channelName.setVisibility(View.GONE);
                    channelBack.setBackgroundResource(R.drawable.channel_background);
                    tvControlSecondStyle.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
                }
                break;
        }
    }

    /**
     * 学习按钮成功，替换按钮及样式
     */
    public void dealUpdateAllBtns() {
        // Does nothing until at least one code has been learned.
        if (learnedBtns != null && learnedBtns.size() > 0) {
            Set<String> learnedKeys = learnedBtns.keySet();
            List<String> learnedKeysList = new ArrayList<>(learnedKeys);
            // Arrays.asList writes through, so these set calls change initListBtnsName itself.
            // Afterwards btnClicked reads command names at those five positions, and its equality
            // checks then leave them unchanged.
            List<String> list = Arrays.asList(initListBtnsName);
            List<Integer> indexs = new ArrayList<>();
            //静音
            int tempIndex = list.indexOf(getResources().getString(R.string.btn_name_mute));
            if (tempIndex != -1) list.set(tempIndex, "MUTE");
            //电源
            tempIndex = list.indexOf(getResources().getString(R.string.btn_name_switch));
            if (tempIndex != -1) list.set(tempIndex, "POWER");
            //输入源
            tempIndex = list.indexOf(getResources().getString(R.string.btn_name_input_source));
            if (tempIndex != -1) list.set(tempIndex, "SWAP");
            //返回键
            tempIndex = list.indexOf(getResources().getString(R.string.btn_name_back));
            if (tempIndex != -1) list.set(tempIndex, "BACK");
            //菜单
            tempIndex = list.indexOf(getResources().getString(R.string.btn_name_menu));
            if (tempIndex != -1) list.set(tempIndex, "MENU");

            // Example: a learned "POWER" is found at index 1, so btnList[1] leaves custom mode; a
            // learned "OK" is not in the grid list and goes to updateNormalBtns(..., false).
            for (int i = 0; i < learnedKeysList.size(); i++) {
                if (list.contains(learnedKeysList.get(i))) {
                    //recycler中存在的按钮-更改自定义模式
                    indexs.add(list.indexOf(learnedKeysList.get(i)));
                } else {
                    //recycler中不存在按钮-修改xml按钮样式
                    updateNormalBtns(learnedKeysList.get(i), false);
                }
            }

            for (int i = 0; i < indexs.size(); i++) {
                SuperBowlTvControlBtn temp = btnList.get(indexs.get(i));
                temp.setCustomMode(false);
                btnList.set(indexs.get(i), temp);
            }
            // Only the grid needs a redraw; the layout blocks were restyled directly.
            tvControlBtnAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getCodeFail(String message) {
        // The server message is dropped and a fixed text is shown; message 5 also closes the
        // progress dialog from getAllBtns.
        sendHandlerMessage(5, "key", "获取按钮失败", handler);
    }

    @Override
    public void SendSuccess() {
        sendHandlerMessage(5, "key", "发送成功", handler);
    }

    @Override
    public void SendLearnedCodeSuccess(String data, LearnCodeResponse learnCodeResponse) {
        // Stores the verified code under the data argument, then toasts, refreshes the styles
        // through message 7 and closes the learning dialog.
        Log.e("info", "红外码发送：" + sendKeysAndAcKeysPresenter.ModeToJSONString(learnCodeResponse));
        learnedBtns.put(data, learnCodeResponse);
        sendHandlerMessage(5, "key", "学习成功", handler);
        handler.sendEmptyMessage(7);
        dismissGetCustomCodeDialog();
    }

    @Override
    public void SendFail() {
        sendHandlerMessage(5, "key", "发送命令失败", handler);
    }

    @Override
    public void addCustomRemoteSuccess(String id) {
        sendHandlerMessage(5, "key", "添加遥控器成功", handler);
        sendHandlerMessage(9, "success", id, handler);
    }

    @Override
    public void addCustomRemoteFail(String message) {
        sendHandlerMessage(5, "key", "添加遥控器失败", handler);
    }

    @Override
    public void addSuccess(String id) {
        sendHandlerMessage(5, "key", "添加遥控器成功", handler);
        sendHandlerMessage(9, "success", id, handler);

    }

    @Override
    public void addFail(String message) {
        sendHandlerMessage(5, "key", "添加遥控器失败", handler);
    }

    @Override
    public void delRemoteSuccess(String msg) {
        sendHandlerMessage(5, "key", "删除遥控器成功", handler);
        sendHandlerMessage(9, "key", "", handler);
    }

    @Override
    public void delRemoteFail(String msg) {
        // On failure the screen stays open, so the user can retry from the title button.
        sendHandlerMessage(5, "key", "删除遥控器失败", handler);
    }
}
