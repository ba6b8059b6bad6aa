/*
 * Builds a discovery screen with a banner of recommended items and a paged list of category
 * sections; tapping an entry opens a detail screen or sends a play URL to the chosen speaker.
 * Network replies arrive as bridge events in onTaskDone. A token reply triggers the category
 * request, and the category reply triggers both the banner request and the first section page.
 * Section pages are fetched on a worker thread, five categories at a time, using index and
 * currentPage, and the results are posted back to the UI thread. initData builds the adapter once
 * banner data and the list buffers exist; later pages only refresh it.
 */
package com.syvovio.ipp.activity.chvoicebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.HeaderAndFooterWrapper;
import com.syvovio.ipp.activity.chvoicebox.adapter.QingTingMainRecycleAdapter;
import com.syvovio.ipp.activity.chvoicebox.qtfm.Configers;
import com.syvovio.ipp.activity.chvoicebox.qtfm.QTCategoryActivity;
import com.syvovio.ipp.activity.chvoicebox.qtfm.QTDBProgramActivity;
import com.syvovio.ipp.activity.chvoicebox.qtfm.QTHttpHelper;
import com.syvovio.ipp.activity.chvoicebox.qtfm.QTSearchActivity;
import com.syvovio.ipp.activity.chvoicebox.qtfm.QingTingController;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBCategoryResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBRecommendResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.RecommendInfoBean;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseFragment;
import com.syvovio.ipp.bridge.BridgeHandler;
import com.syvovio.ipp.bridge.BridgeListener;
import com.syvovio.ipp.bridge.BridgeTask;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.ServiceEvent;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * qingtingfm主页面
 */

public class FindFragment extends BaseFragment implements BridgeListener, BGABanner.Delegate<ImageView, String>, BGABanner.Adapter<ImageView, String> {
    private String TAG = FindFragment.class.getSimpleName();
    private RecyclerView mContent;
    private ArrayList<DBCategoryResult.DBCategoryBean> mCategories;
    /**
     * Count of section pages started; each page raises the category bound to currentPage *
     * PAGE_SIZE.
     */
    private int currentPage = 0;
    /**
     * Categories scanned per page, not sections shown: with 5, page 1 covers indices 0 to 4 and
     * page 2 covers 5 to 9, even if some of them produce no section.
     */
    private int PAGE_SIZE = 5;
    /**
     * Device that receives play URLs and is passed to the opened screens; it stays null until
     * setSpeaker is called.
     */
    private ComDevice mSpeaker;
    /**
     * Kept across pages, so each page resumes at the first category not yet fetched; once it
     * reaches mCategories.size(), scrolling loads nothing more.
     */
    private int index; //当前所遍历到的标签位置

