/*
 * Shows an on-screen remote control for one infrared code set, chosen by the category, brand and
 * index passed in the Intent, and sends a key's code when its button is tapped. At creation it
 * fetches the codes available for that set through GetRemoteIdxPresenter. Keys whose names are
 * absent from the reply get a different background, and their view ids are recorded so that taps
 * on them are ignored. Every tap goes through sendCode, which maps the view id back to a key name
 * and hands a parameter bean to SendKeysAndAcKeysPresenter, with or without the ai value. The
 * title-bar button either saves the set as a new remote under a name the user types, or deletes
 * the remote identified by ai; each does this by posting to an HTTP endpoint and closing the
 * screen on success.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodeResponseBean;
import com.syvovio.ipp.activity.connect.superbowl.beans.GetCodesParams;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;
import com.syvovio.ipp.activity.connect.superbowl.beans.SendKeysParamsNotHasAi;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.GetCodesCallBack;
import com.syvovio.ipp.activity.connect.superbowl.presenters.GetRemoteIdxPresenter;
import com.syvovio.ipp.activity.connect.superbowl.presenters.SendKeysAndAcKeysPresenter;
import com.syvovio.ipp.activity.connect.superbowl.views.InputContentDailog;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.BaseYZEntity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.SignZyUtil;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three callbacks: GetCodesCallBack receives the code lookup, View.OnClickListener
 * serves the digit keys of the keypad dialog, and CommandSendCallBack reports whether a key send
 * worked.
 */
public class SBSetTopBoxRemoteControlActivity extends BaseActivity implements GetCodesCallBack, View.OnClickListener, SendKeysAndAcKeysPresenter.CommandSendCallBack {


    @BindView(R.id.bar_Add)
    TextView barAdd;
    @BindView(R.id.key_POWER)
    RelativeLayout keyPOWER;
    @BindView(R.id.key_MENU)
    TextView keyMENU;
    @BindView(R.id.key_RETURN)
    TextView keyRETURN;
    @BindView(R.id.key_INFO)
    RelativeLayout keyINFO;
    @BindView(R.id.key_SETUP)
    RelativeLayout keySETUP;
    @BindView(R.id.key_VOLUMEUP)
    ImageView keyVOLUMEUP;
    @BindView(R.id.key_VOLUMEDOWN)
    ImageView keyVOLUMEDOWN;
    @BindView(R.id.key_EXIT)
    RelativeLayout keyEXIT;
    @BindView(R.id.key_MUTE)
    RelativeLayout keyMUTE;
    @BindView(R.id.key_HOME)
    RelativeLayout keyHOME;
    @BindView(R.id.key_CHANNELUP)
    ImageView keyCHANNELUP;
    @BindView(R.id.key_CHANNELDOWN)
    ImageView keyCHANNELDOWN;
    @BindView(R.id.key_OK)
    TextView keyOK;
    @BindView(R.id.key_UP)
    ImageView keyUP;
    @BindView(R.id.key_DOWN)
    ImageView keyDOWN;
    @BindView(R.id.key_LEFT)
    ImageView keyLEFT;
    @BindView(R.id.key_RIGHT)
    ImageView keyRIGHT;


    /**
     * Digit keys come from the keypad dialog layout, not the activity layout, so ButterKnife
     * cannot bind them. dialog() assigns them and must run before paddingData reads them.
     */
    TextView key0;
    TextView key1;
    TextView key2;
    TextView key3;
    TextView key4;
    TextView key5;
    TextView key6;
    TextView key7;
    TextView key8;
    TextView key9;
    Button btnCancel;
    Unbinder bind;

    /**
     * Code set identity read from the Intent in initGetintent. The empty defaults are replaced by
     * whatever the extras hold, which may be null.
     */
    String category = "";
    String brands = "";
    String idxs = "";
    /**
     * A non-empty ai means the screen shows an already saved remote. The bar button then deletes
     * it, and sends pass ai to the presenter.
     */
    String ai = "";
    AlertDialog numDialog;
    private GetRemoteIdxPresenter getRemoteIdxPresenter;
    private SendKeysAndAcKeysPresenter sendKeysAndAcKeysPresenter;

