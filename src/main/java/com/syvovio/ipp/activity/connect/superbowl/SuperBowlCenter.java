/*
 * Shows a device's remote-control list and its light switch, driven by the device passed in the
 * launching intent. onCreate copies that device into the shared static ConstantsSb fields. It then
 * starts a signed list request whose callback fills the data list that the adapter shows, and the
 * list is fetched again whenever an RxBus MsgEvent with request code 101 arrives. Tapping a row
 * opens the add page for the final row, or a remote-control screen chosen by the custom flag and
 * the category, passing brand, idx and ai extras. The light button sends a signed EpSet request,
 * and the icon, lightType and ConstantsSb.SB_STAT change only when the server answers with code 0.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.adapter.SbCenterAdapter;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.BaseEntity;
import com.syvovio.ipp.bean.sb.BaseYZEntity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.bean.sb.GetRemoteList;
import com.syvovio.ipp.bean.sb.SBinfo;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.SignZyUtil;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *   超级碗主页面
 */
public class SuperBowlCenter extends BaseActivity {
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.bar_img_more)
    ImageView barImgMore;
    Unbinder bind;
    Context mContext;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scroll_View)
    ScrollView scrollView;
    @BindView(R.id.img_light)
    ImageView imgLight;

    /**
     * Backing list shared by reference with the adapter; after every successful load it holds the
     * fetched remotes followed by exactly one add entry at the end, which the item click handler
     * relies on.
     */
    List<GetRemoteList> data;
    //当前灯开关状态
    boolean lightType;
    //请求的灯开关状态
    boolean requestLight;

    //设备信息
    private ComDevice gasDevice;
    SbCenterAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superbowl_center);
        // Binding must come before initData, because initData already sets the imgLight image.
        bind = ButterKnife.bind(this);
        mContext = this;
        // initData has to run before requestData, since the list request signs ConstantsSb.SB_AGT,
        // which initData sets from the device.
        initData();
        // The request is asynchronous and OkGo delivers its result on the main thread after
        // onCreate returns, so initRecyclerView has created data and adapter by the time the
        // success callback fills them.
        requestData();
        initRecyclerView();
        initView();
        initRxBus();
    }

    /***
     * 设备信息相关初始化
     */
    private void initData() {
        // The intent must carry a ComDevice under "DeviceItem"; the following lines dereference it
        // and its data.rGB.type without checks.
        gasDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        ConstantsSb.SB_AGT = gasDevice.agtLife;
        ConstantsSb.SB_ME = gasDevice.me;
        ConstantsSb.SB_ISBIND = gasDevice.isBinder();
        //灯开关状态
        if (TextUtils.isEmpty(gasDevice.data.rGB.type) || Integer.parseInt(gasDevice.data.rGB.type) % 2 != 1) {
            ConstantsSb.SB_STAT = false;
            lightType = false;
            imgLight.setImageResource(R.drawable.sb_light_normal);
        } else {
            ConstantsSb.SB_STAT = true;
            lightType = true;
            imgLight.setImageResource(R.drawable.sb_light_chick);
        }

    }


    /***
     *  RxJava 相关实现
     */
    private void initRxBus() {
        Disposable subscribe = RxBus.getInstance().register(MsgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgEvent>() {
                    @Override
                    public void accept(@NonNull MsgEvent msgEvent) throws Exception {
                        //超级碗页面接收是否更新
                        if (msgEvent.getRequest() == 101) {
                            requestData();
                        }
                    }
                });
        addRxDestroy(subscribe);
    }


    //请求超级碗数据 ----废弃
    @Deprecated
    private void requestSuperBowl() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "10001");
        params.put("did", getDeviceId_2());
        params.put("userid", AccountUtils.getInstance().getUserID(this));

        PostRequest<String> postRequest = OkGo.<String>post(CloudSetting.url("http://203.0.113.10:8082/ippinte/api/life/epGetAll")).tag(this);
        postRequest.upJson(new Gson().toJson(params));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    // The reply is parsed twice: first untyped, only to check for code 1000, then
                    // as BaseEntity<SBinfo> to read agt, me and stat into ConstantsSb.
                    BaseEntity baseEntity = new Gson().fromJson(response.body(), new TypeToken<BaseEntity>() {
                    }.getType());
                    if (baseEntity.code == 1000) {
                        //按SBinfo再次解析赋值
                        BaseEntity<SBinfo> baseEntity2 = new Gson().fromJson(response.body(), new TypeToken<BaseEntity<SBinfo>>() {
                        }.getType());
                        ConstantsSb.SB_AGT = baseEntity2.response.getAgt();
                        ConstantsSb.SB_ME = baseEntity2.response.getMe();
                        ConstantsSb.SB_STAT = baseEntity2.response.isStat();

                        if (ConstantsSb.SB_STAT) {
                            imgLight.setImageResource(R.drawable.sb_light_chick);
                        } else {
                            imgLight.setImageResource(R.drawable.sb_light_normal);
                        }
                        ConstantsSb.SB_STAT=lightType;
                        //更新超级碗列表信息
                        requestData();
                    } else {
                        showMsg(baseEntity.msg);
                    }
                } else {
                    showMsg("请求超级碗失败");
                }
            }
        });
    }

    /***
     *  请求超级碗列表信息
     */
    private void requestData() {
        // Only agt goes into the signed parameters; SignZyUtil builds the complete JSON body from
        // the "10001" id, the "GetRemoteList" action and this map.
        HashMap<String, Object> signMap = new HashMap<>();
        signMap.put("agt", ConstantsSb.SB_AGT);
        String sign = SignZyUtil.getSignEnd("10001", "GetRemoteList", signMap);
        getData(sign);
    }

    /***
     *  请求超级碗数据
     */
    private void getData(String sign) {
        // The request is tagged with this activity, which ties it to this screen in OkGo's request
        // registry.
        PostRequest<String> postRequest = OkGo.<String>post(UrlConstant.BaseUrl + "irapi.GetRemoteList").tag(this);
        postRequest.upJson(sign);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The dialog opened here is closed in onFinish, which runs after both success and
                // error.
                showProgressDialog("数据获取中", true);
            }

            @Override
            public void onSuccess(Response<String> cloudData2Response) {
                // Success needs HTTP 200 and a body code of 0; other outcomes only show a message.
                if (cloudData2Response.code() == 200) {
                    BaseYZEntity entity = new Gson().fromJson(cloudData2Response.body(), new TypeToken<BaseYZEntity>() {
                    }.getType());
                    if (entity.code == 0) {
                        // message is written back to JSON and read as a HashMap, so each key is an
                        // ai value and each nested object comes back as a LinkedTreeMap entry.
                        HashMap remoteDirs = new Gson().fromJson(new Gson().toJson(entity.message), HashMap.class);
                        if (remoteDirs.size() != 0) {
                            //取出key 也就是ai值
                            List<String> ai = new ArrayList(remoteDirs.keySet());

                            List<LinkedTreeMap> map = new ArrayList<>();
                            for (int j = 0; j < ai.size(); j++) {
                                map.add((LinkedTreeMap) remoteDirs.get(ai.get(j)));
                            }
                            List<GetRemoteList> temp = new ArrayList<>();
                            //list集合赋值
                            for (int i = 0; i < map.size(); i++) {
                                GetRemoteList remote = new GetRemoteList();
                                remote.setAi(ai.get(i));
                                remote.setName((String) map.get(i).get("name"));
                                remote.setCategory((String) map.get(i).get("category"));
                                remote.setBrand((String) map.get(i).get("brand"));
                                // idx is stored raw, either a String or a nested map, because the
                                // click handler passes it on differently for each kind.
                                remote.setIdx(map.get(i).get("idx"));
                                //idx 在String的类型里面是默认的电器，在Linkedmap里面是自定义的
                                if (map.get(i).get("idx") instanceof String) {
                                    remote.setCustom(false);
                                } else {
                                    remote.setCustom(true);
                                }
                                temp.add(remote);
                            }
                            // Example: fetched remotes A and B first give [add]; inserting temp at
                            // index 0 then yields [A, B, add], so the add entry stays last.
                            data.clear();
                            data.add(new GetRemoteList("添加超级碗"));
                            //需要添加至首栏位置
                            data.addAll(0, temp);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty message map still leaves the single add entry, so the user
                            // can always reach the add page.
                            data.clear();
                            //如果没数据添加按钮
                            data.add(new GetRemoteList("添加超级碗"));
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // On a non-zero code, message is cast to String, so the error payload is
                        // expected to be text.
                        showMsg((String) entity.message);
                    }
                } else {
                    showMsg("服务请求失败");
                }
                // Logs the status text, status code and full body of every response that reaches
                // onSuccess.
                Log.e("-----onSuccess", cloudData2Response.message() + "--" + cloudData2Response.code() + "---" + cloudData2Response.body());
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
        });
    }

    /***
     *  初始化头部方法
     */
    private void initView() {
        barTitle.setText(getResources().getText(R.string.ch_super_bowl));
        barImgMore.setVisibility(View.VISIBLE);
        barImgMore.setImageResource(R.drawable.bt_setting);
    }

    /***
     *  初始化RecyclerView
     */
    private void initRecyclerView() {
        // The list is created here and handed to the adapter; later loads mutate this same
        // instance instead of replacing it.
        data = new ArrayList<>();
        adapter = new SbCenterAdapter(R.layout.activity_superbowl_center_item, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Scrolls the outer ScrollView to the top.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //如果是最后一条数据，进入添加超级碗页面
                if (data.size() - 1 == position) {
                    startActivity(new Intent(activity, SuperBowlChoiceTypeActivity.class));
                } else {
                    //其余跳转各自界面
                    String category = SuperBowlCenter.this.adapter.getItem(position).getCategory();

                    //自定义遥控----idx不是String
                    if (SuperBowlCenter.this.adapter.getItem(position).isCustom()) {
                        Intent intent = new Intent(mContext, SuperBowlCustomRemoteControlActivity.class);
                        intent.putExtra("category", category);
                        intent.putExtra("brands", SuperBowlCenter.this.adapter.getItem(position).getBrand());
                        String idxJson = new Gson().toJson(SuperBowlCenter.this.adapter.getItem(position).getIdx());
                        intent.putExtra("idxs", idxJson);
                        intent.putExtra("ai", SuperBowlCenter.this.adapter.getItem(position).getAi());
                        startActivity(intent);
                    } else {
                        // Built-in remotes cast idx to String. Only "ac", "tv", "box" and "stb"
                        // open a screen; any other category does nothing on tap.
                        switch (category) {
                            //如果是空调 跳转到空调界面
                            case "ac":
                                Intent intent = new Intent(mContext, SBAirConditionerRemoteControlActivity.class);
                                intent.putExtra("category", category);
                                intent.putExtra("brands", SuperBowlCenter.this.adapter.getItem(position).getBrand());
                                intent.putExtra("idxs", (String) SuperBowlCenter.this.adapter.getItem(position).getIdx());
                                intent.putExtra("ai", SuperBowlCenter.this.adapter.getItem(position).getAi());
                                startActivity(intent);
                                break;

                            //如果是电视 跳转到电视界面
                            case "tv":
                                Intent intent1 = new Intent(mContext, SuperBowlTvControllActivity.class);
                                intent1.putExtra("category", category);
                                intent1.putExtra("brands", SuperBowlCenter.this.adapter.getItem(position).getBrand());
                                intent1.putExtra("idxs", (String) SuperBowlCenter.this.adapter.getItem(position).getIdx());
                                intent1.putExtra("ai", SuperBowlCenter.this.adapter.getItem(position).getAi());
                                startActivity(intent1);
                                break;
                            //如果电视盒子 跳转到电视盒子界面
                            case "box":
                                Intent intent2 = new Intent(mContext, SuperBowlTvBoxControlActivity.class);
                                intent2.putExtra("category", category);
                                intent2.putExtra("brands", SuperBowlCenter.this.adapter.getItem(position).getBrand());
                                intent2.putExtra("idxs", (String) SuperBowlCenter.this.adapter.getItem(position).getIdx());
                                intent2.putExtra("ai", SuperBowlCenter.this.adapter.getItem(position).getAi());
                                startActivity(intent2);
                                break;
                            case "stb"://机顶盒
                                Intent intent3 = new Intent(mContext, SBSetTopBoxRemoteControlActivity.class);
                                intent3.putExtra("category", category);
                                intent3.putExtra("brands", SuperBowlCenter.this.adapter.getItem(position).getBrand());
                                intent3.putExtra("idxs", (String) SuperBowlCenter.this.adapter.getItem(position).getIdx());
                                intent3.putExtra("ai", SuperBowlCenter.this.adapter.getItem(position).getAi());
                                startActivity(intent3);
                                break;
                        }
                    }
                }
            }
        });
    }

    /***
     *  点击事件监听
     */
    @OnClick({R.id.bar_back, R.id.img_color, R.id.img_light, R.id.bar_img_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //灯开关控制接口
            case R.id.img_light:
                // Requests the opposite of the last state the server confirmed, not of the last
                // one requested, so tapping twice before a reply sends the same request twice.
                trunOnOff(!lightType);
                break;
            //跳转至色阶面板界面
            case R.id.img_color:
                startActivity(new Intent(activity, SuperBowlColorActivity.class));
                break;
            case R.id.bar_back:
                finish();
                break;
            //设置界面
            case R.id.bar_img_more:
                startActivity(new Intent(this, SuperBowlSetting.class));
                break;

        }
    }

    /***
     *  灯开关
     */
    private void trunOnOff(boolean isOn) {
        Map<String, Object> params = new HashMap<>();
        // On is sent as val "1" with type "0x81", off as val "0" with type "0x80".
        if (isOn) {
            params.put("val", "1");
            params.put("type", "0x81");
        } else {
            params.put("val", "0");
            params.put("type", "0x80");
        }
        params.put("agt", ConstantsSb.SB_AGT);
        params.put("me", ConstantsSb.SB_ME);
        params.put("idx", "RGB");
        params.put("tag", "m");
        // Signed as an "EpSet" action on the RGB endpoint of the device identified by agt and me,
        // with tag "m".
        String signEnd = SignZyUtil.getSignEnd("10001", "EpSet", params);
        // Records the requested state for trun, which reads it once when it sends the request.
        requestLight = isOn;
        trun(signEnd);
    }

    /***
     *  灯开关请求
     */
    private void trun(String sign) {
        PostRequest<String> postRequest = OkGo.<String>post(UrlConstant.BaseUrl + "api.EpSet").tag(this);
        postRequest.upJson(sign);
        // Copied into a final local so that this callback applies the state it was sent with, even
        // if another tap changes requestLight before the reply arrives.
        final boolean target = requestLight;
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> cloudData2Response) {
                if (cloudData2Response.code() == 200) {
                    BaseYZEntity baseYZEntity = new Gson().fromJson(cloudData2Response.body(), BaseYZEntity.class);

                    // Only a reply with code 0 updates the icon, lightType and the shared
                    // ConstantsSb.SB_STAT; any failure leaves all three unchanged.
                    if (baseYZEntity.code == 0) {
                        //切换灯图标
                        if (target){
                            imgLight.setImageResource(R.drawable.sb_light_chick);
                        }else{
                            imgLight.setImageResource(R.drawable.sb_light_normal);
                        }
                        lightType = target;
                        ConstantsSb.SB_STAT=lightType;
                    } else {
                        showMsg("服务器请求失败");
                    }
                } else {
                    showMsg("服务器请求失败");
                }
            }
        });
    }

    /***
     *  销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind = null;
        }
    }


}