    private List<RecommendInfoBean> bannerData;//BannerData
    /**
     * mTitles and mRecommendBeanList stay paired by position: entry i of one labels entry i of the
     * other.
     */
    private List<DBCategoryResult.DBCategoryBean> mTitles;
    private List<DBRecommendResult.RecommendBean> mRecommendBeanList;
    /**
     * Set while a section page is loading, so reaching the end of the list cannot start an
     * overlapping page.
     */
    private boolean isFreshing = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_find_qingting, container, false);
        initView(view);

        // Registering here lets onTaskDone receive the replies to the requests started in
        // onActivityCreated; onDestroyView removes it.
        BridgeHandler.getInstance().getEventDispatcher().registerListener(this);
        return view;

    }

    private void initView(View view) {
        mContent = (RecyclerView) view.findViewById(R.id.content_find);
    }

    //设置当前设备
    public void setSpeaker(ComDevice devices) {
        this.mSpeaker = devices;
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Loads each banner image URL into its item view, centre-cropped and without a fade
        // animation.
        Glide.with(getActivity())
                .load(model)
                .apply(new RequestOptions().centerCrop().dontAnimate())
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        //跳转到旗头详情
        RecommendInfoBean recommendInfoBean = bannerData.get(position);
        LogUtils.d(TAG, "recommendInfoBean=" + recommendInfoBean.toString());

        int parent_id = recommendInfoBean.getParent_info().getParent_id();

        // Opens the program screen in its "Banner" mode with the item's parent id and the current
        // speaker.
        Intent intent = new Intent();
        intent.putExtra("type", "Banner");
        intent.putExtra("parentId", parent_id);
        intent.putExtra("speaker", mSpeaker);
        intent.setClass(getActivity(), QTDBProgramActivity.class);
        startActivity(intent);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData, a page refresh or a failed page closes this dialog later.
        showProgressDialog(getString(R.string.wait_please), true);

        // Starts the request chain; the token reply continues under Configers.GET_TOKEN in
        // onHttpRequestSuccess.
        QingTingController.getInstance().getAccessToken(Configers.GET_TOKEN);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onCreateView so that bridge events stop reaching this
        // fragment once its view is gone.
        BridgeHandler.getInstance().getEventDispatcher().unregisterListener(this);

    }

    @Override
    public void onTaskDone(int event, BridgeTask t) {
        // Success and failure are routed by kind, then by each task's own event code; every other
        // event goes to onMessageNotify, which does nothing here.
        switch (event) {
            case SystemConfig.HTTP_REQUEST_SUCCESS:
                onHttpRequestSuccess((HttpRequestTask) t);
                break;
            case SystemConfig.HTTP_REQUEST_FAIL:
            case SystemConfig.HTTP_REQUEST_ERROR:
                onHttpRequestFailed((HttpRequestTask) t);
                break;
            default:
                onMessageNotify(event, (HttpRequestTask) t);
                break;
        }
    }


    protected void onHttpRequestSuccess(HttpRequestTask t) {
        if (t == null) {
            return;
        }

        // t.getEvent() is the code given when the request was made, and it tells which step of the
        // chain replied.
        switch (t.getEvent()) {
            case Configers.GET_TOKEN:
                // With the token, the media-center list and the categories are requested together;
                // only the category reply moves the chain forward here.
                QingTingController.getInstance().getMediaCenterList(Configers.MEDIA_CENTER_LIST);
                //获取标签
                QingTingController.getInstance().getDBCategories(Configers.GET_DB_CATEGORIES);
                break;
            case Configers.GET_DB_CATEGORIES:

                Object data = t.getData();
                // Cleared first, so a reply without data leaves mCategories null, and
                // getRecommendsList then treats it as nothing to load.
                mCategories = null;
                if (data != null) {
                    mCategories = ((DBCategoryResult) data).getData();
                    // The reply must hold at least two categories, because the first two are
                    // dropped and never shown.
                    mCategories.remove(0);
                    mCategories.remove(0);
                }
                //获取推荐列表
                QingTingController.getInstance().getRecommends(Configers.GET_RECOMMENDS, 0);
                getRecommendsList();
                break;
            case Configers.GET_RECOMMENDS:
                Object data1 = t.getData();
                if (data1 != null) {

                    DBRecommendResult result = (DBRecommendResult) data1;
                    // Only the first recommendation group feeds the banner; its getRecommends()
                    // items become bannerData.
                    DBRecommendResult.RecommendBean presentProgram = result.getData().get(0);
                    //获取到banner数据
                    bannerData = presentProgram.getRecommends();
                    // the sections may have come first: they are shown now
                    if (mContent.getAdapter() == null) {
                        initData();
                    }
                }

                break;

            default:

                break;
        }
    }

    protected void onHttpRequestFailed(HttpRequestTask t) {
        if (t == null) {
            return;
        }

        // Each failed step of the chain, and a failed search, shows its own toast.
        switch (t.getEvent()) {
            case Configers.GET_TOKEN:
            case Configers.GET_DB_CATEGORIES:
            case Configers.GET_RECOMMENDS:
                ToastUtil.showShortToast(R.string.get_data_fail);
                break;
            case Configers.SEARCH:
                ToastUtil.showShortToast(R.string.search_fail);
                break;
            default:
                break;
        }
    }

    protected void onMessageNotify(int event, HttpRequestTask t) {
    }


    /**
     * 获取推荐列表信息
     */
    private synchronized void getRecommendsList() {

        // Does nothing while a page is loading or before any categories have arrived; an empty
        // category list also ends paging.
        if (isFreshing || null == mCategories || mCategories.size() == 0)
            return;
        // The buffers are created once and after that only appended to, so their presence tells
        // initData that paging has started.
        if (null == mRecommendBeanList)
            mRecommendBeanList = new ArrayList<>();
        if (null == mTitles)
            mTitles = new ArrayList<>();

        if (!isProgressDialogShow()) {
            showProgressDialog(getString(R.string.wait_please), true);
        }
        // Set on the calling thread before the worker starts, so a second call made in between is
        // refused.
        isFreshing = true;


        Thread getRecommeds = new Thread(new Runnable() {
            @Override
            public void run() {
                List<DBCategoryResult.DBCategoryBean> pageTitles = new ArrayList<>();
                List<DBRecommendResult.RecommendBean> pageBeans = new ArrayList<>();
                try {
                    isFreshing = true;
                    // Raising currentPage raises the upper bound. For example, with index at 5,
                    // currentPage going from 1 to 2 fetches indices 5 to 9, stopping early at the
                    // end of the list.
                    currentPage++;

                    while (index < currentPage * PAGE_SIZE && index < mCategories.size()) {
                        LogUtils.d(TAG, "index:" + index + ",currentPage:" + currentPage + ",mCategory.size():" + mCategories.size());
                        // A blocking fetch for each category, which is why the loop runs off the
                        // UI thread.
                        DBRecommendResult recommeds = QingTingController.getInstance().getRecommeds(mCategories.get(index).getSection_id());

                        // Only results with at least two groups are shown, using the second group
                        // as the section; other categories are skipped but still advance index.
                        if (recommeds.getData().size() > 1) {
                            //获取到推荐节目名称和数据
                            pageTitles.add(mCategories.get(index));
                            pageBeans.add(recommeds.getData().get(1));
                        }
                        index++;
                    }
                    // The page is gathered in local lists and handed over in one step, so the
                    // shared lists change only on the UI thread.
                    showPage(pageTitles, pageBeans, false);


                } catch (Exception e) {
                    e.printStackTrace();
                    // After an exception, the categories fetched so far are still shown, with an
                    // error toast. index was not advanced past the failing category, so the next
                    // page retries it.
                    showPage(pageTitles, pageBeans, true);
                } finally {
                    LogUtils.d(TAG, "refresh end, index:" + index + ",currentPage:" + currentPage);
                    // Cleared even after a failure, so that scrolling can request another page.
                    isFreshing = false;
                }

            }
        });

        getRecommeds.start();

    }

    private void showPage(final List<DBCategoryResult.DBCategoryBean> titles, final List<DBRecommendResult.RecommendBean> beans, final boolean failed) {
        // The screen may have closed while the page loaded.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appended on the UI thread in matching order, which keeps titles and sections
                // paired.
                mTitles.addAll(titles);
                mRecommendBeanList.addAll(beans);
                if (failed) {
                    dismissProgressDialog();
                    ToastUtil.showShortToast(R.string.get_data_fail);
                }
                // With no adapter yet, the list is built now; initData returns early if banner
                // data is still missing. Otherwise the existing adapter is told to redraw.
                if (mContent == null || mContent.getAdapter() == null)
                    initData();
                else {//更新数据
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void notifyDataSetChanged() {
        // Posted to the UI thread so any caller can use it; it also closes the progress dialog
        // opened by getRecommendsList.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                mContent.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置适配器，展示数据
     */

    private synchronized void initData() {
        // Returns until banner data exists and getRecommendsList has created both buffers; the
        // list may be built empty first and filled by later pages.
        if (mTitles == null || mRecommendBeanList == null || bannerData == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                dismissProgressDialog();
                List<String> imageList = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                // Thumbnails and captions for the banner, taken in bannerData order.
                for (RecommendInfoBean recommendInfoBean : bannerData) {
                    imageList.add(recommendInfoBean.getThumb());
                    titles.add(recommendInfoBean.getTitle());
                }

                QingTingMainRecycleAdapter adapter = new QingTingMainRecycleAdapter(getActivity(), mTitles, mRecommendBeanList);
                adapter.setOnClickedListener(new QingTingMainRecycleAdapter.OnClickListener() {

                    @Override
                    public void onClicked(final boolean isTitleClicked, final int position, Object bean) {
                        LogUtils.d(TAG, "isTitleClicked-->" + isTitleClicked + ",position--->" + position + ",bean--->" + bean);
                        if (isTitleClicked) {
                            //所有分类界面
                            Intent intent = new Intent(getActivity(), QTCategoryActivity.class);
                            intent.putExtra("speaker", mSpeaker);
                            // The full category list is passed together with the id and name of
                            // the tapped category.
                            intent.putParcelableArrayListExtra("category", mCategories);
                            DBCategoryResult.DBCategoryBean dbCategoryBean = (DBCategoryResult.DBCategoryBean) bean;
                            intent.putExtra("currentId", dbCategoryBean.getId());
                            intent.putExtra("currentName", dbCategoryBean.getName());
                            startActivity(intent);

                        } else {

                            //将节目播放地址发送到音箱
                            RecommendInfoBean recommendInfoBean = (RecommendInfoBean) bean;

                            // Items without media details cannot be played, so only a toast is
                            // shown.
                            if (recommendInfoBean.getDetail() == null || recommendInfoBean.getDetail().getMediainfo() == null) {
                                ToastUtil.showShortToast("敬请期待");
                                return;
                            }

                            // The play URL joins the HTTP header, the content domain, a slash and
                            // the first bitrate's file path, then appends the device and client id
                            // parameters.
                            String dbPath = QTHttpHelper.getInstance().getHTTP_HEADER() + QingTingController.getInstance().getDBDomain()
                                    + "/" + recommendInfoBean.getDetail().getMediainfo().getBitrates_url().get(0).getFile_path()
                                    + "&deviceid=YOUR_DEVICE_ID&clientid=YOUR_CLIENT_ID";

                            LogUtils.d(TAG, "Path--->" + dbPath);

                            // A speaker is required to send to; without one, only a toast is
                            // shown.
                            if (null == mSpeaker) {
                                ToastUtil.showShortToast("参数错误");
                                return;
                            }

                            //节目名
                            String dbProgram = recommendInfoBean.getDetail().getTitle();
                            // Sends the URL and the program title to the speaker's device id.
                            QingTingController.getInstance().sendURLToSpeaker(Configers.SEND_URL_TO_SPEAKER, mSpeaker.getComDeviceId(),
                                    2, dbPath, null, dbProgram, ServiceEvent.SEND_URL_TO_SPEAKER);

                        }

                    }
                });

                mContent.setLayoutManager(new LinearLayoutManager(getActivity()));

                // The banner layout is added as a header around the section adapter, so it scrolls
                // together with the list.
                HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
                View layout_banner = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null, false);
                BGABanner bannerFind = (BGABanner) layout_banner.findViewById(R.id.banner_find);
                LinearLayout layout_search = (LinearLayout) layout_banner.findViewById(R.id.find_search);
                wrapper.addHeaderView(layout_banner);
                // From here on getAdapter() is non-null, which makes showPage and the
                // GET_RECOMMENDS branch refresh the list instead of building it again.
                mContent.setAdapter(wrapper);//为了展示banner数据
                wrapper.notifyDataSetChanged();

                // This fragment supplies the banner images through fillBannerItem and the clicks
                // through onBannerItemClick.
                bannerFind.setAdapter(FindFragment.this);
                bannerFind.setData(imageList, titles);
                bannerFind.setDelegate(FindFragment.this);
                mContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // The next page loads only when scrolling has stopped, no page is loading,
                        // categories remain and the list cannot move further down.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && !isFreshing && index < mCategories.size()) {
                            //参数为1表示是否对竖直方向的下方监听,返回值false表示到达边界
                            if (!mContent.canScrollVertically(1)) {
                                LogUtils.d(TAG, "reach the end!!!!!!!!!!");
                                getRecommendsList();
                            }
                        }
                    }

                });

                // Tapping the search box opens the search screen with the category list.
                layout_search.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        //点击了搜索框，跳转到搜索页面
                        Intent intent = new Intent(getActivity(), QTSearchActivity.class);
                        intent.putParcelableArrayListExtra("category", mCategories);
                        startActivity(intent);

                    }
                });
            }
        });

    }

    @Override
    public void onDetach() {
        // Closes any progress dialog that is still open when the fragment leaves its activity.
        dismissProgressDialog();
        super.onDetach();
    }
}