    /**
     * Key name to view, for example "VOLUMEUP" to keyVOLUMEUP. Its key set is the list of names
     * checked against the lookup reply.
     */
    Map<String, View> map;
    /**
     * Inverse of map, from view id to key name, used by sendCode to turn a tap into the key string
     * it sends.
     */
    Map<Integer, String> mapId;
    /**
     * Names present in map but absent from keyMap. It is filled on each successful lookup and
     * never cleared in this class.
     */
    List<String> keyNot = new ArrayList<>();
    /**
     * View ids of those missing keys; sendCode returns early for any id in this list.
     */
    List<Integer> keyNotViewId = new ArrayList<>();
    /**
     * Raw reply of the code lookup, from key name to GetCodeResponseBean. Only its key set is read
     * here.
     */
    Map keyMap;
    Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_settopbox_remotecontrol);
        // Binding comes first because initGetintent writes to barAdd.
        bind = ButterKnife.bind(this);
        mContext = this;
        initGetintent();
        // dialog() must come before paddingData. It assigns key0 to key9, and paddingData calls
        // getId on them, which would throw on null.
        dialog();
        paddingData();
        // Both presenters are created before getIDX, which uses getRemoteIdxPresenter at once.
        getRemoteIdxPresenter = new GetRemoteIdxPresenter(this);
        getRemoteIdxPresenter.setGetCodesCallBack(this);
        sendKeysAndAcKeysPresenter = new SendKeysAndAcKeysPresenter(this);

        getIDX();
    }


    /**
     * Fills both lookup tables with the same 27 pairs, ten digits and seventeen named keys. A new
     * key needs an entry in both maps, and its name must match the key name used in the lookup
     * reply, or it will be greyed out.
     */
    private void paddingData() {
        map = new HashMap<>();
        map.put("0", key0);
        map.put("1", key1);
        map.put("2", key2);
        map.put("3", key3);
        map.put("4", key4);
        map.put("5", key5);
        map.put("6", key6);
        map.put("7", key7);
        map.put("8", key8);
        map.put("9", key9);
        map.put("POWER", keyPOWER);
        map.put("MENU", keyMENU);
        map.put("RETURN", keyRETURN);
        map.put("INFO", keyINFO);
        map.put("SETUP", keySETUP);
        map.put("VOLUMEUP", keyVOLUMEUP);
        map.put("VOLUMEDOWN", keyVOLUMEDOWN);
        map.put("EXIT", keyEXIT);
        map.put("MUTE", keyMUTE);
        map.put("HOME", keyHOME);
        map.put("CHANNELUP", keyCHANNELUP);
        map.put("CHANNELDOWN", keyCHANNELDOWN);
        map.put("OK", keyOK);
        map.put("UP", keyUP);
        map.put("DOWN", keyDOWN);
        map.put("LEFT", keyLEFT);
        map.put("RIGHT", keyRIGHT);

        mapId = new HashMap<>();
        mapId.put(key0.getId(), "0");
        mapId.put(key1.getId(), "1");
        mapId.put(key2.getId(), "2");
        mapId.put(key3.getId(), "3");
        mapId.put(key4.getId(), "4");
        mapId.put(key5.getId(), "5");
        mapId.put(key6.getId(), "6");
        mapId.put(key7.getId(), "7");
        mapId.put(key8.getId(), "8");
        mapId.put(key9.getId(), "9");
        mapId.put(keyPOWER.getId(), "POWER");
        mapId.put(keyMENU.getId(), "MENU");
        mapId.put(keyRETURN.getId(), "RETURN");
        mapId.put(keyINFO.getId(), "INFO");
        mapId.put(keySETUP.getId(), "SETUP");
        mapId.put(keyVOLUMEUP.getId(), "VOLUMEUP");
        mapId.put(keyVOLUMEDOWN.getId(), "VOLUMEDOWN");
        mapId.put(keyEXIT.getId(), "EXIT");
        mapId.put(keyMUTE.getId(), "MUTE");
        mapId.put(keyHOME.getId(), "HOME");
        mapId.put(keyCHANNELUP.getId(), "CHANNELUP");
        mapId.put(keyCHANNELDOWN.getId(), "CHANNELDOWN");
        mapId.put(keyOK.getId(), "OK");
        mapId.put(keyUP.getId(), "UP");
        mapId.put(keyDOWN.getId(), "DOWN");
        mapId.put(keyLEFT.getId(), "LEFT");
        mapId.put(keyRIGHT.getId(), "RIGHT");
    }

    /**
     * Shows a progress dialog that getCodeSuccess or getCodeFail dismisses. If the lookup fails,
     * keyNotViewId stays empty and every key remains tappable.
     */
    private void getIDX() {
        GetCodesParams getCodesParams = new GetCodesParams();
        getCodesParams.setCategory(category);
        getCodesParams.setBrand(brands);
        getCodesParams.setIdx(idxs);
        showProgressDialog("请稍等......", true);
        getRemoteIdxPresenter.setGetCodesParams(getCodesParams);
        getRemoteIdxPresenter.getCodesByIDX();
    }


    /**
     * Reads the four extras and sets the bar button label to its add or delete wording.
     */
    private void initGetintent() {
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        brands = intent.getStringExtra("brands");
        idxs = intent.getStringExtra("idxs");
        ai = intent.getStringExtra("ai");
        // TextUtils.isEmpty is true for both null and "", so a missing ai extra counts as add
        // mode.
        if (TextUtils.isEmpty(ai)) {
            barAdd.setText("添加");
        } else {
            barAdd.setText("删除");
        }
    }


    @Override
    public void getCodeSuccess(HashMap<String, GetCodeResponseBean> getCodeResponseBeans) {
        Log.e("data", new Gson().toJson(getCodeResponseBeans));
        // The HashMap is stored in the raw Map field; only containsKey is used on it later.
        keyMap = getCodeResponseBeans;
        LookForNotKey();
        dismissProgressDialog();
    }

    /**
     * Collects every name in map with no entry in keyMap. For example, if the reply holds only
     * "POWER" and "OK", the other 25 names go into keyNot.
     */
    private void LookForNotKey() {
        List<String> keyset = new ArrayList<>(map.keySet());
        for (int i = 0; i < keyset.size(); i++) {
            if (!keyMap.containsKey(keyset.get(i))) {
                keyNot.add(keyset.get(i));
            }
        }
        // Background changes touch views, so they are posted with runOnUiThread, which runs the
        // task at once when already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChangeGray();
            }
        });
    }

    /**
     * Restyles each missing key and records its view id so sendCode can skip it.
     */
    private void ChangeGray() {
        for (int i = 0; i < keyNot.size(); i++) {
            // The eight arrow, volume and channel keys take one drawable, and every other missing
            // key takes the other. map.get cannot return null here because keyNot only holds names
            // taken from map's key set.
            if (keyNot.get(i).equals("UP") || keyNot.get(i).equals("DOWN") || keyNot.get(i).equals("LEFT")
                    || keyNot.get(i).equals("RIGHT") || keyNot.get(i).equals("VOLUMEUP") || keyNot.get(i).equals("VOLUMEDOWN")
                    || keyNot.get(i).equals("CHANNELUP") || keyNot.get(i).equals("CHANNELDOWN")) {
                map.get(keyNot.get(i)).setBackground(getResources().getDrawable(R.drawable.btn_rectangle_custom_cilr));
            } else {
                map.get(keyNot.get(i)).setBackground(getResources().getDrawable(R.drawable.btn_rectangle_custom_nomal));
            }
            // Ids are stored rather than names because click handlers receive views and compare by
            // getId.
            keyNotViewId.add(map.get(keyNot.get(i)).getId());
        }
    }

    @Override
    public void getCodeFail(String message) {
        dismissProgressDialog();
    }


    /**
     * Every listed case does the same thing, passing the tapped view's id to sendCode. A key added
     * here also needs entries in map and mapId.
     */
    @OnClick({R.id.key_POWER, R.id.key_MENU, R.id.key_RETURN, R.id.key_INFO, R.id.key_SETUP, R.id.key_VOLUMEUP, R.id.key_VOLUMEDOWN,
            R.id.key_EXIT, R.id.key_MUTE, R.id.key_HOME, R.id.key_CHANNELUP, R.id.key_CHANNELDOWN, R.id.key_OK,
            R.id.key_UP, R.id.key_DOWN, R.id.key_LEFT, R.id.key_RIGHT})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.key_POWER:
                sendCode(view.getId());
                break;
            case R.id.key_MENU:
                sendCode(view.getId());
                break;
            case R.id.key_RETURN:
                sendCode(view.getId());
                break;
            case R.id.key_INFO:
                sendCode(view.getId());
                break;
            case R.id.key_SETUP:
                sendCode(view.getId());
                break;
            case R.id.key_VOLUMEUP:
                sendCode(view.getId());
                break;
            case R.id.key_VOLUMEDOWN:
                sendCode(view.getId());
                break;
            case R.id.key_EXIT:
                sendCode(view.getId());
                break;
            case R.id.key_MUTE:
                sendCode(view.getId());
                break;
            case R.id.key_HOME:
                sendCode(view.getId());
                break;
            case R.id.key_CHANNELUP:
                sendCode(view.getId());
                break;
            case R.id.key_CHANNELDOWN:
                sendCode(view.getId());
                break;
            case R.id.key_OK:
                sendCode(view.getId());
                break;
            case R.id.key_UP:
                sendCode(view.getId());
                break;
            case R.id.key_DOWN:
                sendCode(view.getId());
                break;
            case R.id.key_LEFT:
                sendCode(view.getId());
                break;
            case R.id.key_RIGHT:
                sendCode(view.getId());
                break;
        }

    }

    /**
     * Returns silently for keys missing from the lookup. Otherwise it builds one send request per
     * tap from the code set fields plus the ConstantsSb values.
     */
    private void sendCode(int id) {
        if (keyNotViewId.contains(id)) {
            return;
        }
        SendKeysParamsNotHasAi sendKeysParamsNotHasAi = new SendKeysParamsNotHasAi();
        sendKeysParamsNotHasAi.setAgt(ConstantsSb.SB_AGT);
        sendKeysParamsNotHasAi.setBrand(brands);
        sendKeysParamsNotHasAi.setCategory(category);
        sendKeysParamsNotHasAi.setIdx(idxs);
        List<String> keys = new ArrayList<>();
        // keys is a one-item list serialized with the presenter's Gson, so a POWER tap sends the
        // JSON array ["POWER"] as a string.
        keys.add(mapId.get(id));
        sendKeysParamsNotHasAi.setKeys(sendKeysAndAcKeysPresenter.getGson().toJson(keys));
        sendKeysParamsNotHasAi.setMe(ConstantsSb.SB_ME);
        sendKeysAndAcKeysPresenter.setSendKeysParams(sendKeysParamsNotHasAi);
        // The callback is set again on every send, so results of each send reach SendSuccess or
        // SendFail.
        sendKeysAndAcKeysPresenter.setCommandSendCallBack(this);
        // Without ai the plain SendKeys is used. A saved remote uses the overload that takes ai.
        if (TextUtils.isEmpty(this.ai)) {
            sendKeysAndAcKeysPresenter.SendKeys();
        } else {
            sendKeysAndAcKeysPresenter.SendKeys(this.ai);
        }
    }


    /**
     * Listener for the ten digit views in the keypad dialog; each case forwards the id to
     * sendCode, so missing digits are skipped there too.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key_1:
                sendCode(v.getId());
                break;
            case R.id.key_2:
                sendCode(v.getId());
                break;
            case R.id.key_3:
                sendCode(v.getId());
                break;
            case R.id.key_4:
                sendCode(v.getId());
                break;
            case R.id.key_5:
                sendCode(v.getId());
                break;
            case R.id.key_6:
                sendCode(v.getId());
                break;
            case R.id.key_7:
                sendCode(v.getId());
                break;
            case R.id.key_8:
                sendCode(v.getId());
                break;
            case R.id.key_9:
                sendCode(v.getId());
                break;
            case R.id.key_0:
                sendCode(v.getId());
                break;
        }
    }

    /**
     * Inflates the keypad once, wires the digit views to this activity as their listener and wraps
     * the view in an AlertDialog. The dialog is built even if it is never shown, because
     * paddingData needs the digit views.
     */
    private void dialog() {
        if (numDialog == null) {
            View dialogView = View.inflate(this, R.layout.dialog_numeric_keypad, null);
            key0 = (TextView) dialogView.findViewById(R.id.key_0);
            key1 = (TextView) dialogView.findViewById(R.id.key_1);
            key2 = (TextView) dialogView.findViewById(R.id.key_2);
            key3 = (TextView) dialogView.findViewById(R.id.key_3);
            key4 = (TextView) dialogView.findViewById(R.id.key_4);
            key5 = (TextView) dialogView.findViewById(R.id.key_5);
            key6 = (TextView) dialogView.findViewById(R.id.key_6);
            key7 = (TextView) dialogView.findViewById(R.id.key_7);
            key8 = (TextView) dialogView.findViewById(R.id.key_8);
            key9 = (TextView) dialogView.findViewById(R.id.key_9);
            key0.setOnClickListener(this);
            key1.setOnClickListener(this);
            key2.setOnClickListener(this);
            key3.setOnClickListener(this);
            key4.setOnClickListener(this);
            key5.setOnClickListener(this);
            key6.setOnClickListener(this);
            key7.setOnClickListener(this);
            key8.setOnClickListener(this);
            key9.setOnClickListener(this);
            btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            numDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        }
        // Set outside the null check, so each call replaces the cancel listener. Cancel only
        // dismisses the dialog, keeping numDialog for reuse.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numDialog.dismiss();
            }
        });
    }

    /**
     * Dismisses the dialog and drops the reference; called from onDestroy so the dialog does not
     * outlive the activity.
     */
    private void dialogDismiss() {
        if (numDialog != null) {
            numDialog.dismiss();
            numDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
        // After this, numDialog is null, so dialogShow must not be reached again for this
        // instance.
        dialogDismiss();
    }


    /**
     * Handles the title bar and the number pad opener. Both rlNum and txtNum open the same keypad
     * dialog.
     */
    @OnClick({R.id.bar_back, R.id.bar_Add, R.id.rlNum, R.id.txtNum})
    public void onViewClicked1(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.bar_Add:
                // Add mode asks for a name and then calls AddAirContral; cancelling the input does
                // nothing.
                if (TextUtils.isEmpty(ai)) {
                    showInputDialog(new InputContentDailog.InputDialogCallBack() {
                        @Override
                        public void sure(String name) {
                            AddAirContral(name);
                        }

                        @Override
                        public void cancel() {

                        }
                    }, "请输入遥控器名称");
                } else {

                    // The first listener only closes the confirmation. The second closes it and
                    // starts DelRemote.
                    IppDialogFactory.getInstance().showCustomDialog(mContext, "确定要删除当前遥控器吗?", new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            IppDialogFactory.getInstance().dismissDialog();
                        }
                    }, new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            IppDialogFactory.getInstance().dismissDialog();
                            DelRemote();
                        }
                    });
                }
                break;
            case R.id.rlNum:
            case R.id.txtNum:
                dialogShow();
                break;
        }
    }

    /**
     * Builds the delete body from agt and ai, then has SignZyUtil.getSignEnd produce the JSON
     * string that DelRemoteCode posts.
     */
    private void DelRemote() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("agt", ConstantsSb.SB_AGT);
        map.put("ai", ai);
        DelRemoteCode(SignZyUtil.getSignEnd("10001", "DelRemote", map));
    }

    /**
     * Posts the signed JSON to the DelRemote endpoint under BaseUrl, tagged with this activity. A
     * progress dialog covers the request from onStart to onFinish.
     */
    private void DelRemoteCode(String json) {
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.DelRemote")
                .tag(this)
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A 200 status only means the HTTP call went through. The body's code
                        // field decides the outcome: 0 means done, and anything else is shown as
                        // the server's message.
                        if (response.code() == 200) {
                            BaseYZEntity getDeleteItem = new Gson().fromJson(response.body()
                                    , new TypeToken<BaseYZEntity>() {
                                    }.getType());
                            if (getDeleteItem.code == 0) {
                                showMsg("删除遥控器成功");
                                // Posts an RxBus event about the removal before this screen
                                // finishes, so subscribers elsewhere can react.
                                RxBus.getInstance().post(new MsgEvent(101, 2, "删除"));
                                finish();
                            } else {
                                showMsg((String) getDeleteItem.message);
                            }
                        } else {
                            showMsg("服务请求失败");
                        }
                        // Logs the status and body after either branch, including the non-200
                        // case.
                        Log.e("-----onSuccess", response.message() + "--" + response.code() + "---" + response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showMsg("服务请求失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog("删除控制器中", true);
                    }
                });
    }

    /**
     * Builds the add body from agt, me, the three code set fields and the typed name, then signs
     * it the same way as the delete request.
     */
    private void AddAirContral(String name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("agt", ConstantsSb.SB_AGT);
        map.put("me", ConstantsSb.SB_ME);
        map.put("category", category);
        map.put("brand", brands);
        map.put("idx", idxs);
        map.put("name", name);
        AddAirContralToCeter(SignZyUtil.getSignEnd("10001", "AddRemote", map));

    }

    /**
     * Mirrors DelRemoteCode for the AddRemote endpoint, with the same HTTP status and body code
     * checks and the same progress dialog handling.
     */
    private void AddAirContralToCeter(String json) {
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.AddRemote")
                .tag(this)
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            BaseYZEntity addAirConotral = new Gson().fromJson(response.body()
                                    , new TypeToken<BaseYZEntity>() {
                                    }.getType());
                            if (addAirConotral.code == 0) {
                                showMsg("添加遥控器成功");
                                RxBus.getInstance().post(new MsgEvent(101, 1, "添加"));
                                // Asks ActivityStack to remove the two earlier selection screens
                                // by class name before finishing this one.
                                ActivityStack.getInstance().removeActivity(SuperBowlSelectActivity.class.getName());
                                ActivityStack.getInstance().removeActivity(SuperBowlChoiceTypeActivity.class.getName());
                                finish();
                            } else {
                                showMsg((String) addAirConotral.message);
                            }
                        } else {
                            showMsg("服务请求失败");
                        }
                        Log.e("-----onSuccess", response.message() + "--" + response.code() + "---" + response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showMsg("服务请求失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog("添加控制器中", true);
                    }
                });
    }

    /**
     * Relies on numDialog built during onCreate; it is set to null only in onDestroy.
     */
    private void dialogShow() {
        numDialog.show();
    }

    /**
     * The presenter may call back off the UI thread, so the message is posted with runOnUiThread.
     */
    @Override
    public void SendSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMsg("发送命令成功");
            }
        });
    }

    /**
     * Same pattern as SendSuccess, used for failed sends.
     */
    @Override
    public void SendFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMsg("发送命令失败");

            }
        });

    }

    @Override
    public void SendLearnedCodeSuccess(String msg, LearnCodeResponse data) {

    }
}
