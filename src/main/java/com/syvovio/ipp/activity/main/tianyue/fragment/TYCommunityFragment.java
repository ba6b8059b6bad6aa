/*
 * Builds the community home tab: a swipe-to-refresh page with an image banner, a six-entry
 * function grid, six horizontal lists and six clickable tiles, and keeps the stored owner status
 * in step with the server. The owner-info request runs at start-up, on each pull to refresh, and
 * whenever an RxBus MsgEvent with request 10002 arrives. On success it saves the status and posts
 * event 10003. Grid items and tiles both funnel into goToOther, which opens a web page, starts an
 * activity or posts event 10001.
 */
package com.syvovio.ipp.activity.main.tianyue.fragment;

import com.syvovio.ipp.http.CloudSetting;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.tianyue.BaseTYFragment;
import com.syvovio.ipp.activity.main.tianyue.TyConstantsWebAddress;
import com.syvovio.ipp.activity.main.tianyue.activity.CommunityMonitoringActivity;
import com.syvovio.ipp.activity.main.tianyue.activity.TyWebViewActivity;
import com.syvovio.ipp.activity.main.tianyue.adapter.Community1Adapter;
import com.syvovio.ipp.activity.main.tianyue.adapter.Community2Adapter;
import com.syvovio.ipp.activity.main.tianyue.adapter.Community3Adapter;
import com.syvovio.ipp.activity.main.tianyue.adapter.Community4Adapter;
import com.syvovio.ipp.activity.main.tianyue.adapter.Community5Adapter;
import com.syvovio.ipp.activity.main.tianyue.adapter.Community6Adapter;
import com.syvovio.ipp.activity.main.tianyue.adapter.CommunityMainAdapter;
import com.syvovio.ipp.bean.tybean.OwnerinfBean;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.view.GlideImageLoader;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天悦社区Fragment
 */
