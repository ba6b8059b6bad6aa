/*
 * Shows a channel list filtered by a main category and a sub-category, each chosen from one shared
 * drop-down popup. initData reads the speaker, starting category id and category list from the
 * Intent, then requests that category's sub-categories and the first channel page. Results return
 * through onHttpRequestSuccess, keyed by event id, and failures go through handleFail. Picking a
 * different category or sub-category resets to page 1 and replaces the list, while scrolling to
 * the bottom requests the next page and appends it. Tapping a channel opens an on-demand or live
 * program screen by its type, passing the speaker along.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.QTAllChannelsResultAdapter;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.AllChannelsResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBCategoryResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBSubCategoryResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.QTChannel;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 蜻蜓FM的分类列表界面；
 */
public class QTCategoryActivity extends BaseActivity {

    private final String TAG = QTSearchActivity.class.getSimpleName();

    private ComDevice mSpeaker;

    private ImageView mType_iv;
    private ImageView mSubType_iv;
    private TextView mType_tv;
    private TextView mSubType_tv;
    private RecyclerView mContentList;

    /**
     * Popup positions index this list directly, so it must stay in the same order as stringData
     * when main categories are shown.
     */
    private ArrayList<DBCategoryResult.DBCategoryBean> mCategoryList;//主类别列表
    /**
     * Null until the first successful GET_SUB_CATEGORY result; showPopupWindow returns early on
     * null, so the sub-type drop-down shows nothing before then.
     */
    private List<DBCategoryResult.DBCategoryBean> mSubCategoryList;//子类别列表

    /**
     * Defaults to 0 when the Intent has no "currentId"; the sub-category id 0 matches the "all"
     * entry added at the front of the sub-category list.
     */
    private int mCurrentCategoryId;//当前选取的分类id(type)
    private int mCurrentSubCategoryId;//当前选取的子分类id(subtype)

    /**
     * True while a channel request is in flight; the scroll listener asks for no further page
     * while it is set, and both success and failure of GET_ALL_CHANNEL clear it.
     */
    private boolean isFreshing;
    /**
     * Page number sent with the next channel request; raised before a load-more request and
     * lowered again if that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * Decides whether the next channel result replaces the list (set after a filter change) or is
     * appended (cleared after a bottom scroll).
     */
    private boolean shouldClear;

