/*
 * Turns this screen into an infrared remote for an air conditioner. It keeps the unit's state in
 * fields (power, mode, temperature, fan speed, swing), refreshes the labels on each key tap, and
 * posts that whole state with the pressed key to irapi.SendACKeys. The category, brand, idx and an
 * optional remote id ai come from Intent extras. When ai is empty the title-bar button adds a
 * remote through irapi.AddRemote; otherwise it deletes one through irapi.DelRemote. Each request
 * map is signed by SignZyUtil, posted with OkGo and parsed into BaseYZEntity, where code 0 means
 * success.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvovio.ipp.R;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;

/**
 * 空调红外遥控
 */
public class SBAirConditionerRemoteControlActivity extends BaseActivity {

    /**
     * ButterKnife fills these view fields during onCreate, and the binding's unbind sets them back
     * to null.
     */
    @BindView(R.id.txtTemp)
    TextView txtTemp;
    @BindView(R.id.swingPic)
    ImageView swingPic;
    @BindView(R.id.swingText)
    TextView swingText;
    @BindView(R.id.modeText)
    TextView modeText;
    @BindView(R.id.windImg)
    ImageView windImg;
    @BindView(R.id.bar_Add)
    TextView barAdd;

    /**
     * Holds this activity so the anonymous dialog listeners can use it as their Context.
     */
    Context mContext;

    /**
     * Kept so onDestroy can release the ButterKnife bindings.
     */
    Unbinder bind;

