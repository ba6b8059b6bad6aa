/*
 * Shows a paged list of community cameras loaded from the Monitor_List endpoint. Each request
 * posts JSON with currentPage and pageSize. A first-page result replaces the list and rebuilds the
 * adapter, choosing a two-column grid for more than two items or a single-column list otherwise.
 * Later pages append to the same list. Pull-to-refresh resets to page 1, load-more advances the
 * page, and a failed later page steps the counter back. Tapping an online camera opens
 * MonitoringPlayActivity, and users whose owner state is not 2 see a banner for owner
 * registration.
 */
package com.syvovio.ipp.activity.main.tianyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.tianyue.TyConstantsWebAddress;
import com.syvovio.ipp.activity.main.tianyue.adapter.MonitoringAdapter;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.tybean.MonitorListBean;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小区监控
 */
public class CommunityMonitoringActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.goto_owner)
    RelativeLayout gotoOwner;

    /**
     * One-based page index; load-more raises it before requesting and loadFailed lowers it again
     * on failure.
     */
    int currentPage = 1;
    int pageSize = 30;

    MonitoringAdapter mAdapter;
    /**
     * Created empty in initRecyclerView and shared with each adapter, so pages are added to this
     * list in place.
     */
    List<MonitorListBean.ResultBean.DataListBean> data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_monitoring);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {

        barTitle.setText("小区监控");
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.main_blue));
        // Refresh always reloads the first page, which clears the list and rebuilds the adapter.
        refreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            getListData();
        });
        // The request starts before initRecyclerView, but its response callbacks run later on the
        // main thread, after data and mAdapter exist.
        OwnerState();
        getListData();
        initRecyclerView();
    }

    /**
     * State 2 leaves the banner as laid out; state 1 only shows a waiting message on tap; any
     * other state opens the Add_Owner page and closes this screen.
     */
    private void OwnerState() {
        final int ownerState = AccountUtils.getInstance().getOwnerState(activity);
        if (ownerState != 2) {
            gotoOwner.setVisibility(View.VISIBLE);
            gotoOwner.findViewById(R.id.txtGoToOwner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ownerState == 1) {
                        showMsg("正在审核中,请稍后...");
                        return;
                    } else {
                        Intent intent = new Intent(activity, TyWebViewActivity.class);
                        intent.putExtra(TyConstantsWebAddress.NANME, TyConstantsWebAddress.Add_Owner);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    private void getListData() {
        showProgressDialog("", true);
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        // The body is the map as JSON, e.g. {"currentPage":1,"pageSize":30}.
        OkGo.<String>post(HttpConfigs.Monitor_List).tag(this).upJson(new Gson().toJson(map)).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showProgressDialog("", true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Success needs both HTTP 200 and a body code of "1000"; anything else shows a
                // message and rolls the page back.
                if (response.code() == 200) {
                    MonitorListBean monitorListBean = JsonUtil.fromJson(response.body(), MonitorListBean.class);
                    if (monitorListBean != null && monitorListBean.getCode().equals("1000")) {
                        List<MonitorListBean.ResultBean.DataListBean> list = monitorListBean.getResult().getDataList();
                        // Page 1 replaces the contents; three items, for example, pick
                        // fragment_monitor_2 in a two-column grid, while two pick
                        // fragment_monitor_1 in a vertical list.
                        if (currentPage == 1) {
                            data.clear();
                        }
                        if (currentPage == 1) {
                            data.addAll(list);
                            if (data.size() > 2) {
                                mAdapter = new MonitoringAdapter(R.layout.fragment_monitor_2, data);
                                recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                            } else {
                                mAdapter = new MonitoringAdapter(R.layout.fragment_monitor_1, data);
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                            }
                            // A new adapter has no listeners, so initAdapter must run again before
                            // it is attached.
                            initAdapter();
                            recyclerView.setAdapter(mAdapter);
                        } else {

                            // Later pages append to the shared list and the existing adapter is
                            // refreshed.
                            data.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Load-more stays on while the server's totalSize exceeds the count the
                        // adapter reports, and switches off once that count reaches it.
                        if (monitorListBean.getResult().getTotalSize() > mAdapter.getItemCount()) {
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.setEnableLoadMore(false);
                        }
                        mAdapter.loadMoreComplete();
                        refreshLayout.setRefreshing(false);
                    } else {
                        showMsg("请求失败");
                        loadFailed();
                    }
                } else {
                    showMsg("网络故障");
                    loadFailed();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network errors roll back the page the same way as bad responses.
                loadFailed();
            }
        });
    }

    /**
     * Only later pages roll back: a failed page 3 returns currentPage to 2, so the next load-more
     * asks for page 3 again; a failed first page changes nothing.
     */
    private void loadFailed() {
        if (currentPage > 1) {
            currentPage--;
            mAdapter.loadMoreFail();
        }
    }


    private void initRecyclerView() {
        // The list is empty here, so the size check always picks the single-column layout until
        // the first page replaces the adapter.
        data = new ArrayList<>();
        if (data.size() > 2) {
            mAdapter = new MonitoringAdapter(R.layout.fragment_monitor_2, data);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        } else {
            mAdapter = new MonitoringAdapter(R.layout.fragment_monitor_1, data);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
        recyclerView.setAdapter(mAdapter);
        initAdapter();
    }

    /**
     * The listeners attach to the adapter current at call time, which is why it runs after every
     * rebuild.
     */
    private void initAdapter() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Status 0 shows the offline message; any other status opens the player with code,
                // cameraNo and devId sent as "deviceSerial".
                if (mAdapter.getItem(position).getStatus() == 0) {
                    showMsg("摄像头离线,当前不可看");
                } else {
                    Intent intent = new Intent(activity, MonitoringPlayActivity.class);
                    intent.putExtra("code", mAdapter.getItem(position).getCode());
                    intent.putExtra("cameraNo", mAdapter.getItem(position).getCameraNo());
                    intent.putExtra("deviceSerial", mAdapter.getItem(position).getDevId());
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; loadFailed lowers it if the request
                // fails.
                currentPage++;
                getListData();
            }
        });
    }

    @OnClick({R.id.bar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
        }
    }
}