    private boolean isShowingType;//当前展开分类列表是主类别还是子类别。true为主类别，false为子类别
    /**
     * Created once on first use and reused for both drop-downs.
     */
    private PopupWindow popupWindow;
    /**
     * Labels shown in the popup; the popup's ArrayAdapter holds this same list object.
     */
    private List<String> stringData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qtcategory);
        initView();
        initData();
    }

    public void initView(){
        mType_tv = findViewById(R.id.category_type);
        mSubType_tv = findViewById(R.id.category_subtype);
        mType_iv = findViewById(R.id.category_type_arrow);
        mSubType_iv = findViewById(R.id.category_subtype_arrow);

        mContentList = findViewById(R.id.category_content);
    }



    private void initData() {
        mSpeaker = (ComDevice) getIntent().getSerializableExtra("speaker");
        mCurrentCategoryId = getIntent().getIntExtra("currentId", 0);
        mCategoryList = getIntent().getParcelableArrayListExtra("category");
        String name = getIntent().getStringExtra("currentName");
        mType_tv.setText(name);

        // Inserting at index 0 shifts every received category one position, so popup position 0
        // selects this added entry.
        mCategoryList.add(0, new DBCategoryResult.DBCategoryBean(5, "电台"));
        // The dialog is dismissed when the channel result arrives or when either request fails.
        showProgressDialog(getString(R.string.wait_please), true);
        QingTingController.getInstance().getSubCategories(Configers.GET_SUB_CATEGORY, mCurrentCategoryId);

        // Sub-category id is still 0 and the page still 1, so the first request loads page 1 of
        // the whole category.
        getContentList();
    }


    /**
     * A null view is ignored; the two header cases toggle the shared popup between main and
     * sub-category lists.
     */
    public void onClick(View v){
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.category_back://退出
                finish();
                break;

            case R.id.category_search://搜索
                Intent intent = new Intent(this, QTSearchActivity.class);
                intent.putParcelableArrayListExtra("category", mCategoryList);
                startActivity(intent);

                break;

            case R.id.category_type_layout:
                // Closes only if the open popup is already showing main categories; otherwise the
                // shared popup is refilled with main categories, even while it shows
                // sub-categories.
                if (popupWindow != null && popupWindow.isShowing() && isShowingType) {
                    dismissPopupWindow();
                } else {
                    showPopupWindow(v, mCategoryList);
                    // Set after the popup opens; the item listener reads it at click time to know
                    // which list a position refers to.
                    isShowingType = true;
                    mSubType_iv.setImageResource(R.drawable.icon_arrow_down);
                    mType_iv.setImageResource(R.drawable.icon_arrow_up);
                }

                break;

            case R.id.category_subtype_layout:
                // Mirror of the main-category case, for the sub-category list.
                if (popupWindow != null && popupWindow.isShowing() && !isShowingType) {
                    dismissPopupWindow();
                } else {
                    showPopupWindow(v, mSubCategoryList);
                    isShowingType = false;
                    mType_iv.setImageResource(R.drawable.icon_arrow_down);
                    mSubType_iv.setImageResource(R.drawable.icon_arrow_up);
                }

                break;
        }
    }



    @Override
    protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
        if (httpRequestTask == null) {
            return;
        }
        switch (httpRequestTask.getEvent()) {
            case Configers.GET_SUB_CATEGORY:
                DBSubCategoryResult result = (DBSubCategoryResult) httpRequestTask.getData();
                if (result.getData() != null && result.getData().size() > 0) {

                    // Takes the values of the first group as the sub-category list, then puts an
                    // "all" entry with id 0 at position 0 so that choosing it sends sub-category
                    // id 0.
                    mSubCategoryList = result.getData().get(0).getValues();
                    mSubCategoryList.add(0, new DBCategoryResult.DBCategoryBean(0, getString(R.string.all_type)));
                } else {
                    // On an empty result the previous sub-category list is kept and only a toast
                    // is shown.
                    MyToast.makeText(getResources().getString(R.string.get_data_fail), true, true).show();
                }

                break;

            case Configers.GET_ALL_CHANNEL:
                dismissProgressDialog();
                // Clearing the flag lets the scroll listener request the next page; a null result
                // leaves the list unchanged.
                isFreshing = false;
                AllChannelsResult r = (AllChannelsResult) httpRequestTask.getData();
                if (r != null) {
                    showChannels(r.getData());
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask httpRequestTask) {
        super.onHttpRequestError(httpRequestTask);

        // Error and failure callbacks share the same per-event cleanup.
        handleFail(httpRequestTask);
    }



    @Override
    protected void onHttpRequestFailed(HttpRequestTask httpRequestTask) {
        super.onHttpRequestError(httpRequestTask);

        handleFail(httpRequestTask);
    }

    private void handleFail(HttpRequestTask httpRequestTask) {
        if (httpRequestTask == null) {
            return;
        }

        switch (httpRequestTask.getEvent()) {
            case Configers.GET_SUB_CATEGORY:
                // A sub-category failure only dismisses the dialog; any earlier sub-category list
                // stays in use.
                dismissProgressDialog();
                break;
            case Configers.GET_ALL_CHANNEL:
                // Lets the scroll listener ask for the same page again.
                isFreshing = false;
                // The page never drops below 1. Example: a failed request for page 3 sets it back
                // to 2, so the next bottom scroll asks for 3 again.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                dismissProgressDialog();
                break;
        }
    }




    /*
    展示分类的列表弹出框
     */
    private void showPopupWindow(View parentView, List<DBCategoryResult.DBCategoryBean> data) {
        // Null or empty data shows no popup.
        if (data == null || data.size() == 0) {
            return;
        }

        // Refilled in place rather than replaced, because the ArrayAdapter built on the first call
        // keeps this same list object.
        if (stringData == null) {
            stringData = new ArrayList<>();
        } else {
            stringData.clear();
        }
        for (DBCategoryResult.DBCategoryBean bean:data) {
            stringData.add(bean.getName());
        }

        // Popup, list and item listener are built only on the first call; later calls reuse them.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_list, null);
            ListView listView = contentView.findViewById(R.id.ppw_content_list);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stringData));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (isShowingType) {
                        // Picking the label already shown triggers no reload; the position indexes
                        // mCategoryList because stringData was filled from it in the same order.
                        if (!mType_tv.getText().equals(stringData.get(position))) {
                            // A new main category starts again at page 1, replaces the list,
                            // resets the sub-category to "all" (id 0) and fetches both its
                            // sub-categories and its first channel page.
                            mCurrentPage = 1;
                            shouldClear = true;
                            mCurrentCategoryId = mCategoryList.get(position).getId();
                            mCurrentSubCategoryId = 0;
                            QingTingController.getInstance().getSubCategories(Configers.GET_SUB_CATEGORY, mCurrentCategoryId);
                            getContentList();//刷新内容列表
                            mSubType_tv.setText(R.string.all_type);//设置次级分类
                        }
                        mType_tv.setText(stringData.get(position));
                    } else {
                        if (!mSubType_tv.getText().equals(stringData.get(position))) {//刷新内容列表
                            mCurrentPage = 1;
                            shouldClear = true;
                            // Only the sub-category changes; the main category id is kept for the
                            // new request.
                            mCurrentSubCategoryId = mSubCategoryList.get(position).getId();
                            getContentList();
                        }
                        mSubType_tv.setText(stringData.get(position));
                    }
                    // Dismissing fires the dismiss listener, which resets both arrows to point
                    // down.
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(contentView);
            // Fully transparent background.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mType_iv.setImageResource(R.drawable.icon_arrow_down);
                    mSubType_iv.setImageResource(R.drawable.icon_arrow_down);
                }
            });
        } else {
            // stringData was refilled above, so the existing adapter only needs to be notified.
            ListView lv = popupWindow.getContentView().findViewById(R.id.ppw_content_list);
            ((ArrayAdapter)lv.getAdapter()).notifyDataSetChanged();
        }
        // Shown under the tapped header, offset 10 pixels down.
        popupWindow.showAsDropDown(parentView, 0, 10);
    }


    private void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }



    /*
    刷新内容列表，根据类别id和子类别id请求网络数据
     */
    private void getContentList() {
        // Set before the request goes out, so the scroll listener cannot start a second one for
        // the same page.
        isFreshing = true;
        QingTingController.getInstance().getAllChannels(Configers.GET_ALL_CHANNEL, mCurrentCategoryId, mCurrentSubCategoryId, mCurrentPage, Configers.PAGE_SIZE);
    }

    private void showChannels(List<QTChannel> qtChannels) {
        // An empty or null page adds nothing; the current items are removed only when shouldClear
        // is set.
        if (qtChannels == null || qtChannels.size() == 0) {
            //搜索不到结果
            if (shouldClear && mContentList.getAdapter() != null) {
                QTAllChannelsResultAdapter emptyAdapter = (QTAllChannelsResultAdapter) mContentList.getAdapter();
                emptyAdapter.getData().clear();
                emptyAdapter.notifyDataSetChanged();
            }
            return;
        }
        // The first non-empty page builds the adapter, layout manager and scroll listener once;
        // every later page takes the else branch.
        if (mContentList.getAdapter() == null) {
            final QTAllChannelsResultAdapter adapter = new QTAllChannelsResultAdapter(this, qtChannels);
            adapter.setOnItemClieckedListener(mListener);

            mContentList.setLayoutManager(new LinearLayoutManager(this));
            mContentList.setAdapter(adapter);
            mContentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Loads more only when scrolling has stopped, no request is pending and the
                    // list cannot scroll further down, meaning its end is reached.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !isFreshing && !mContentList.canScrollVertically(1)) {//到达底部,可以增加获取新一页数据
                        LogUtils.d(TAG, "reach the end!!!!!!!!!!");
                        mCurrentPage ++;
                        // The next page is appended, not used to replace the list.
                        shouldClear = false;
                        getContentList();
                    }
                }
            });

        } else {
            QTAllChannelsResultAdapter adapter = (QTAllChannelsResultAdapter) mContentList.getAdapter();
            List<QTChannel> data = adapter.getData();
            // Example: after a new sub-category is picked, page 1 replaces the items; after a
            // bottom scroll, page 2 is added after them.
            if (shouldClear) {
                data.clear();
            }
            data.addAll(qtChannels);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Chooses the next screen by channel type and hands it the tapped channel and the speaker.
     */
    private QTAllChannelsResultAdapter.OnItemClickedListener mListener = new QTAllChannelsResultAdapter.OnItemClickedListener() {
        @Override
        public void onClicked(QTChannel item, int index) {
            LogUtils.d(TAG, "QTChannel:" + item.getType() + "-------->" + index);
            Intent intent;
            // Only on-demand albums and live channels open a screen; a channel of any other type
            // does nothing.
            switch (item.getType()) {
                case Configers.SEARCH_TYPE_CO:
                    // On-demand album channels open the program list screen for that album.
                    intent = new Intent(QTCategoryActivity.this, QTDBProgramActivity.class);
                    intent.putExtra("item", item);
                    intent.putExtra("speaker", mSpeaker);
                    startActivity(intent);
                    break;

                case Configers.SEARCH_TYPE_CL:
                    // Live channels open the live program screen.
                    intent = new Intent(QTCategoryActivity.this, QTDTProgramActivity.class);
                    intent.putExtra("item", item);
                    intent.putExtra("speaker", mSpeaker);
                    startActivity(intent);
                    break;
            }
        }
    };
}
