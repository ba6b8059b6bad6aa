/*
 * Shows the operation history of one lock, taken from the device passed in the launching intent.
 * On creation it empties the shared record cache and asks the controller for the first page of
 * records. The success callback stores that page in the cache and posts a message whose handler
 * calls refreshUi, which wraps each cached record for the shared adapter. After confirmation, the
 * edit button sends a clear request, and its success callback empties both the cache and the
 * wrapped list before redrawing. Both requests carry the lock id built from the device and the
 * current access token.
 */
package com.syvovio.ipp.activity.fzlock.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.fzlock.FzAccountUtils;
import com.syvovio.ipp.activity.fzlock.FzLockController;
import com.syvovio.ipp.activity.fzlock.bean.FzGetRecordListResult;
import com.syvovio.ipp.activity.fzlock.bean.FzRecordContentInfo;
import com.syvovio.ipp.activity.fzlock.cachemanager.FzDataCacheManager;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Desc: 门锁历史记录
 */

public class FzLockHistoryRecordActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = FzLockHistoryRecordActivity.class.getSimpleName();
    private Context context = FzLockHistoryRecordActivity.this;
    private ListView recordListView;
    private FzLockHistoryRecordAdapter recordAdapter;
    private ImageView backIv;
    private TextView editTv;
    private LinearLayout bottomLayout;

    private CheckBox allSelectedCb;
    private TextView allSelectedTv, deleteTv, noRecordTv;

    private ComDevice comDevice;
    private String lockDevId;

    /**
     * Paging values for the record request: only page 0 is ever requested, so at most 100 records
     * are loaded.
     */
    private static final int PAGE_INDEX = 0;
    private static final int PAGE_SIZE = 100;

    private Handler mHandler;
    /**
     * The handler reacts only to this message code and ignores any other.
     */
    private static final int GET_RECORD_SUCCESS_MSG = 1;

    /**
     * Wrapped rows handed to the adapter; refreshUi only appends to it, and the clear path empties
     * it first.
     */
    private List<RecordInfo> recordInfoList = new ArrayList<>();
    private Boolean checkFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fzlock_history_record_activity);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        checkFlag = false;
        bottomLayout.setVisibility(View.GONE);
        super.onDestroy();
    }

    public void initView() {
        backIv = (ImageView) findViewById(R.id.fzlock_history_record_back);
        backIv.setOnClickListener(this);
        editTv = (TextView) findViewById(R.id.fzlock_history_record_config);
        editTv.setOnClickListener(this);

        recordListView = (ListView) findViewById(R.id.fzlock_record_listview);

        bottomLayout = (LinearLayout) findViewById(R.id.fzlock_history_record_bottom);
        allSelectedCb = (CheckBox) findViewById(R.id.fzlock_history_record_bottom_allselected_cb);
        allSelectedTv = (TextView) findViewById(R.id.fzlock_history_record_bottom_allselected_tv);
        deleteTv = (TextView) findViewById(R.id.fzlock_history_record_bottom_delete);
        allSelectedTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);

        noRecordTv = (TextView) findViewById(R.id.fzlock_listempty_tv);
    }

    public void initData() {
        // Handler() with no looper binds to the thread running onCreate, which is the main thread,
        // so a redraw triggered from a network callback runs where views may be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == GET_RECORD_SUCCESS_MSG) {
                    refreshUi();
                }
            }
        };
        // The adapter is a single shared instance, so it keeps the application Context of the one
        // passed on its first creation.
        recordAdapter = FzLockHistoryRecordAdapter.getRecordAdapterInstance(context);
        Intent intent = getIntent();
        if (intent != null) {
            // The device is read as a Serializable extra named DeviceItem; if the intent or the
            // extra is missing, comDevice stays null.
            comDevice = (ComDevice) intent.getSerializableExtra("DeviceItem");
        }
        // Joins linker and device id with a slash, e.g. linker "A1" and id "7" give "A1/7".
        // Without a device, lockDevId stays null and is sent that way.
        if (comDevice != null)
            lockDevId = comDevice.getLinker() + "/" + comDevice.getComDeviceId();
        // The shared cache is not tied to one lock, so it is emptied and the records are fetched
        // again. Event 60004 routes the reply to the record branch below.
        FzDataCacheManager.getInstance().setFzRecordList(new ArrayList<FzRecordContentInfo>());
        // The cache was just replaced by an empty list, so this check falls through to the request
        // branch.
        if (FzDataCacheManager.getInstance().getFzRecordList() != null && FzDataCacheManager.getInstance().getFzRecordList().size() > 0) {
            refreshUi();
        } else {
            LogUtils.d(TAG, "应用缓存记录列表为空");
            // The reply arrives in onHttpRequestSuccess under the same event constant.
            FzLockController.getInstance().getRecordList(FzLockEvent.FZLOCK_GET_RECORDLIST, lockDevId, PAGE_INDEX, PAGE_SIZE, FzAccountUtils.getInstance().getFzTokenData().getAccess_token());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fzlock_history_record_back:
                finish();
                break;
            case R.id.fzlock_history_record_config:
                // Clearing is offered only when rows are shown; otherwise a toast says there is no
                // history.
                if (recordInfoList != null && recordInfoList.size() != 0) {
                    IppDialogFactory.getInstance().showCustomDialog(context, getString(R.string.confirm_clear_record), getString(R.string.cancel),
                            getString(R.string.confirm), new OnSingleClickListener() {

                                @Override
                                protected void onSingleClick(View v) {
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            }, new OnSingleClickListener() {

                                @Override
                                protected void onSingleClick(View view) {
                                    // The dialog closes before the clear request is sent, and the
                                    // list is emptied only once the server reports success.
                                    IppDialogFactory.getInstance().dismissDialog();
                                    clearRecord();
                                }
                            });
                } else {
                    MyToast.makeText(getString(R.string.nohistory_record), true, true).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        // Events other than the two handled below are ignored.
        int event = task.getEvent();
        switch (event) {
            case FzLockEvent.FZLOCK_GET_RECORDLIST:
                FzGetRecordListResult fzGetRecordListResult = (FzGetRecordListResult) task.getData();
                LogUtils.d(TAG, "获取记录成功");
                if (fzGetRecordListResult != null) {
                    LogUtils.d(TAG, "门锁记录==" + fzGetRecordListResult.toString());
                    LogUtils.d(TAG, "PageContent size==" + fzGetRecordListResult.getData().getPageContent().size());
                    // This loop only logs each record, with its creation time read as epoch
                    // milliseconds and formatted in the device's default time zone. It does not
                    // change the list.
                    for (FzRecordContentInfo fzRecordInfo : fzGetRecordListResult.getData().getPageContent()) {
                        long timestamp = fzRecordInfo.getCreateTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String date = sdf.format(new Date(timestamp));
                        String content = fzRecordInfo.getContext();
                        LogUtils.d(TAG, "操作记录是：" + date + content);
                    }
                    LogUtils.d(TAG, "云端获取的记录列表 size1 =" + fzGetRecordListResult.getData().getPageContent().size());
                    // The page list object itself becomes the cache, so clearing the cache later
                    // clears this list too.
                    FzDataCacheManager.getInstance().setFzRecordList(fzGetRecordListResult.getData().getPageContent());
                    LogUtils.d(TAG, "云端获取的记录列表 size2 =" + fzGetRecordListResult.getData().getPageContent().size());
                    LogUtils.d(TAG, "应用缓存记录列表 size =" + FzDataCacheManager.getInstance().getFzRecordList().size());
                    // The redraw is posted to the main-thread handler instead of being called from
                    // this callback.
                    Message msg = Message.obtain();
                    msg.what = GET_RECORD_SUCCESS_MSG;
                    mHandler.sendMessage(msg);
                } else {
                    LogUtils.d(TAG, "fzGetRecordListResult is null");
                }
                break;
            case FzLockEvent.FZLOCK_CLEAR_RECORD:
                LogUtils.d(TAG, "清空记录成功");
                // Clears the cached list in place; the size check skips this when the list is
                // already empty.
                if (FzDataCacheManager.getInstance().getFzRecordList() != null && FzDataCacheManager.getInstance().getFzRecordList().size() > 0) {
                    FzDataCacheManager.getInstance().getFzRecordList().clear();
                }
                LogUtils.d(TAG, "清空记录成功后的本地记录列表size=" + FzDataCacheManager.getInstance().getFzRecordList().size());
                // recordInfoList must be emptied before refreshUi, which only appends. With the
                // cache now empty, refreshUi adds nothing and shows the empty-state text.
                recordInfoList.clear();
                refreshUi();
                break;
        }
    }

    public void refreshUi() {
        // Wraps every cached record in a RecordInfo and appends it. The adapter then receives this
        // same list object, so later changes to recordInfoList reach the adapter.
        for (FzRecordContentInfo fzRecordInfo : FzDataCacheManager.getInstance().getFzRecordList()) {
            RecordInfo recordInfo = new RecordInfo();
            recordInfo.setRecordContentInfo(fzRecordInfo);
            recordInfoList.add(recordInfo);
        }
        recordAdapter.setmList(recordInfoList);
        recordAdapter.notifyDataSetChanged();
        // Setting the adapter again after the notify makes the list view bind to it.
        recordListView.setAdapter(recordAdapter);

        // The empty-state text is only ever made visible here; nothing in this class hides it
        // again.
        if (recordInfoList == null || recordInfoList.size() == 0) {
            noRecordTv.setVisibility(View.VISIBLE);
        }
    }

    public void clearRecord() {
        // Only sends the request; the screen changes in the clear-record success branch.
        FzLockController.getInstance().clearHistoryRecord(FzLockEvent.FZLOCK_CLEAR_RECORD, lockDevId, FzAccountUtils.getInstance().getFzTokenData().getAccess_token());
    }
}