    //添加控制器用参数
    String category = "";
    /**
     * getStringExtra returns null for a missing extra, which replaces these "" defaults; the
     * values are sent with both add and key requests.
     */
    String brands = "";
    String idxs = "";
    //1.查控制器用参数 2.空调控制用参数
    String ai = "";//遥控器唯一标识
    /**
     * 0 or 1, flipped on every power tap.
     */
    int power = 0;
    /**
     * Ranges over 0 to 4: keyMode cycles through it, while keyMode1 and keyMode4 jump straight to
     * 1 or 4.
     */
    int mode = 0;
    /**
     * The temperature keys keep this within 16 to 30.
     */
    int temp = 26;
    /**
     * Fan speed from 0 to 3; it wraps in both directions.
     */
    int wind = 0;
    /**
     * Swing position from 0 to 4; it wraps back to 0.
     */
    int swing = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the views exist, and initGetintent
        // runs after binding because it writes barAdd.
        setContentView(R.layout.activity_sb_airconditioner_remotecontrol);
        bind = ButterKnife.bind(this);
        mContext = this;
        initGetintent();
    }

    private void initGetintent() {
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        brands = intent.getStringExtra("brands");
        idxs = intent.getStringExtra("idxs");
        //UI
        ai = intent.getStringExtra("ai");
        // TextUtils.isEmpty treats null and "" the same way, so a missing ai puts the screen in
        // add mode: the button reads "添加" (add), otherwise "删除" (delete).
        if (TextUtils.isEmpty(ai)) {
            barAdd.setText("添加");
        } else {
            barAdd.setText("删除");
        }

    }

    @OnClick({R.id.bar_back, R.id.bar_Add})
    public void onViewClickedBack(View view) {
        // bar_back only finishes. bar_Add either asks for a name and adds a remote, or confirms
        // and deletes the current one, depending on ai.
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.bar_Add:
                if (TextUtils.isEmpty(ai)) {
                    // The dialog's sure callback passes the entered name on to AddAirContral;
                    // cancel does nothing.
                    showInputDialog(new InputContentDailog.InputDialogCallBack() {
                        @Override
                        public void sure(String content) {
                            AddAirContral(content);
                        }

                        @Override
                        public void cancel() {

                        }
                    }, "请输入遥控器名称");
                } else {
                    // The first listener only closes the dialog; the second closes it and then
                    // starts the delete request.
                    IppDialogFactory.getInstance().showCustomDialog(mContext, "确定要删除当前遥控器吗?",
                            new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View v) {
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            },
                            new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View v) {
                                    IppDialogFactory.getInstance().dismissDialog();
                                    DelRemote();
                                }
                            });
                }
                break;
        }
    }

    //删除遥控器
    private void DelRemote() {
        // The delete request carries only agt and the remote id ai.
        HashMap<String, Object> map = new HashMap<>();

        map.put("agt", ConstantsSb.SB_AGT);
        map.put("ai", ai);
        // Signs the map under method name "DelRemote", and the signed result is posted as the JSON
        // body.
        String signEnd = SignZyUtil.getSignEnd("10001", "DelRemote", map);
        DelRemoteCode(signEnd);
    }

    /**
     * 服务器删除控制器
     */
    private void DelRemoteCode(String pushJson) {
        // The request is tagged with this activity, and the callbacks show and hide the progress
        // dialog around it.
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.DelRemote").tag(this)
                .upJson(pushJson)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Success needs both HTTP 200 and a body whose code field is 0; either
                        // failure shows a message and the screen stays open.
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            BaseYZEntity yzEntity = gson.fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (yzEntity.code == 0) {
                                showMsg("删除遥控器成功");
                                // Second argument 2 marks a delete, where the add path sends 1, so
                                // receivers of event 101 can tell the two apart.
                                RxBus.getInstance().post(new MsgEvent<String>(101, 2, "删除"));
                                finish();
                            } else {
                                // Shows the server's message field as a toast.
                                showMsg((String) yzEntity.message);
                            }
                        } else {
                            showMsg("服务请求失败");
                        }
                        // Logs status and body for every response that reaches onSuccess, whatever
                        // its code.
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
                        // onFinish runs after both success and error, so the progress dialog is
                        // always dismissed.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog("添加控制器中", true);
                    }
                });
    }

    // 添加空调遥控器
    private void AddAirContral(String neame) {
        // Adding sends agt, me, category, brand, idx and the name typed by the user; no ai is
        // sent, since none exists yet.
        HashMap<String, Object> map = new HashMap<>();
        map.put("agt", ConstantsSb.SB_AGT);
        map.put("me", ConstantsSb.SB_ME);
        map.put("category", category);
        map.put("brand", brands);
        map.put("idx", idxs);
        map.put("name", neame);
        // Signed under method name "AddRemote".
        String signEnd = SignZyUtil.getSignEnd("10001", "AddRemote", map);
        AddAirContralToCeter(signEnd);
    }

    /**
     * 服务器添加控制器
     */
    private void AddAirContralToCeter(String pushJson) {
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.AddRemote").tag(this)
                .upJson(pushJson)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            BaseYZEntity yzEntity = gson.fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (yzEntity.code == 0) {
                                showMsg("添加遥控器成功");
                                RxBus.getInstance().post(new MsgEvent<String>(101, 1, "添加"));
                                // Drops the two selection screens from ActivityStack by class name
                                // before this screen finishes.
                                ActivityStack.getInstance().removeActivity(SuperBowlSelectActivity.class.getName());
                                ActivityStack.getInstance().removeActivity(SuperBowlChoiceTypeActivity.class.getName());
                                finish();
                            } else {
                                showMsg((String) yzEntity.message);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is null if onCreate never reached ButterKnife.bind, so the guard avoids calling
        // unbind on nothing.
        if (bind != null) {
            bind.unbind();
        }
    }

    /**
     * A single handler serves every remote key: it updates one state field and its label, then
     * sends the full state through sendAcCode with that key's name.
     */
    @OnClick({R.id.keyPower, R.id.keySwing, R.id.keyMode1, R.id.keyMode4, R.id.keyWindAdd, R.id.keyWindReduce, R.id.keyMode, R.id.keyTempAdd, R.id.keyTempReduce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.keyPower:
                if (power == 1) {
                    power = 0;
                } else {
                    power = 1;
                }
                sendAcCode("power");
                break;
            case R.id.keySwing:
                // Swing cycles 0→1→2→3→4→0, so a tap at 4 gives 0, labelled "自动" (auto).
                if (swing < 4) {
                    swing = swing + 1;
                } else {
                    swing = 0;
                }
                switch (swing) {
                    case 0:
                        swingText.setText("自动");
                        break;
                    case 1:
                        swingText.setText("风向1");
                        break;
                    case 2:
                        swingText.setText("风向2");
                        break;
                    case 3:
                        swingText.setText("风向3");
                        break;
                    case 4:
                        swingText.setText("风向4");
                        break;
                }
                sendAcCode("swing");
                break;
            case R.id.keyMode1:
                // Returns early when already at mode 1, so no label change and no request happen;
                // keyMode4 does the same for mode 4.
                if (mode == 1) {
                    return;
                }
                mode = 1;
                modeText.setText("制冷");
                sendAcCode("mode");
                break;
            case R.id.keyMode4:
                if (mode == 4) {
                    return;
                }
                mode = 4;
                modeText.setText("制热");
                sendAcCode("mode");
                break;
            case R.id.keyWindAdd:
                // Wind wraps upward here (3 becomes 0) and downward in keyWindReduce (0 becomes
                // 3), and the matching fan-speed image is shown.
                if (wind == 3) {
                    wind = 0;
                } else {
                    wind += 1;
                }
                switch (wind) {
                    case 0:
                        windImg.setImageResource(R.drawable.sb_stb_fs_0);
                        break;
                    case 1:
                        windImg.setImageResource(R.drawable.sb_stb_fs_1);
                        break;
                    case 2:
                        windImg.setImageResource(R.drawable.sb_stb_fs_2);
                        break;
                    case 3:
                        windImg.setImageResource(R.drawable.sb_stb_fs_3);
                        break;
                }
                sendAcCode("wind");
                break;
            case R.id.keyWindReduce:
                if (wind == 0) {
                    wind = 3;
                } else {
                    wind -= 1;
                }
                switch (wind) {
                    case 0:
                        windImg.setImageResource(R.drawable.sb_stb_fs_0);
                        break;
                    case 1:
                        windImg.setImageResource(R.drawable.sb_stb_fs_1);
                        break;
                    case 2:
                        windImg.setImageResource(R.drawable.sb_stb_fs_2);
                        break;
                    case 3:
                        windImg.setImageResource(R.drawable.sb_stb_fs_3);
                        break;
                }
                sendAcCode("wind");
                break;
            case R.id.keyMode:
                // Mode cycles 0→1→2→3→4→0; for example, a tap at 4 returns to 0, labelled "自动"
                // (auto).
                if (mode < 4) {
                    mode = mode + 1;
                } else {
                    mode = 0;
                }
                switch (mode) {
                    case 0:
                        modeText.setText("自动");
                        break;
                    case 1:
                        modeText.setText("制冷");
                        break;
                    case 2:
                        modeText.setText("除湿");
                        break;
                    case 3:
                        modeText.setText("送风");
                        break;
                    case 4:
                        modeText.setText("制热");
                        break;
                }
                sendAcCode("mode");
                break;
            case R.id.keyTempAdd:
                // At the limit of 30 only a message appears and nothing is sent; otherwise, for
                // example, 26 becomes 27, the label updates, and a "temp" key is sent.
                if (temp == 30) {
                    showMsg("已经是最高温度");
                } else {
                    temp++;
                    txtTemp.setText("" + temp);
                    sendAcCode("temp");
                }
                break;
            case R.id.keyTempReduce:
                if (temp == 16) {
                    showMsg("已经是最低温度");
                } else {
                    temp--;
                    txtTemp.setText("" + temp);
                    // Only a decrease passes isReduce=true, which adds keyDetail TEMP_DOWN; an
                    // increase sends "temp" with no keyDetail.
                    sendAcCode("temp", true);
                }
                break;
        }
    }

    /**
     * Default form used by every key except temperature-down.
     */
    private void sendAcCode(String key) {
        sendAcCode(key, false);
    }

    /**
     * Builds the request from the complete current state, not just the changed field, so the
     * server always receives power, mode, temp, wind and swing together.
     */
    private void sendAcCode(String key, boolean isReduce) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("brand", brands);
        map.put("idx", idxs);
        map.put("me", ConstantsSb.SB_ME);
        map.put("agt", ConstantsSb.SB_AGT);
        // ai is added only when present, so keys can be sent before the remote is saved, using
        // category, brand and idx alone.
        if (!TextUtils.isEmpty(ai)) {
            map.put("ai", ai);
        }
        map.put("key", key);
        if (isReduce) {
            map.put("keyDetail", "TEMP_DOWN");
        }
        //剩余状态
        map.put("power", power);
        map.put("mode", mode);
        map.put("temp", temp);
        map.put("wind", wind);
        map.put("swing", swing);

        // Signed under method name "SendACKeys", and the result is posted as the JSON body.
        String signEnd = SignZyUtil.getSignEnd("10001", "SendACKeys", map);
        SendACKeys(signEnd);
    }

    /**
     * 服务器发送数据
     */
    private void SendACKeys(String pushJson) {
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.SendACKeys").tag(this)
                .upJson(pushJson)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            BaseYZEntity yzEntity = gson.fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (yzEntity.code == 0) {
                                // A code of 0 only shows a toast; the on-screen state was already
                                // changed before the request and is not reverted on failure.
                                showMsg("发送命名成功");
                            } else {
                                showMsg((String) yzEntity.message);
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
                        showProgressDialog("获取数据中", true);
                    }
                });
    }
}
