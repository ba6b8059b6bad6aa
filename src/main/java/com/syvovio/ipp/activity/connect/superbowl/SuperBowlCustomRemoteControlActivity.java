/*
 * Builds a custom infrared remote as a two-column grid of named keys. The user can learn each
 * key's code, test-send it, and submit the whole set to the irapi HTTP service through OkGo. The
 * ai intent extra picks the mode. When it is empty, a new remote is built, starting in edit mode,
 * and submitted with AddCustomRemote. Otherwise an existing remote is loaded with GetRemote and
 * can be edited, then saved with SetRemoteCodes or removed with DelRemote. The shared list data
 * backs the adapter, and in edit mode its last element is a blank placeholder that acts as the add
 * cell, so key loops stop one short of the item count. Every request body comes from
 * SignZyUtil.getSignEnd and is posted as JSON. Each response is first parsed as an untyped
 * BaseYZEntity to check code, then parsed again into the typed message when needed.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.adapter.sbCustomRemoteControlAdapter;
import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;
import com.syvovio.ipp.activity.connect.superbowl.views.InputContentDailog;
import com.syvovio.ipp.activity.connect.superbowl.views.ReceiveInfraredCodeDialog;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.BaseYZEntity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.bean.sb.CustomCustomEntity;
import com.syvovio.ipp.bean.sb.CustomKeysEntity;
import com.syvovio.ipp.bean.sb.CustomRemoteEntity;
import com.syvovio.ipp.bean.sb.CustomRetrunEntity;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.SignZyUtil;
import com.syvovio.ipp.widget.ExpandRecyclerView;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperBowlCustomRemoteControlActivity extends BaseActivity {
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.recyclerView)
    ExpandRecyclerView recyclerView;
    @BindView(R.id.bar_Add)
    TextView barAdd;
    @BindView(R.id.textDel)
    TextView textDel;
    /**
     * Adapter position of the key last tapped. sendCustomCode writes the learned code into data at
     * this index, so it must point at the key being learned when that request finishes.
     */
    private int currentPosition;
    /**
     * Created once over the data list itself, so changing data and then calling a notify method is
     * how the grid is refreshed.
     */
    sbCustomRemoteControlAdapter mAdapter;
    Context mContext;
    List<CustomCustomEntity> data;
    Unbinder bind;
    AlertDialog nikeNameDialog;
    Button btnCancel, btnSure;
    EditText etName;
    TextView dialogTitle;
    ImageView imgName;
    String category = "";
    String brands = "";
    String idxs = "";
    /**
     * Empty selects the create flow. Otherwise it is sent as the ai parameter of GetRemote,
     * SetRemoteCodes and DelRemote.
     */
    String ai = "";
    /**
     * Set only once at startup: true in create mode. It decides whether initReyclerView adds the
     * placeholder cell. Later switches into editing go through mAdapter.setEdit and the barAdd
     * label instead.
     */
    boolean isEdit;
    /**
     * The codes object of the GetRemote response, re-read as nested maps keyed by key name. Only
     * the inner "data" entry of each is used.
     */
    LinkedTreeMap<String, LinkedTreeMap> map;
    /**
     * Both lists are created only when ai is non-empty. mapKey holds the key names loaded from the
     * server. mapDelete holds those of them that must be cleared on save because they were renamed
     * or removed.
     */
    List<String> mapKey, mapDelete;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The ButterKnife bind must come before initGetintent, which writes to barAdd, textDel and
        // recyclerView. data must exist before initReyclerView hands it to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_custom_remote_control);
        bind = ButterKnife.bind(this);
        mContext = this;
        barTitle.setText("我的遥控器");
        data = new ArrayList<>();
        initGetintent();
    }

    /**
     * Reads the intent extras and sets up the mode before the grid is built, because
     * initReyclerView depends on isEdit.
     */
    private void initGetintent() {
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        brands = intent.getStringExtra("brands");
        idxs = intent.getStringExtra("idxs");
        ai = intent.getStringExtra("ai");
        // Create mode shows the 添加 label and is editable at once. Existing mode shows 编辑 and stays
        // read-only until that button is tapped. textDel is hidden in both modes and is only shown
        // after switching into edit.
        if (TextUtils.isEmpty(ai)) {
            barAdd.setText("添加");
            textDel.setVisibility(View.GONE);
            isEdit = true;
        } else {
            barAdd.setText("编辑");
            textDel.setVisibility(View.GONE);
            isEdit = false;
        }
        // The adapter is built before GetRemote, because the response handler calls
        // mAdapter.notifyDataSetChanged.
        initReyclerView();
        if (!TextUtils.isEmpty(ai)) {
            // mapKey starts as an empty list so it is not null before the GetRemote response
            // replaces it.
            mapKey = new ArrayList<>();
            GetRemote();
            mapDelete = new ArrayList<>();
        }
    }

    /**
     * Posts a signed GetRemote request with agt, ai and needKeys. On success it turns each entry
     * of the returned codes into a grid entity carrying that name and code, so loaded keys can be
     * sent straight away.
     */
    public void GetRemote() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("agt", ConstantsSb.SB_AGT);
        params.put("ai", ai);
        params.put("needKeys", 2);
        String sign = SignZyUtil.getSignEnd("10001", "GetRemote", params, false);
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.GetRemote")
                .tag(this)
                .upJson(sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            // The first parse reads only code. On a nonzero code, message is cast
                            // to a String and shown.
                            BaseYZEntity object1 = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (object1.code == 0) {
                                BaseYZEntity objectEntity = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity<CustomRemoteEntity>>() {
                                }.getType());
                                Gson gson = new Gson();
                                // The codes value is written back to JSON and re-read as a
                                // LinkedTreeMap so its entries can be walked by key name.
                                map = gson.fromJson(new Gson().toJson(((CustomRemoteEntity) objectEntity.message).codes), LinkedTreeMap.class);
                                // Keeps the names exactly as the server sent them. Rename, delete
                                // and relearn compare against this list.
                                mapKey = new ArrayList<>(map.keySet());
                                List<String> keysList = new ArrayList<>(map.keySet());
                                for (int i = 0; i < keysList.size(); i++) {
                                    LinkedTreeMap codeMap = map.get(keysList.get(i));
                                    List<String> keysList2 = new ArrayList<>(codeMap.keySet());
                                    CustomCustomEntity.ParamBean paramBean = new CustomCustomEntity.ParamBean();
                                    // Only the inner "data" entry is copied. Duty and type are
                                    // fixed at 3 and 1, the same values sendCode sends.
                                    for (int j = 0; j < keysList2.size(); j++) {
                                        if (keysList2.get(j).equals("data")) {
                                            paramBean.setData((String) codeMap.get(keysList2.get(j)));
                                        }
                                    }
                                    paramBean.setDuty(3);
                                    paramBean.setType(1);
                                    // Each loaded key is appended with the flag true and its code.
                                    // No placeholder exists at this point, because existing mode
                                    // starts with isEdit false.
                                    data.add(new CustomCustomEntity(keysList.get(i), true, paramBean));
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showMsg((String) object1.message);
                            }
                        } else {
                            showMsg("服务请求失败");
                        }
                        Log.e("-----onSuccess", response.message() + "--" + response.code() + "---" + response.body());
                        dismissGetCustomCodeDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showMsg("服务请求失败");
                        dismissGetCustomCodeDialog();
                    }
                });

    }

    private void initReyclerView() {
        // In create mode the placeholder goes in first, so it stays last as keys are inserted
        // before it.
        if (isEdit)
            data.add(new CustomCustomEntity());
        mAdapter = new sbCustomRemoteControlAdapter(R.layout.actvitiy_sb_custom_remore_control_item, data, mContext, isEdit);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the last cell while the label is 添加 or 保存 inserts a new unnamed key just
                // before the placeholder. For example, with [A, B, placeholder], tapping position
                // 2 adds at index 2 and gives [A, B, new, placeholder].
                if (mAdapter.getItemCount() - 1 == position
                        && (barAdd.getText().toString().equals("添加") || barAdd.getText().toString().equals("保存"))) {
                    data.add(data.size() - 1, new CustomCustomEntity("", false));
                    mAdapter.notifyDataSetChanged();
                    // After the insert, the tapped position holds the new key, not the
                    // placeholder.
                    currentPosition = position;
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Updated on every child click so a learn started from this cell later finds its
                // target in currentPosition.
                currentPosition = position;
                switch (view.getId()) {
                    case R.id.imgEdit:
                        dialogNikeName(mAdapter.getItem(position).getName(), position, false);
                        break;
                    case R.id.img_study:
                    // Keys that already have a code are sent at once as a test. Unlearned keys
                    // need a name first, so without one the rename dialog opens in study mode and
                    // starts learning after the name is accepted.
                    case R.id.txt_study:
                        if (mAdapter.getItem(position).isStudy()) {
                            sendCode(mAdapter.getItem(position));
                        } else {
                            if (!TextUtils.isEmpty(mAdapter.getItem(position).getName())) {
                                studyCode(position);
                            } else {
                                dialogNikeName("", position, true);
                            }
                        }
                        break;
                    case R.id.imgDelete:
                        // Learned keys need confirmation before removal. Unlearned ones are
                        // removed directly.
                        if (mAdapter.getItem(position).isStudy()) {
                            IppDialogFactory.getInstance().showCustomDialog(mContext, "确定要移除已经学习过的按键", new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View v) {
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            }, new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View v) {
                                    // In existing mode, removing a key that came from the server
                                    // queues its name once in mapDelete so save clears it. The
                                    // name is read before data.remove shifts later items.
                                    if (!TextUtils.isEmpty(ai)) {
                                        String name = data.get(position).getName();
                                        if (mapKey.contains(name) && !mapDelete.contains(name))
                                            mapDelete.add(name);
                                    }
                                    data.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            });
                        } else {
                            data.remove(position);
                            mAdapter.notifyDataSetChanged();

                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sends one key's stored code to the device through SendCodes. The keys value is a JSON string
     * of a one-element list shaped like [{"param": {data, duty 3, type 1}}].
     */
    private void sendCode(CustomCustomEntity entity) {
        HashMap<String, Object> publicParams = new HashMap<>();
        publicParams.put("agt", ConstantsSb.SB_AGT);
        publicParams.put("me", ConstantsSb.SB_ME);
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        CustomKeysEntity customKeysEntity = new CustomKeysEntity();
        customKeysEntity.setData(entity.getParam().getData());
        customKeysEntity.setDuty(3);
        customKeysEntity.setType(1);
        map.put("param", customKeysEntity);
        list.add(map);
        publicParams.put("keys", new Gson().toJson(list));
        String sign = SignZyUtil.getSignEnd("10014", "SendCodes", publicParams);
        sendCodeS(sign);
    }

    /**
     * Only reports the outcome of the send. It does not change data or the grid.
     */
    private void sendCodeS(String sign) {
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.SendCodes")
                .tag(this)
                .upJson(sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            BaseYZEntity object = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (object.code == 0) {
                                showMsg("发送命名成功");
                            } else {
                                showMsg((String) object.message);
                            }
                        } else {
                            showMsg("服务请求失败");
                        }
                        Log.e("-----onSuccess", response.message() + "--" + response.code() + "---" + response.body());
                        dismissGetCustomCodeDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showMsg("服务请求失败");
                        dismissGetCustomCodeDialog();
                    }
                });
    }


    /**
     * Opens the learning dialog. On success the learned data and position go to
     * sendCustomCodeDialog. On failure only a message is shown, and the key stays unlearned.
     */
    public void studyCode(int position) {
        showGetCustomCodeDialog(new ReceiveInfraredCodeDialog.learnInfraredCallBack() {
            @Override
            public void learnInfraredSuccess(LearnCodeResponse response) {
                sendCustomCodeDialog(response, position);
            }

            @Override
            public void learnInfraredFail(String error) {
                showMsg("学习失败");
            }
        });
    }


    /**
     * Builds the same SendCodes payload as sendCode, but with the freshly learned data and
     * t_modesn 1. The reply to this request supplies the code that gets stored on the key.
     */
    private void sendCustomCodeDialog(LearnCodeResponse response, int position) {
        HashMap<String, Object> publicParams = new HashMap<>();
        publicParams.put("agt", ConstantsSb.SB_AGT);
        publicParams.put("me", ConstantsSb.SB_ME);
        publicParams.put("t_modesn", 1);
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        CustomKeysEntity customKeysEntity = new CustomKeysEntity();
        customKeysEntity.setData(response.getData());
        customKeysEntity.setDuty(3);
        customKeysEntity.setType(1);
        map.put("param", customKeysEntity);
        list.add(map);
        publicParams.put("keys", new Gson().toJson(list));
        String sign = SignZyUtil.getSignEnd("10014", "SendCodes", publicParams);
        sendCustomCode(sign, position);
    }


    /**
     * On a zero code, the first element of the returned list becomes the param of the key at
     * currentPosition, and the key is marked learned.
     */
    private void sendCustomCode(String sign, int position) {
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.SendCodes")
                .tag(this)
                .upJson(sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            BaseYZEntity object = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (object.code == 0) {
                                BaseYZEntity objectEntity = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity<List<CustomRetrunEntity>>>() {
                                }.getType());
                                showMsg("学习遥控成功");
                                // temp is the same object the adapter shows, so changing it and
                                // notifying is enough to refresh the cell.
                                CustomCustomEntity temp = data.get(currentPosition);
                                CustomCustomEntity.ParamBean paramBean = new CustomCustomEntity.ParamBean();
                                // Only element 0 is read, matching the single key placed in the
                                // request.
                                paramBean.setData(((List<CustomRetrunEntity>) objectEntity.message).get(0).getParam().getData());
                                paramBean.setDuty(((List<CustomRetrunEntity>) objectEntity.message).get(0).getParam().getDuty());
                                paramBean.setType(((List<CustomRetrunEntity>) objectEntity.message).get(0).getParam().getType());
                                temp.setParam(paramBean);
                                temp.setStudy(true);
                                // In existing mode, relearning a server key whose name was queued
                                // for deletion takes the name off mapDelete, because save now
                                // sends a new code under that name.
                                if (!TextUtils.isEmpty(ai) &&
                                        mapKey.contains(mAdapter.getItem(currentPosition).getName()) &&
                                        mapDelete.contains(mAdapter.getItem(currentPosition).getName())) {
                                    mapDelete.remove(mAdapter.getItem(currentPosition).getName());
                                }
                                mAdapter.notifyDataSetChanged();
                                dismissGetCustomCodeDialog();
                            } else {
                                showMsg((String) object.message);
                            }
                        } else {
                            showMsg("服务请求失败");
                        }
                        Log.e("-----onSuccess", response.message() + "--" + response.code() + "---" + response.body());
                        dismissGetCustomCodeDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showMsg("服务请求失败");
                        dismissGetCustomCodeDialog();
                    }
                });
    }


    /**
     * The dialog view is inflated lazily and reused until dialogDismiss clears it. The click
     * listeners are reassigned on every call so they capture the current nike, position and
     * isStudy.
     */
    private void dialogNikeName(String nike, int position, boolean isStudy) {
        if (nikeNameDialog == null) {
            View view1 = View.inflate(this, R.layout.dialog_renname_change, null);
            etName = view1.findViewById(R.id.et_name);
            dialogTitle = view1.findViewById(R.id.dialogTitle);
            imgName = view1.findViewById(R.id.img_name);
            btnSure = view1.findViewById(R.id.btn_sure);
            btnCancel = view1.findViewById(R.id.btn_cancel);
            nikeNameDialog = new AlertDialog.Builder(this).setView(view1).create();
        }
        if (isStudy) {
            dialogTitle.setText("学习之前请先为按键点击名称");
        } else {
            dialogTitle.setText("重命名");
        }
        etName.setText(nike);
        // Puts the cursor after any prefilled name.
        etName.setSelection(etName.getText().length());
        imgName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String test = etName.getText().toString();
                if (!TextUtils.isEmpty(test)) {
                    if (test.length() >= 1) {
                        // An unchanged name only shows a message. The dialog still closes below,
                        // unlike the duplicate case, which returns early and leaves the dialog
                        // open.
                        if (etName.getText().toString().equals(nike)) {
                            showMsg("命名没有变动哟");
                        } else {
                            List<CustomCustomEntity> data = mAdapter.getData();
                            // The duplicate check stops before the last item, the placeholder. For
                            // example, with [A, B, placeholder], only A and B are compared.
                            for (int i = 0; i < data.size() - 1; i++) {
                                if (data.get(i).getName().equals(etName.getText().toString())) {
                                    showMsg("当前遥控器已存在此按键名,请重新输入");
                                    return;
                                }
                            }
                            // The old name is kept so that in existing mode a server-side key
                            // renamed here is queued in mapDelete. Its code is then saved only
                            // under the new name.
                            String name = mAdapter.getItem(position).getName();
                            mAdapter.getItem(position).setName(etName.getText().toString());
                            mAdapter.notifyItemChanged(position);
                            // In study mode, learning starts as soon as a valid name is set.
                            if (isStudy)
                                studyCode(position);
                            else if (!TextUtils.isEmpty(ai) && mapKey.contains(name) && !mapDelete.contains(name))//编辑情况下 如果是已经存储过的名字，要删除原来的
                                mapDelete.add(name);
                        }
                        dialogDismiss();
                    } else {
                        showMsg("命名最少一个汉字哟");
                    }
                } else {
                    showMsg("按键命不能为空");
                }
            }
        });
        nikeNameDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back, with repeat count 0, goes to back() and is consumed. Other
        // keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back in create mode exits directly when the only item is the placeholder. Otherwise it asks
     * whether to save. The second listener asks for a remote name and submits it through
     * AddCustomRemote, and the first just finishes.
     */
    private void back() {
        if (TextUtils.isEmpty(ai)) {
            if (mAdapter.getItemCount() == 1) {
                finish();
            } else {
                IppDialogFactory.getInstance().showCustomDialog(mContext, "是否保存已编辑的遥控器?", new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        finish();
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                }, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        showInputDialog(new InputContentDailog.InputDialogCallBack() {
                            @Override
                            public void sure(String remoteName) {
                                AddCustomRemote(remoteName);
                            }

                            @Override
                            public void cancel() {

                            }
                        }, "请输入遥控器名称");
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                });
            }
        } else {
            // In existing mode, the 编辑 label means editing was never turned on, so the screen
            // closes. Otherwise the second listener of the prompt calls save().
            if (barAdd.getText().toString().equals("编辑")) {
                finish();
            } else {
                IppDialogFactory.getInstance().showCustomDialog(mContext, "是否保存已编辑的遥控器?", new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        finish();
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                }, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        save();
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                }); //保存内容
            }
        }
    }

    /**
     * Handles the toolbar. bar_Add either submits a new remote, switches an existing one into edit
     * mode, or saves it, depending on the mode and the current label.
     */
    @OnClick({R.id.bar_back, R.id.bar_Add, R.id.textDel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                back();
                break;
            case R.id.bar_Add:
                if (TextUtils.isEmpty(ai)) {
                    showInputDialog(new InputContentDailog.InputDialogCallBack() {
                        @Override
                        public void sure(String remoteName) {
                            AddCustomRemote(remoteName);
                        }

                        @Override
                        public void cancel() {

                        }
                    }, "请输入遥控器名称");
                } else {
                    // Switching into edit appends the placeholder once and changes the label to
                    // 保存. Later taps then save instead of adding another placeholder.
                    if (barAdd.getText().toString().equals("编辑")) {
                        mAdapter.setEdit(true);
                        data.add(new CustomCustomEntity());
                        mAdapter.notifyDataSetChanged();
                        barAdd.setText("保存");
                        textDel.setVisibility(View.VISIBLE);
                    } else if (barAdd.getText().toString().equals("保存")) {
                        save();
                    }
                }
                break;
            case R.id.textDel:
                // Deleting the whole remote runs DelRemote only after the second listener of the
                // confirmation dialog fires.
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
                break;
        }
    }

    /**
     * Sends the existing remote's learned keys as a name-to-param map, skipping the last item, the
     * placeholder. Names never learned are not sent.
     */
    private void save() {
        HashMap<String, Object> publicParams = new HashMap<>();
        publicParams.put("agt", ConstantsSb.SB_AGT);
        publicParams.put("ai", ai);
        Map<String, Object> keys = new HashMap<>();
        for (int i = 0; i < mAdapter.getItemCount() - 1; i++) {
            if (mAdapter.getItem(i).isStudy())
                keys.put(mAdapter.getItem(i).getName(), mAdapter.getItem(i).getParam());
        }
        // With no learned keys, nothing is sent, even if deletions are pending in mapDelete.
        if (keys.size() == 0) {
            showMsg("按键不能为空");
            return;
        }
        // Deleted names are put after the learned keys, so for a name present in both, the value
        // sent is "NULL".
        for (int i = 0; i < mapDelete.size(); i++)
            keys.put(mapDelete.get(i), "NULL");
        // The codes map goes in as a JSON string here, while AddCustomRemote puts its keys map in
        // as an object.
        publicParams.put("codes", new Gson().toJson(keys));
        String sign = SignZyUtil.getSignEnd("10001", "SetRemoteCodes", publicParams, false, true);
        setCustomRemoteCeter(sign);
    }

    /**
     * A progress dialog is shown in onStart and dismissed in onFinish on every outcome. On success
     * an RxBus MsgEvent is posted, SuperBowlSelectActivity and SuperBowlChoiceTypeActivity are
     * removed from ActivityStack, and this screen finishes.
     */
    private void setCustomRemoteCeter(String sign) {
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.SetRemoteCodes")
                .tag(this)
                .upJson(sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            BaseYZEntity object = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (object.code == 0) {
                                showMsg("编辑遥控器成功");
                                RxBus.getInstance().post(new MsgEvent<String>(101, 1, "添加"));
                                ActivityStack.getInstance().removeActivity(SuperBowlSelectActivity.class.getName());
                                ActivityStack.getInstance().removeActivity(SuperBowlChoiceTypeActivity.class.getName());
                                finish();
                            } else {
                                showMsg((String) object.message);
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
     * Runs only after confirmation from textDel and sends just agt and ai.
     */
    private void DelRemote() {
        HashMap<String, Object> publicParams = new HashMap<>();
        publicParams.put("agt", ConstantsSb.SB_AGT);
        publicParams.put("ai", ai);
        String sign = SignZyUtil.getSignEnd("10001", "DelRemote", publicParams);
        DelRemoteCode(sign);
    }

    /**
     * On success it posts an RxBus MsgEvent with the second value 2 and finishes. Unlike the save
     * and add paths, it does not remove other activities from ActivityStack.
     */
    private void DelRemoteCode(String sign) {
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.DelRemote")
                .tag(this)
                .upJson(sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            BaseYZEntity object = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (object.code == 0) {
                                showMsg("删除遥控器成功");
                                RxBus.getInstance().post(new MsgEvent<String>(101, 2, "删除"));
                                finish();
                            } else {
                                showMsg((String) object.message);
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
     * Collects learned keys the same way as save, but adds me and the entered name. In create mode
     * there are no server keys, so no deletions are sent. With no learned keys, only a message is
     * shown and nothing is posted.
     */
    private void AddCustomRemote(String remoteName) {
        HashMap<String, Object> publicParams = new HashMap<>();
        publicParams.put("agt", ConstantsSb.SB_AGT);
        publicParams.put("me", ConstantsSb.SB_ME);
        publicParams.put("name", remoteName);
        Map<String, Object> keys = new HashMap<>();
        for (int i = 0; i < mAdapter.getItemCount() - 1; i++) {
            if (mAdapter.getItem(i).isStudy())
                keys.put(mAdapter.getItem(i).getName(), mAdapter.getItem(i).getParam());
        }
        if (keys.size() == 0) {
            showMsg("请添加按键并学习后在提交哟");
        } else {
            publicParams.put("keys", keys);
            String sign = SignZyUtil.getSignEnd("10001", "AddCustomRemote", publicParams, false, false);
            AddCustomRemoteCeter(sign);
        }
    }

    /**
     * The response is handled like setCustomRemoteCeter. On success it posts the same RxBus event,
     * clears the same two activities from ActivityStack and finishes.
     */
    private void AddCustomRemoteCeter(String sign) {
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.AddCustomRemote")
                .tag(this)
                .upJson(sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            BaseYZEntity object = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (object.code == 0) {
                                showMsg("添加遥控器成功");
                                RxBus.getInstance().post(new MsgEvent<String>(101, 1, "添加"));
                                ActivityStack.getInstance().removeActivity(SuperBowlSelectActivity.class.getName());
                                ActivityStack.getInstance().removeActivity(SuperBowlChoiceTypeActivity.class.getName());
                                finish();
                            } else {
                                showMsg((String) object.message);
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
        // Unbinds views and closes the rename dialog so it is not left attached to a destroyed
        // activity.
        super.onDestroy();
        if (bind != null)
            bind.unbind();
        dialogDismiss();
    }

    /**
     * Nulling the field makes the next dialogNikeName call inflate a fresh view and rebind etName,
     * dialogTitle, imgName and both buttons.
     */
    private void dialogDismiss() {
        if (nikeNameDialog != null) {
            nikeNameDialog.dismiss();
            nikeNameDialog = null;
        }
    }
}
