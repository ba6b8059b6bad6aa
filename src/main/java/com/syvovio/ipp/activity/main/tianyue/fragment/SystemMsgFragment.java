/*
 * Shows the user's messages of type "4" as a paged, pull-to-refresh list in which messages can be
 * selected and deleted. initView sets up the adapter and listeners and loads page 1, and every
 * later load goes through getMsgData after the caller sets currentPage. A failed or empty answer
 * goes through onLoadMoreFailed, which undoes a page step only past page 1. Bus events with
 * request 201 switch edit mode, which changes what a tap on an item does, and a successful delete
 * posts its own event and reloads page 1.
 */
package com.syvovio.ipp.activity.main.tianyue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged message list for message type "4", with edit mode for selecting and deleting messages.
 */

public class SystemMsgFragment extends BaseTYFragment {
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.btn_all)
    ImageView btnAll;
    @BindView(R.id.btn_del)
    ImageView btnDel;
    @BindView(R.id.edit_ll)
    LinearLayout editLl;

    /**
     * The list object the adapter holds after each page-1 load, so item taps and select-all act on
     * the rows shown.
     */
    private List<TyMsgBean.ResultBean.DataListBean> dataList;
    MsgNoticeAdapter msgNoticeAdapter;
    /**
     * 1-based page; raised before a load-more and lowered by onLoadMoreFailed when that page does
     * not arrive.
     */
    private int currentPage;
    private int pageSize;
    private String typeBig;
    /**
     * Filled by delete() and sent by delMsg(); a new list is made each time.
     */
    private List<Integer> delList;
    /**
     * Starts true, so the first select-all tap sets it to false and marks every item chosen.
     */
    private boolean isAllChoose = true;
    /**
     * True in edit mode, where a tap toggles selection instead of opening the detail screen.
     */
    private boolean isClickRead = false;

    @Override
    protected int getLayout() {
        return R.layout.fragment_ty_msg_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.main_blue));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1, so the answer replaces the whole list.
                currentPage = 1;
                getMsgData();
            }
        });

        // Message category sent with each request; it must be set before the first load at the end
        // of this method.
        typeBig = "4";
        currentPage = 1;
        pageSize = 30;
        // Events come through the main thread, so the handler can only run after this method has
        // created the adapter it uses.
        initRxBus();

        dataList = new ArrayList<>();
        msgNoticeAdapter = new MsgNoticeAdapter(R.layout.fragment_ty_msg_item, dataList);
        // Shown while the adapter has no items, for example before page 1 arrives.
        msgNoticeAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.fragment_ty_msg_empty_item, null));
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView1.addItemDecoration(new SimpleDividerDecoration(mContext, R.color.divider_color, 2, 1));
        recyclerView1.setAdapter(msgNoticeAdapter);

        msgNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isClickRead) {
                    // The position indexes dataList directly, since dataList is the adapter's own
                    // data list.
                    dataList.get(position).setIschoose(!dataList.get(position).isIschoose());
                    msgNoticeAdapter.notifyItemChanged(position);
                } else {
                    Intent intent = new Intent(mContext, MsgDetailActivity.class);
                    // The whole item goes to the detail screen, and the cast requires the bean to
                    // be Serializable at runtime.
                    intent.putExtra("item", (Serializable) dataList.get(position));
                    startActivity(intent);
                }

            }
        });

        msgNoticeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page; if it fails, onLoadMoreFailed steps back so the retry
                // repeats the same page.
                currentPage++;
                getMsgData();
            }
        }, recyclerView1);

        getMsgData();
    }

    /**
     * Fetches page currentPage. Page 1 replaces the items and later pages are added at the end,
     * and load-more is switched on or off from the server's paging numbers.
     */
    private void getMsgData() {
        Log.d("msg", "getMsgData: all");
        HashMap<String, Object> uploadMap = new HashMap<>();
        uploadMap.put("userid", AccountUtils.getInstance().getUserID(mContext));
        uploadMap.put("typeBig", typeBig);
        uploadMap.put("currentPage", currentPage);
        uploadMap.put("pageSize", pageSize);

        // Tagged with this fragment so its requests can be found or cancelled by tag.
        OkGo.<String>post(HttpConfigs.MSG_FIND)
                .tag(this)
                .upJson(new Gson().toJson(uploadMap))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog("", true);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                        // Ends the swipe spinner on every outcome, success or failure.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            TyMsgBean msgBean = JsonUtil.fromJson(response.body(), TyMsgBean.class);
                            if (msgBean != null && msgBean.getCode().equals("1000")) {
                                // A null list ends here and leaves the current items as they are.
                                // A later page is marked failed so it can be requested again.
                                if (msgBean.getResult().getDataList() == null) {
                                    onLoadMoreFailed();
                                    return;
                                }
                                if (currentPage == 1) {
                                    // Empties the old list, which the adapter still holds, then
                                    // hands both the field and the adapter the server's list.
                                    dataList.clear();
                                    dataList = msgBean.getResult().getDataList();
                                    msgNoticeAdapter.setNewData(dataList);
                                } else {
                                    // Appends to the adapter's list, which is the one dataList
                                    // refers to.
                                    msgNoticeAdapter.addData(msgBean.getResult().getDataList());
                                }
                                msgNoticeAdapter.notifyDataSetChanged();
                                // For example, with 75 items and 30 per page, page 2 gives 75 > 60
                                // and keeps load-more on; page 3 gives 75 > 90 and turns it off.
                                if (msgBean.getResult().getTotalSize() > msgBean.getResult().getCurrentPage() * msgBean.getResult().getPageSize()) {
                                    msgNoticeAdapter.setEnableLoadMore(true);
                                } else {
                                    msgNoticeAdapter.setEnableLoadMore(false);
                                }
                                // Ends the load-more spinner so the next scroll to the bottom can
                                // request again.
                                msgNoticeAdapter.loadMoreComplete();
                            } else {
                                // A non-1000 code counts as a failed page, the same as a non-200
                                // response.
                                onLoadMoreFailed();
                                showMsg("请求失败");
                            }
                        } else {
                            onLoadMoreFailed();
                            showMsg("网络故障");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onLoadMoreFailed();
                    }
                });
    }

    /**
     * Undoes the step made by the load-more listener and shows the adapter's retry state; a failed
     * page 3 sets currentPage back to 2. On page 1 there is no step to undo, so nothing changes.
     */
    private void onLoadMoreFailed() {
        if (currentPage > 1) {
            currentPage--;
            msgNoticeAdapter.loadMoreFail();
        }
    }

    private void initRxBus() {
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgEvent>() {
                    @Override
                    public void accept(@NonNull MsgEvent o) throws Exception {
                        // Request 201 switches edit mode. Type 1 shows the select/delete bar and
                        // makes taps toggle selection; type 0 hides the bar and taps open details
                        // again.
                        if (o.getRequest() == 201) {//编辑状态
                            if (o.getType() == 0) {
                                editLl.setVisibility(View.GONE);
                                msgNoticeAdapter.setEdit(false);
                                isClickRead = false;
                            } else if (o.getType() == 1) {
                                editLl.setVisibility(View.VISIBLE);
                                msgNoticeAdapter.setEdit(true);
                                isClickRead = true;
                            }
                        } else if (o.getRequest() == 202 || o.getRequest() == 207||o.getRequest()==10005) {
                            // Reloads from page 1, replacing the list.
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
                // With no items there is nothing to toggle, and the flag stays as it is.
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                // Alternates between all items chosen and none chosen, making any mixed selection
                // uniform.
                isAllChoose = !isAllChoose;
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setIschoose(!isAllChoose);
                }
                msgNoticeAdapter.notifyDataSetChanged();
                break;

            case R.id.btn_del:
                delete();
                break;

            default:
                break;
        }
    }

    /**
     * Collects the ids of the items marked chosen, as Integers, for delMsg to send.
     */
    private void delete() {
        delList = new ArrayList<>();
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isIschoose()) {
                    delList.add(Integer.valueOf(dataList.get(i).getId()));
                }
            }
        }

        delMsg();
    }

    /**
     * Sends delList to the delete endpoint; on code "1000" it announces the deletion and reloads
     * from page 1.
     */
    private void delMsg() {
        Log.d("msg", "delMsg: all");
        HashMap<String, Object> uploadMap = new HashMap<>();
        uploadMap.put("ids", delList);

        OkGo.<String>post(HttpConfigs.MSG_DEL)
                .tag(this)
                .upJson(new Gson().toJson(uploadMap))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog("", true);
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
                            if (msgBean != null && msgBean.getCode().equals("1000")) {
                                // Event 206 with type 1 is for other bus subscribers; this
                                // fragment's own handler does not react to request 206.
                                RxBus.getInstance().post(new MsgEvent<String>(206, 1, ""));
                                // Reloading page 1 brings the list in line with the server after
                                // the deletion.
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
}
