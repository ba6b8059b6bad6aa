/*
 * Shows a pull-to-refresh, paged list of message notices with no category filter (typeBig is sent
 * empty) and lets the user select and delete them. initView wires up the list, swipe refresh,
 * load-more and an event-bus subscription, then fetches page 1. getMsgData posts the paging query
 * and either replaces or extends dataList, which the adapter shares. Bus event 201 switches an
 * edit mode in which a tap toggles an item's selection instead of opening the detail screen, and
 * the two buttons select all or delete the chosen items. After a delete it posts event 202 and
 * reloads page 1.
 */
package com.syvovio.ipp.activity.main.tianyue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.adapter.SimpleDividerDecoration;
import com.syvovio.ipp.activity.main.tianyue.BaseTYFragment;
import com.syvovio.ipp.activity.main.tianyue.activity.MsgDetailActivity;
import com.syvovio.ipp.activity.main.tianyue.adapter.MsgNoticeAdapter;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.bean.tybean.TyMsgBean;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllMsgFragment extends BaseTYFragment {
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    MsgNoticeAdapter msgNoticeAdapter;
    /**
     * 1-based index of the last page requested. Load-more raises it before the request, and
     * loadFailed lowers it again if that request fails, so the next attempt asks for the same
     * page.
     */
    private int currentPage;
    private int pageSize;
    private String typeBig;
    /**
     * The same list object the adapter displays. Item taps, select-all and delete index into it by
     * adapter position, so any replacement must also be handed to the adapter, as the page-1
     * branch does with setNewData.
     */
    private List<TyMsgBean.ResultBean.DataListBean> dataList = new ArrayList<>();
    /**
     * Ids of the items chosen when delete last ran; delMsg posts them as the "ids" array.
     */
    private List<Integer> delList;
    @BindView(R.id.btn_all)
    ImageView btnAll;
    @BindView(R.id.btn_del)
    ImageView btnDel;
    @BindView(R.id.edit_ll)
    LinearLayout editLl;
    private boolean isAllChoose = true;
    /**
     * True while edit mode is on. It decides whether tapping an item toggles its selection or
     * opens MsgDetailActivity.
     */
    private boolean isClickRead = false;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.main_blue));
        // A pull-down restarts from page 1, so the response replaces the list instead of appending
        // to it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getMsgData();
            }
        });
        typeBig = "";
        currentPage = 1;
        pageSize = 30;
        initRxBus();

        msgNoticeAdapter = new MsgNoticeAdapter(R.layout.fragment_ty_msg_item, dataList);
        // The adapter shows this view while dataList is empty, for example after a page-1 response
        // with an empty list.
        msgNoticeAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.fragment_ty_msg_empty_item, null));
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        recyclerView1.addItemDecoration(new SimpleDividerDecoration(mContext, R.color.divider_color, 2, 1));
        recyclerView1.setAdapter(msgNoticeAdapter);
        msgNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // In edit mode the tap only flips the item's chosen flag and redraws that one row.
                if (isClickRead) {
                    dataList.get(i).setIschoose(!dataList.get(i).isIschoose());
                    msgNoticeAdapter.notifyItemChanged(i);
                } else {
                    Intent intent = new Intent(mContext, MsgDetailActivity.class);
                    // The item itself is passed as the extra, so its type must be Parcelable or
                    // Serializable for putExtra to accept it.
                    intent.putExtra("item", dataList.get(i));
                    startActivity(intent);
                }

            }
        });
        // Called by the adapter when the list is scrolled to its end while load-more is enabled.
        // It requests the next page, and getMsgData appends the result because currentPage is then
        // above 1.
        msgNoticeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                getMsgData();
            }
        }, recyclerView1);
        // Initial load of page 1, made once the adapter and listeners are in place so the response
        // has somewhere to go.
        getMsgData();
    }

    /**
     * Rolls back a failed load-more: the page number returns to the last page loaded and the
     * adapter marks its footer as failed. A failed page-1 load or refresh leaves currentPage at 1
     * and the existing list unchanged.
     */
    private void loadFailed() {
        if (currentPage > 1) {
            currentPage--;
            msgNoticeAdapter.loadMoreFail();
        }
    }

    /**
     * 获取消息内容
     */
    private void getMsgData() {
        Log.d("msg", "getMsgData: all");
        // The body is sent as JSON, for example {"userid":…, "typeBig":"", "currentPage":2,
        // "pageSize":30}; key order may differ because the map is a HashMap.
        Map<String, Object> param = new HashMap<>();
        param.put("userid", AccountUtils.getInstance().getUserID(mContext));
        param.put("typeBig", typeBig);
        param.put("currentPage", currentPage);
        param.put("pageSize", pageSize);
        // Tagging the request with this fragment lets OkGo cancel it by tag. onFinish hides the
        // progress dialog and the swipe spinner after both success and error.
        OkGo.<String>post(HttpConfigs.MSG_FIND)
                .tag(this)
                .upJson(new Gson().toJson(param))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog("",true);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadFailed();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            TyMsgBean msgBean = JsonUtil.fromJson(response.body(), TyMsgBean.class);
                            // Only result code "1000" counts as success. Any other code, or a body
                            // that fails to parse, is reported and handled as a failed load.
                            if (msgBean != null && msgBean.getCode().equals("1000")) {
                                // A null list ends paging: the footer shows no-more and the
                                // current items stay as they are, even when this was a page-1
                                // request.
                                if (msgBean.getResult().getDataList() == null) {
                                    msgNoticeAdapter.loadMoreEnd();
                                    return;
                                } else if (currentPage == 1) {
                                    // The old list is emptied before the field moves to the
                                    // server's list. setNewData then gives the adapter that same
                                    // object, so the field and the adapter keep sharing one list.
                                    dataList.clear();
                                    dataList = msgBean.getResult().getDataList();
                                    msgNoticeAdapter.setNewData(dataList);
                                } else {
                                    // the adapter shares dataList, so addData appends to it as well
                                    msgNoticeAdapter.addData(msgBean.getResult().getDataList());
                                }
                                msgNoticeAdapter.notifyDataSetChanged();
                                // More pages exist while the total exceeds the rows covered so
                                // far, using the page numbers echoed by the server. A total of 75
                                // at page 2 of size 30 gives 75 > 60 and keeps load-more on; at
                                // page 3, 75 > 90 fails and load-more is switched off.
                                if (msgBean.getResult().getTotalSize() > (msgBean.getResult().getCurrentPage() * msgBean.getResult().getPageSize())) {
                                    msgNoticeAdapter.setEnableLoadMore(true);
                                } else {
                                    msgNoticeAdapter.setEnableLoadMore(false);
                                }
                                // Clears the footer's loading state so the next scroll to the end
                                // can trigger another request.
                                msgNoticeAdapter.loadMoreComplete();
                            } else {
                                showMsg("请求失败");
                                loadFailed();
                            }
                        } else {
                            showMsg("网络故障");
                            loadFailed();
                        }
                    }
                });
    }

    private void initRxBus() {
        // Events are delivered on the main thread because the handler touches views and the
        // adapter. The subscription is handed to addRxDestroy.
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MsgEvent>() {
            @Override
            public void accept(@NonNull MsgEvent msgEvent) throws Exception {
                // Request 201 toggles edit mode. Type 0 hides the edit bar and makes taps open
                // details again; type 1 shows the bar and clears every item's chosen flag, so
                // selection starts empty.
                if (msgEvent.getRequest() == 201) {
                    if (msgEvent.getType() == 0) {
                        editLl.setVisibility(View.GONE);
                        msgNoticeAdapter.setEdit(false);
                        isClickRead = false;
                    } else if (msgEvent.getType() == 1) {
                        editLl.setVisibility(View.VISIBLE);
                        isClickRead = true;
                        msgNoticeAdapter.setEdit(true);
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setIschoose(false);
                        }
                    }
                } else if (msgEvent.getRequest() == 203 || msgEvent.getRequest() == 204 || msgEvent.getRequest() == 205 || msgEvent.getRequest() == 206 || msgEvent.getRequest() == 207 || msgEvent.getRequest() == 10005) {
                    // 刷新界面
                    Log.d("msg", "refresh: all");
                    // Other screens reporting changes reload the list from page 1. 202, which this
                    // fragment posts after its own delete, is not in this set.
                    currentPage = 1;
                    getMsgData();
                }
            }
        }));
    }

    @OnClick({R.id.btn_all, R.id.btn_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                // The flag is flipped first, and items get its opposite. From the initial true,
                // the first press sets isAllChoose to false and marks every item chosen; the next
                // press sets it to true and clears them all.
                isAllChoose = !isAllChoose;
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setIschoose(!isAllChoose);
                }
                msgNoticeAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_del:
                delete();
                break;
        }
    }

    // 收集选中的消息并删除
    private void delete() {
        // Rebuilds the id list from the chosen flags. When items are present but none is chosen,
        // the list ends up empty and is still posted.
        if (dataList != null && dataList.size() != 0) {
            delList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isIschoose()) {
                    delList.add(Integer.valueOf(dataList.get(i).getId()));
                }
            }
        }

        delMsg();
    }

    private void delMsg() {
        Log.d("msg", "delMsg: all");

        Map<String, Object> param = new HashMap<>();
        // Sent to the delete endpoint as {"ids":[…]}.
        param.put("ids", delList);
        OkGo.<String>post(HttpConfigs.MSG_DEL)
                .tag(this)
                .upJson(new Gson().toJson(param))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog("",true);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            BaseResult msgBean = JsonUtil.fromJson(response.body(), BaseResult.class);
                            // On success, event 202 tells the other message lists and this list
                            // reloads from page 1. On failure only a message is shown, and the
                            // list and selection stay as they were.
                            if (msgBean != null && msgBean.getCode().equals("1000")) {
                                RxBus.getInstance().post(new MsgEvent<>(202,1,""));
                                currentPage = 1;
                                getMsgData();
                            } else {
                                showMsg("请求失败");
                            }
                        } else {
                            showMsg("网络故障");
                        }
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_ty_msg_all;
    }
}