public class TYCommunityFragment extends BaseTYFragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_ty_community;
    }

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. Unbinding sets
     * the view fields below to null, so code that runs later must check them.
     */
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.recyclerView_main)
    RecyclerView recyclerViewMain;
    CommunityMainAdapter adapterMain;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    Community1Adapter adapterCommunity1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    Community2Adapter adapterCommunity2;
    @BindView(R.id.recyclerView3)
    RecyclerView recyclerView3;
    Community3Adapter adapterCommunity3;
    @BindView(R.id.recyclerView4)
    RecyclerView recyclerView4;
    Community4Adapter adapterCommunity4;
    @BindView(R.id.recyclerView5)
    RecyclerView recyclerView5;
    Community5Adapter adapterCommunity5;
    @BindView(R.id.recyclerView6)
    RecyclerView recyclerView6;
    Community6Adapter adapterCommunity6;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so this fragment no longer holds the destroyed view hierarchy.
        // The unbinder throws if it is called a second time.
        unbinder.unbind();
    }

    /**
     * Sets things up in this order: refresh handling, the first owner-info request, the banner,
     * the grid, the six horizontal lists, and last the bus subscription. It reads the bound views
     * directly, so the binding must already be in place.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.main_blue));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOwnerInof();
                // The spinner is hidden after a fixed 2000 ms, not when the request completes. A
                // slow response can outlast it, and a fast one leaves it showing until the timer
                // fires.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The timer can fire after onDestroyView has unbound the views, and then
                        // this field is null.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        });

        getOwnerInof();
        initBanner();
        initRwMain();
        initRecyclerView1();
        initRecyclerView2();
        initRecyclerView3();
        initRecyclerView4();
        initRecyclerView5();
        initRecyclerView6();

        initRxBus();
    }

    /**
     * 初始化 RxBus
     */
    private void initRxBus() {
        // Delivers events on the main thread, where the request's dialog calls run. Only request
        // code 10002 triggers a reload; every other code is ignored.
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(msgEvent -> {
            if (msgEvent.getRequest() == 10002) {
                getOwnerInof();
            }
        }));
    }

    /**
     * 获取业主信息
     */
    private void getOwnerInof() {
        // Sends the logged-in user's phone number as the JSON body {"phone": ...}. The request is
        // tagged with this fragment so that OkGo can cancel it by tag.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", AccountUtils.getInstance().getUserPhoneNum(getActivity()));
        OkGo.<String>post(HttpConfigs.OWNER_INFO).tag(this).upJson(new Gson().toJson(map)).execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The dialog shown here is dismissed in onFinish, which OkGo calls after both
                // success and error.
                showProgressDialog("", true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // There are three outcomes. HTTP 200 with business code "1000" stores the status
                // and notifies listeners. HTTP 200 with an unparsable body or any other code shows
                // "请求失败"; for example, a reply with code "1001" lands here. Any other HTTP status
                // shows "网络故障".
                if (response.code() == 200) {
                    OwnerinfBean bean = JsonUtil.fromJson(response.body(), OwnerinfBean.class);
                    if (bean != null && bean.getCode().equals("1000")) {

                        int stateInt = bean.getResult().getStatus();
                        // The status is saved before event 10003 is posted, so a subscriber that
                        // reacts to the event can read the new value from AccountUtils.
                        AccountUtils.getInstance().setOwnerState(getActivity(), stateInt);

                        RxBus.getInstance().post(new MsgEvent<>(10003, 0, ""));
                    } else {
                        showMsg("请求失败");
                    }
                } else {
                    showMsg("网络故障");
                }
            }
        });
    }

    /**
     * 初始化RecyclerView6
     */
    private void initRecyclerView6() {
        // Fills the list with the six fixed strings "1" to "6", laid out in a single horizontal
        // row. recyclerView1 to recyclerView5 are set up the same way and differ only in adapter
        // class and item layout.
        List<String> resourcesMain = new ArrayList<>();
        resourcesMain.add("1");
        resourcesMain.add("2");
        resourcesMain.add("3");
        resourcesMain.add("4");
        resourcesMain.add("5");
        resourcesMain.add("6");
        adapterCommunity6 = new Community6Adapter(R.layout.fragment_ty_community_6_item, resourcesMain);
        recyclerView6.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView6.setAdapter(adapterCommunity6);


    }

    /**
     * 初始化RecyclerView5
     */
    private void initRecyclerView5() {
        List<String> resourcesMain = new ArrayList<>();
        resourcesMain.add("1");
        resourcesMain.add("2");
        resourcesMain.add("3");
        resourcesMain.add("4");
        resourcesMain.add("5");
        resourcesMain.add("6");
        adapterCommunity5 = new Community5Adapter(R.layout.fragment_ty_community_5_item, resourcesMain);
        recyclerView5.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView5.setAdapter(adapterCommunity5);

    }

    /**
     * 初始化RecyclerView4
     */
    private void initRecyclerView4() {
        List<String> resourcesMain = new ArrayList<>();
        resourcesMain.add("1");
        resourcesMain.add("2");
        resourcesMain.add("3");
        resourcesMain.add("4");
        resourcesMain.add("5");
        resourcesMain.add("6");
        adapterCommunity4 = new Community4Adapter(R.layout.fragment_ty_community_4_item, resourcesMain);
        recyclerView4.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView4.setAdapter(adapterCommunity4);


    }

    /**
     * 初始化RecyclerView3
     */
    private void initRecyclerView3() {
        List<String> resourcesMain = new ArrayList<>();
        resourcesMain.add("1");
        resourcesMain.add("2");
        resourcesMain.add("3");
        resourcesMain.add("4");
        resourcesMain.add("5");
        resourcesMain.add("6");
        adapterCommunity3 = new Community3Adapter(R.layout.fragment_ty_community_3_item, resourcesMain);
        recyclerView3.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView3.setAdapter(adapterCommunity3);


    }

    /**
     * 初始化RecyclerView2
     */
    private void initRecyclerView2() {
        List<String> resourcesMain = new ArrayList<>();
        resourcesMain.add("1");
        resourcesMain.add("2");
        resourcesMain.add("3");
        resourcesMain.add("4");
        resourcesMain.add("5");
        resourcesMain.add("6");
        adapterCommunity2 = new Community2Adapter(R.layout.fragment_ty_community_2_item, resourcesMain);
        recyclerView2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.setAdapter(adapterCommunity2);
    }

    /**
     * 初始化RecyclerView1
     */
    private void initRecyclerView1() {
        List<String> resourcesMain = new ArrayList<>();
        resourcesMain.add("1");
        resourcesMain.add("2");
        resourcesMain.add("3");
        resourcesMain.add("4");
        resourcesMain.add("5");
        resourcesMain.add("6");

        adapterCommunity1 = new Community1Adapter(R.layout.fragment_ty_community_1_item, resourcesMain);
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setAdapter(adapterCommunity1);
    }

    /**
     * 初始化主功能Recyclerview
     */
    private void initRwMain() {
        // The order of these six labels matters. goToOther maps each position to a destination, so
        // inserting or reordering an entry changes where taps go. With four columns the grid shows
        // two rows: four items, then two.
        List<String> resourcesMain = new ArrayList<>();
        resourcesMain.add("幼儿看护");
        resourcesMain.add("小区监控");
        resourcesMain.add("小区公告");
        resourcesMain.add("报事维修");
        resourcesMain.add("物业缴费");
        resourcesMain.add("呼叫物业");
        adapterMain = new CommunityMainAdapter(R.layout.fragment_ty_community_main_item, resourcesMain);
        recyclerViewMain.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerViewMain.setAdapter(adapterMain);
        // Item taps pass on only the position, so the label text itself is never read.
        adapterMain.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goToOther(position);
            }
        });
    }

    /**
     * 前往其它界面
     *
     * @param position
     */
    private void goToOther(int position) {
        // Positions 0, 3, 4 and 5 open a web page through goWeb. Position 1 starts the monitoring
        // activity, and 2 posts bus event 10001 instead of navigating. Positions outside 0 to 5 do
        // nothing.
        switch (position) {
            case 0: //幼儿看护
                goWeb(TyConstantsWebAddress.Baby_care);
                break;
            case 1://小区监控
                startActivity(new Intent(getActivity(), CommunityMonitoringActivity.class));
                break;
            case 2://小区公告
                RxBus.getInstance().post(new MsgEvent<>(10001, 0, ""));
                break;
            case 3://报事维修
                goWeb(TyConstantsWebAddress.Repairs);
                break;
            case 4://物业缴费
                goWeb(TyConstantsWebAddress.Property_fee);
                break;
            case 5://呼叫物业
                goWeb(TyConstantsWebAddress.Call_property);
                break;
        }
    }

    /**
     * Opens TyWebViewActivity with the given address stored under the TyConstantsWebAddress.NANME
     * extra key.
     */
    private void goWeb(String str) {
        Intent intent = new Intent(getActivity(), TyWebViewActivity.class);
        intent.putExtra(TyConstantsWebAddress.NANME, str);
        startActivity(intent);
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        // Each banner page loads its image from the model string into the page's ImageView through
        // GlideImageLoader.
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                new GlideImageLoader().displayImage(mContext, model, itemView);
            }
        });

        // urls and titles are filled in step, one entry per image, so both lists end with three
        // entries and equal sizes.
        List<String> urls = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        urls.add(CloudSetting.url("http://img1.imgtn.bdimg.com/it/u=371772476,1548437417&fm=26&gp=0.jpg"));
        titles.add("");
        urls.add(CloudSetting.url("http://pic19.nipic.com/20120210/7827303_221233267358_2.jpg"));
        titles.add("");
        urls.add(CloudSetting.url("http://www.qqma.com/imgpic2/cpimagenew/2018/4/5/c89de4fadcf34dd58bbe789d00a58824.jpg"));
        titles.add("");

        banner.setData(urls, titles);
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // Tapping a page only shows its zero-based index as a message, for example "1" for
                // the second image.
                showMsg(position + "");
            }
        });
    }


    /**
     * Each tile rl_0 to rl_5 maps to the grid position with the same number, so a tile and its
     * grid entry lead to the same place. For example, rl_1 starts CommunityMonitoringActivity just
     * as grid position 1 does.
     */
    @OnClick({R.id.rl_2, R.id.rl_0, R.id.rl_4, R.id.rl_3, R.id.rl_1, R.id.rl_5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_0:
                goToOther(0);
                break;
            case R.id.rl_1:
                goToOther(1);
                break;
            case R.id.rl_2:
                goToOther(2);
                break;
            case R.id.rl_3:
                goToOther(3);
                break;
            case R.id.rl_4:
                goToOther(4);
                break;
            case R.id.rl_5:
                goToOther(5);
                break;
        }
    }
}
