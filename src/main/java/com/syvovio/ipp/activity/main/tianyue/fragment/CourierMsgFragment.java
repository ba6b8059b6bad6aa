/*
 * Shows one category of messages as a paged list loaded from the server, with pull-to-refresh,
 * load-more and a select-and-delete mode. initView builds the adapter and listeners and requests
 * page one. Refresh, load-more and bus events all set currentPage and call getMsgData, which
 * replaces the list on page one and appends on later pages. Edit mode is switched from outside by
 * bus request 201 and recorded in isClickRead, which changes what tapping an item does. Deleting
 * collects the ids of chosen items, posts them, announces the change on the bus and reloads from
 * page one.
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
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourierMsgFragment extends BaseTYFragment {


    MsgNoticeAdapter msgNoticeAdapter;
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
     * Backing list shared with msgNoticeAdapter; every page-one load replaces it with the server's
     * list, and each element carries its own selection flag.
     */
    private List<TyMsgBean.ResultBean.DataListBean> dataList;
    private String typeBig;
    /**
     * Select-all toggle state; it starts true so that the first press selects every item.
     */
    private boolean isAllChoose = true;
    /**
     * Page number sent with each list request; load-more raises it before the request, and
     * loadMoreFailed lowers it again on failure.
     */
    private int currentPage;
    private int pageSize;
    /**
     * True only while edit mode is on, as set by bus request 201; item taps then toggle selection
     * instead of opening details.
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
                // Resetting to page one makes the response replace the list rather than append to
                // it.
                currentPage = 1;
                getMsgData();
            }
        });


        // typeBig is the category sent with every list request; pageSize asks for 30 items per
        // page.
        typeBig = "3";
        currentPage = 1;
        pageSize = 30;
        initRxBus();

        //公告列表适配器
        dataList = new ArrayList<>();
        msgNoticeAdapter = new MsgNoticeAdapter(R.layout.fragment_ty_msg_item, dataList);
        // The adapter shows this view while the list has no items.
        msgNoticeAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.fragment_ty_msg_empty_item, null));
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView1.addItemDecoration(new SimpleDividerDecoration(mContext, R.color.divider_color, 2, 1));
        recyclerView1.setAdapter(msgNoticeAdapter);
        msgNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (isClickRead) {
                    dataList.get(position).setIschoose(!dataList.get(position).isIschoose());
                    msgNoticeAdapter.notifyItemChanged(position);
                } else {
                    Intent intent = new Intent(mContext, MsgDetailActivity.class);
                    // The item is passed under the key "item"; the cast throws ClassCastException
                    // unless the bean implements Serializable.
                    intent.putExtra("item", (Serializable) dataList.get(position));
                    startActivity(intent);
                }
            }
        });
        msgNoticeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request so the response is appended;
                // loadMoreFailed undoes this on error.
                currentPage = currentPage + 1;
                getMsgData();
            }
        }, recyclerView1);

        getMsgData();

    }


    /**
     * 获取消息列表数据
     */
    private void getMsgData() {
        Log.d("msg", "getMsgData: all");
        // The request body is the JSON of these four entries: user id, category, page and page
        // size.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AccountUtils.getInstance().getUserID(mContext));
        map.put("typeBig", typeBig);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        // The request is tagged with this fragment, so OkGo can cancel it by that tag.
        OkGo.<String>post(HttpConfigs.MSG_FIND)
                .tag(this)
                .upJson(new Gson().toJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog("", true);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network errors roll back a load-more page; a failed page-one load
                        // changes nothing.
                        loadMoreFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                        // onFinish runs after both success and error, so the spinner and the
                        // refresh indicator are always cleared.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            TyMsgBean tyMsgBean = JsonUtil.fromJson(response.body(), TyMsgBean.class);
                            // Only code "1000" counts as success; a null parse or any other code
                            // counts as a failed request.
                            if (tyMsgBean != null && tyMsgBean.getCode().equals("1000")) {


                                // A null list leaves the shown items as they were.
                                if (tyMsgBean.getResult().getDataList() == null) {
                                    msgNoticeAdapter.loadMoreComplete();
                                    return;
                                }

                                // Page one swaps in the server's list, while later pages are
                                // appended to the items already shown.
                                if (currentPage == 1) {
                                    dataList.clear();
                                    dataList = tyMsgBean.getResult().getDataList();
                                    msgNoticeAdapter.setNewData(dataList);
                                } else {
                                    msgNoticeAdapter.addData(tyMsgBean.getResult().getDataList());
                                }

                                msgNoticeAdapter.notifyDataSetChanged();

                                // Load-more stays on while items remain beyond the pages already
                                // fetched; for example, totalSize 75 at page 2 of 30 gives 75 > 60
                                // and stays on, while at page 3 it gives 75 > 90 and turns off.
                                if ((tyMsgBean.getResult().getTotalSize() > tyMsgBean.getResult().getCurrentPage() * tyMsgBean.getResult().getPageSize())) {
                                    msgNoticeAdapter.setEnableLoadMore(true);
                                } else {
                                    msgNoticeAdapter.setEnableLoadMore(false);

                                }
                                // Ends the adapter's current loading state so that a later
                                // load-more can fire.
                                msgNoticeAdapter.loadMoreComplete();

                            } else {
                                showMsg("请求失败");
                                loadMoreFailed();
                            }
                        } else {
                            showMsg("网络故障");
                            loadMoreFailed();
                        }

                    }
                });
    }

    private void loadMoreFailed() {
        // Only load-more requests are rolled back; if moving from page 2 to 3 fails, currentPage
        // returns to 2, so the next load-more asks for page 3 again.
        if (currentPage > 1) {
            currentPage = currentPage - 1;
            msgNoticeAdapter.loadMoreFail();
        }
    }


    private void initRxBus() {

        // Events are observed on the main thread because the handlers touch views and the adapter.
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgEvent>() {
                               @Override
                               public void accept(@io.reactivex.annotations.NonNull MsgEvent event) throws Exception {

                                   // Request 201 switches edit mode: type 0 leaves it and hides
                                   // the edit bar, type 1 enters it, and any other type is
                                   // ignored.
                                   if (event.getRequest() == 201) {
                                       if (event.getType() == 0) {
                                           editLl.setVisibility(View.GONE);
                                           msgNoticeAdapter.setEdit(false);
                                           isClickRead = false;
                                       } else if (event.getType() == 1) {
                                           editLl.setVisibility(View.VISIBLE);
                                           msgNoticeAdapter.setEdit(true);
                                           isClickRead = true;
                                       }

                                   } else if (event.getRequest() == 202 || event.getRequest() == 207 || event.getRequest() == 10005) {
                                       // These requests reload the list from page one.
                                       currentPage = 1;
                                       getMsgData();
                                   }

                               }
                           }
                ));
    }


    @OnClick({R.id.btn_all, R.id.btn_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_all:

                // With no items there is nothing to select, so the toggle state is left unchanged.
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                // Each press flips the state and sets every flag to its opposite; from the initial
                // true, the first press gives false and selects all items, and the second press
                // clears them.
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
     * Ids of the chosen items; each delete over a non-empty list rebuilds it.
     */
    private List<Integer> delList;

    private void delete() {

        // Collects the id of every item whose selection flag is set, then sends them in one
        // request.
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
        Map<String, Object> map = new HashMap<>();
        // The body is a JSON object whose "ids" key holds the chosen ids.
        map.put("ids", delList);
        OkGo.<String>post(HttpConfigs.MSG_DEL)
                .tag(this)
                .upJson(new Gson().toJson(map))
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
                        // Cleared here as well, since a delete may run while a refresh is showing.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            BaseResult baseResult = JsonUtil.fromJson(response.body(), BaseResult.class);
                            if (baseResult != null && baseResult.getCode().equals("1000")) {

                                // Posts request 204, type 1 on the bus, then reloads from page
                                // one.
                                RxBus.getInstance().post(new MsgEvent<String>(204, 1, ""));

                                // After a successful delete, the list is reloaded from page one so
                                // the removed items disappear.
                                currentPage = 1;
                                getMsgData();
                            } else {
                                // A failed delete leaves the list and the selection flags as they
                                // were.
                                showMsg("请求失败");
                            }
                        } else {
                            showMsg("网络故障");
                        }
                    }
                });
    }


}
