/*
 * Shows the paged list of community notices (typeBig "1"), with pull-to-refresh, load-more and an
 * edit mode for selecting and deleting items. initView builds dataList and the adapter that shares
 * it, subscribes to the event bus and loads page 1. getMsgData replaces the list on page 1 and
 * appends to it on later pages. Bus event 201 switches edit mode, while 202, 207 and 10005 reload
 * from page 1; 202 is what AllMsgFragment posts after deleting. A delete here posts 203, which
 * AllMsgFragment listens for, and then reloads this list.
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

public class CommunityMsgFragment extends BaseTYFragment {
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    MsgNoticeAdapter msgNoticeAdapter;
    /**
     * 1-based page index. Load-more raises it before the request, and onPageLoadFailed lowers it
     * when that request fails.
     */
    private int currentPage;
    private int pageSize;
    private String typeBig;//1 社区通知
    /**
     * Created in initView before the adapter and shared with it. The page-1 branch of getMsgData
     * swaps in the server's list and passes the same object to setNewData, so the positions used
     * by taps and delete match the rows shown.
     */
    private List<TyMsgBean.ResultBean.DataListBean> dataList;
    private List<Integer> delList;
    @BindView(R.id.btn_all)
    ImageView btnAll;
    @BindView(R.id.btn_del)
    ImageView btnDel;
    @BindView(R.id.edit_ll)
    LinearLayout editLl;
    /**
     * Select-all toggle. It starts as true, so the first press marks every item chosen.
     */
    private boolean isAllChoose = true;
    /**
     * Set by bus event 201. When true, tapping a row toggles its chosen flag instead of opening
     * the detail screen.
     */
    private boolean isClickRead = false;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.main_blue));
        // Pulling down restarts paging at page 1, so the next response replaces the list rather
        // than extending it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getMsgData();
            }
        });
        typeBig = "1";
        currentPage = 1;
        pageSize = 30;
        initRxBus();

        dataList = new ArrayList<>();
        // The adapter gets dataList itself, so appending through addData also grows the field.
        msgNoticeAdapter = new MsgNoticeAdapter(R.layout.fragment_ty_msg_item, dataList);
        msgNoticeAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.fragment_ty_msg_empty_item, null));
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        recyclerView1.addItemDecoration(new SimpleDividerDecoration(mContext, R.color.divider_color, 2, 1));
        recyclerView1.setAdapter(msgNoticeAdapter);
        msgNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // In edit mode the tap flips the row's chosen flag and redraws only that position.
                if (isClickRead) {
                    dataList.get(i).setIschoose(!dataList.get(i).isIschoose());
                    msgNoticeAdapter.notifyItemChanged(i);
                } else {
                    Intent intent = new Intent(mContext, MsgDetailActivity.class);
                    intent.putExtra("item", dataList.get(i));
                    startActivity(intent);
                }
            }
        });
        // Runs when the end of the list is reached with load-more enabled; the incremented page
        // makes getMsgData append.
        msgNoticeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                getMsgData();
            }
        }, recyclerView1);
        getMsgData();
    }

    private void getMsgData() {
        Log.d("msg", "getMsgData: all");
        Map<String, Object> param = new HashMap<>();
        param.put("userid", AccountUtils.getInstance().getUserID(mContext));
        // typeBig "1" limits the query to community notices. The body looks like {"userid":…,
        // "typeBig":"1", "currentPage":1, "pageSize":30}.
        param.put("typeBig", typeBig);
        param.put("currentPage", currentPage);
        param.put("pageSize", pageSize);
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
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            TyMsgBean msgBean = JsonUtil.fromJson(response.body(), TyMsgBean.class);
                            if (msgBean != null && msgBean.getCode().equals("1000")) {
                                // A null list ends paging and leaves the current rows untouched,
                                // also on a refresh.
                                if (msgBean.getResult().getDataList() == null) {
                                    msgNoticeAdapter.loadMoreEnd();
                                    return;
                                } else if (currentPage == 1) {
                                    // Clears the previous list, then points the field and the
                                    // adapter at the same new list.
                                    dataList.clear();
                                    dataList = msgBean.getResult().getDataList();
                                    msgNoticeAdapter.setNewData(dataList);
                                } else {
                                    msgNoticeAdapter.addData(msgBean.getResult().getDataList());
                                }
                                msgNoticeAdapter.notifyDataSetChanged();
                                // Load-more stays on while totalSize exceeds currentPage ×
                                // pageSize from the response. A total of 40 at page 1 of size 30
                                // gives 40 > 30, so another page is allowed; at page 2, 40 > 60
                                // fails and load-more is switched off.
                                if (msgBean.getResult().getTotalSize() > (msgBean.getResult().getCurrentPage() * msgBean.getResult().getPageSize())) {
                                    msgNoticeAdapter.setEnableLoadMore(true);
                                } else {
                                    msgNoticeAdapter.setEnableLoadMore(false);
                                }
                                msgNoticeAdapter.loadMoreComplete();
                            } else {
                                // Non-"1000" codes, unparsable bodies and non-200 statuses all
                                // take the same rollback path as a network error.
                                showMsg("请求失败");
                                onPageLoadFailed();
                            }
                        } else {
                            showMsg("网络故障");
                            onPageLoadFailed();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onPageLoadFailed();
                    }
                });
    }

    /**
     * Undoes a failed load-more, so the next attempt asks for the same page, and shows the
     * adapter's failed footer. A page-1 failure keeps page 1 and the old rows.
     */
    private void onPageLoadFailed() {
        if (currentPage > 1) {
            currentPage--;
            msgNoticeAdapter.loadMoreFail();
        }
    }

    private void initRxBus() {
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MsgEvent>() {
            @Override
            public void accept(@NonNull MsgEvent msgEvent) throws Exception {
                // Type 1 shows the edit bar and turns on tap-to-select but keeps each item's
                // existing chosen flag. Type 0 hides the bar and makes taps open details again.
                if (msgEvent.getRequest() == 201) {
                    if (msgEvent.getType() == 0) {
                        editLl.setVisibility(View.GONE);
                        msgNoticeAdapter.setEdit(false);
                        isClickRead = false;
                    } else if (msgEvent.getType() == 1) {
                        editLl.setVisibility(View.VISIBLE);
                        msgNoticeAdapter.setEdit(true);
                        isClickRead = true;
                    }
                } else if (msgEvent.getRequest() == 202 || msgEvent.getRequest() == 207 || msgEvent.getRequest() == 10005) {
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
                // The flag is flipped before use, and items get its opposite. The first press
                // makes it false and chooses every item; the next press makes it true and clears
                // them.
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

    private void delete() {
        // Collects the ids of the chosen items. If none is chosen, the empty list is still sent.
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
        // Posted to the delete endpoint as {"ids":[…]}.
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
                            // On success, posts 203 so AllMsgFragment reloads, then refreshes this
                            // list from page 1. On failure only a message is shown.
                            if (msgBean != null && msgBean.getCode().equals("1000")) {
                                RxBus.getInstance().post(new MsgEvent<>(203,1,""));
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
