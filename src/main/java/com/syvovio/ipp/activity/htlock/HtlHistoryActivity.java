/*
 * Shows a lock's event history in a WebView page, taken from a memory cache, then a per-handle
 * disk cache, and otherwise from the device through the SDK. A cached list is used only when its
 * first and last entries match the newest and oldest positions of the device's current history
 * window. Otherwise initData requests the newest entries. Each SDK event 14 then reaches
 * getMoreData, which turns the reply into beans, pushes them to the page and requests the next
 * older page through getHistory until the oldest position is reached. At that point the full list
 * goes into both caches.
 */
package com.syvovio.ipp.activity.htlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.ixnezo.utils.LogHelp.LogHelp;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveHistory;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveHistoryItem;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives SDK events for its own handle only between onStart and onStop, so history paging only
 * advances while the activity is started.
 */
public class HtlHistoryActivity extends MyBaseActivity implements WukitEventHandler {
    private static final String TAG = "HtlHistoryActivity";

    AllKit acKit;
    int handle;
    // 上次请求的起始索引
    private int index;
    RfHtlInfo mHtl;

    /**
     * Raw SDK items in the order they were accepted, kept alongside their beans.
     */
    List<ClibRfSlaveHistoryItem> mList = new ArrayList<>();
    /**
     * Every bean accepted so far, newest first. It is locked on itself because fiter reads it from
     * the JavaScript bridge thread while SDK callbacks append to it.
     */
    List<HistoryBean> mHisList = new ArrayList<>();
    /**
     * Beans accepted from the latest reply only. It is cleared at the start of each getMoreData
     * and sent to the page as the increment.
     */
    List<HistoryBean> mTmpList = new ArrayList<>(3);
    /**
     * Set once the oldest position of the window has been fetched and both caches written.
     */
    private boolean getOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the intent carries extras, which both go() overloads supply.
        handle = getIntent().getExtras().getInt("handle", 0);
        if (BaseApplication.getInstance().getHtSdk() instanceof AllKit)
            acKit = BaseApplication.getInstance().getHtSdk();
        // Registered before loadUrl so the page can reach myNative from its first load.
        webView.addJavascriptInterface(this, "myNative");
        webView.loadUrl("file:///android_asset/html/device/htl_lock_history.html");

        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // init calls the page's nativeAdd and nativeAddSingle functions, so it waits until
                // the page has finished loading.
                init();
            }
        });
    }



    @Override
    protected void onStart() {
        super.onStart();
        BaseApplication.getInstance().getHtSdk().registerEvent(0, 99, handle, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(400, 499, handle, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(600, 699, handle, this);
    }

    private void init() {
        // Lookup order is the process-wide memory cache, then preferences, then the device, and
        // either cached list must still pass verifyCache.
        List<HistoryBean> cache = HtlHistoryCache.getInstantce().getList();
        if (cache == null || cache.size() == 0) {
            Log.e(TAG, "没有内存缓存");
            String dsikCache = getDiskCache();
            if (TextUtils.isEmpty(dsikCache)) {
                Log.e(TAG, "没有disk缓存");
                initData();
            } else {
                // Unchecked cast of the Gson result; a null or empty list falls back to fetching
                // from the device.
                List<HistoryBean> disk = (List<HistoryBean>) JsonUtil.fromJson(dsikCache, new TypeToken<List<HistoryBean>>() {
                }.getType());
                if (disk == null || disk.size() == 0) {
                    Log.e(TAG, "解析为空");
                    initData();
                } else {
                    // Promoted to the memory cache before verifying; if the list proves stale,
                    // verifyCache clears it again.
                    HtlHistoryCache.getInstantce().setList(disk);
                    verifyCache(disk);
                }
            }
        } else {
            verifyCache(cache);
        }

    }

    /**
     * Uses a cached list only while it still spans the device's whole current window; otherwise it
     * empties the memory cache and refetches.
     */
    private void verifyCache(List<HistoryBean> cache) {
        if (isNearest(cache)) {
            // 缓存最新
            Log.e(TAG, "缓存最新");
            synchronized (mHisList) {
                mHisList.addAll(cache);
            }
            // Serializes the memory cache's list, which both callers have set to the very list
            // passed in.
            String str = JsonUtil.toJson(HtlHistoryCache.getInstantce().getList());
            LogUtils.i(TAG, "缓存::cache" + str);
            webView.loadUrl("javascript:nativeAdd('" + str + "')");
        } else {
            Log.e(TAG, "缓存过时");
            // clear() empties the shared list object in place, the same object init handed to this
            // method.
            HtlHistoryCache.getInstantce().clear();
            initData();
        }
    }

    /**
     * True when the first entry's index is index_current and the last entry's is index_current -
     * max_count + 1. Example: index_current 100 and max_count 50 need first 100 and last 51; the
     * entries in between are not checked.
     */
    private boolean isNearest(List<HistoryBean> list) {
        if (list == null || list.size() == 0) return false;
        int a = list.get(0).getIndex();
        int b = list.get(list.size() - 1).getIndex();
        RfHtlInfo info = acKit.rfHtlGetInfo(handle);
        return a == info.history.index_current && b == info.history.index_current - info.history.max_count + 1;
    }

    private void initData() {
        mHtl = acKit.rfHtlGetInfo(handle);
        LogUtils.i(TAG, "初始化get::-------------------------------------");
        LogUtils.i(TAG, "初始化finish::-------------------------------------");
        // Starts two positions below the newest, clamped to the oldest valid position. Example:
        // index_current 100, max_count 50 gives max(98, 51) = 98, while with max_count 2 the floor
        // 99 wins.
        index = (mHtl.history.index_current - 2) < (mHtl.history.index_current - mHtl.history.max_count + 1) ?
        (mHtl.history.index_current - mHtl.history.max_count + 1) : (mHtl.history.index_current - 2);
        LogUtils.i(TAG, "get index:" + index + "::-------------------------------------");
        int ret = 0;
        // Nothing is read here; the reply is read in getMoreData when callback receives event 14.
        ret = acKit.rshtlHistoryReq(handle, index);
        if (ret != 0) {
            LogUtils.e(TAG, "获取失败+code:" + ret);
        }
    }

    /**
     * Only logs the latest alarm. record_time is in seconds, and -1 replaces the formatted time
     * with fixed text.
     */
    private void upAlarm() {
        LogUtils.i(TAG, "报警信息 start::=================================");
        mHtl = acKit.rfHtlGetInfo(handle);
        String record_time = "推送消息： 类型：" + mHtl.alarm.type + "：：" + mHtl.alarm.value;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LogUtils.d("mHtl.alarm.record_time", mHtl.alarm.record_time + "");
        String alarmTime = simpleDateFormat.format(new Long(mHtl.alarm.record_time).longValue() * 1000);
        if (mHtl.alarm.record_time == -1) {
            alarmTime = "未获取到";
        }
        record_time += "时间：" + alarmTime;
        LogUtils.i(TAG, record_time);
        LogUtils.i(TAG, "报警信息 end::===================================");
    }

    /**
     * Handles one reply: items[i] sits at absolute position history.index + i, and walking i
     * downward appends entries newest first, matching mHisList's order.
     */
    private void getMoreData() {
        mHtl = acKit.rfHtlGetInfo(handle);

        mTmpList.clear();
        if (mHtl.history.items != null) {
            for (int i = mHtl.history.items.length - 1; i > -1; i--) {
                addList(mHtl.history.items[i], mHtl.history.index + i);
            }
            // When every item was a duplicate, this returns before the page update, the next
            // request and the cache write.
            if (mTmpList.size() == 0) {
                return;
            }
            // The page receives both the new slice and the whole list.
            webView.loadUrl("javascript:nativeAddSingle('" + JsonUtil.toJson(mTmpList)+ "','" + JsonUtil.toJson(mHisList)+"')");
        }
        // Keeps paging backward while this reply started above the window's oldest position,
        // index_current - max_count + 1.
        if (mHtl.history.index > mHtl.history.index_current - mHtl.history.max_count + 1) {
            getHistory();
        } else {
            getOver = true;
            String his = JsonUtil.toJson(mHisList);
            LogUtils.i(TAG, "获取完成: str:"+his);

            // 缓存json字串
            HtlHistoryCache.getInstantce().setList(mHisList);
            // The memory cache now references mHisList itself, while the disk copy is a JSON
            // snapshot keyed by handle.
            setDiskCache(his);
        }
    }

    /**
     * Converts one SDK item into a HistoryBean tagged with its absolute position, then appends it
     * unless an equal bean, by HistoryBean.equals, is already listed.
     */
    private void addList(ClibRfSlaveHistoryItem item, int index) {
        String date;
        int stamp = item.timestamp;
        // Timestamps below this cutoff get the unsynchronised-time text instead of a date. A value
        // exactly at the cutoff gets a date, but the later strict check gives it no day divider.
        if (stamp < 1485878400) {
            date = getString(R.string.network_exception_time_unsync);
        } else {
            date = TimeTool.getLongDate(stamp * 1000L);
        }

        // Seconds are widened to long before multiplying by 1000, so the milliseconds cannot
        // overflow int.
        HistoryBean his = new HistoryBean(item.type, item.value, date, item.timestamp * 1000L);
        if (stamp > 1485878400) {
            his.setTimeDivide(TimeTool.getShortMD((stamp) * 1000L));
        }
        // For type 5, other than value 0x50, the low bytes of value and ex_value form a 16-bit
        // word whose low 12 bits are the id. Example: value 0x10 and ex_value 0x05 give 0x1005, so
        // id 5 and the label "ID05 ".
        if (item.type == 5 && item.value != 0x50) {
            int tmp = ((item.value << 8) & 0xff00);
            tmp |= (item.ex_value & 0xff);
            int id = (short) tmp;
            id = id&0xfff;
            String sId = "ID" + String.format("%02d", id) + " ";
            his.setId(sId);
        }
        his.setIndex(index);
        // Locked because fiter iterates mHisList from the JavaScript bridge thread.
        synchronized (mHisList) {
            if (!mHisList.contains(his)) {
                mHisList.add(his);
                mTmpList.add(his);
                mList.add(item);
            }
        }
    }

    /**
     * Logging aid that dumps the window counters and every item. The id it logs is the
     * sign-extended 16-bit word without the 12-bit mask.
     */
    private void printLog() {
        ClibRfSlaveHistory history = mHtl.history;
        LogUtils.i(TAG, "index:" + history.index + "|max_count:" + history.max_count + "|index_current:" + history.index_current);
        if (mHtl.history.items == null) {
            LogUtils.i(TAG, "item::kong");
        } else {
            for (ClibRfSlaveHistoryItem item : mHtl.history.items) {
                int timestamp = item.timestamp;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeString = simpleDateFormat.format(new Long(timestamp).longValue() * 1000);
                if (timestamp == -1) {
                    timeString = getString(R.string.unreached);
                }
                LogUtils.i(TAG, "item::时间:" + timeString + "是否有效:" + item.valid + "事件类型:" + item.type
                        + "事件值:" + item.value + "ex_type:" + item.ex_type + "ex_value:" + item.ex_value);
                int tmp = ((item.value << 8) & 0xff00);
                tmp |= (item.ex_value & 0xff);
                int id = (short) tmp;
                LogUtils.i(TAG, "createId:" + id);
            }
        }
    }

    /**
     * Requests the next older page, three positions below the last reply's start and clamped to
     * the oldest position. Example: a reply at 98 with oldest 51 requests 95, and a reply at 53
     * requests 51. It relies on getMoreData having just refreshed mHtl.
     */
    public void getHistory() {
        index = (mHtl.history.index - 3) < (mHtl.history.index_current - mHtl.history.max_count + 1) ?
        (mHtl.history.index_current - mHtl.history.max_count + 1) : (mHtl.history.index - 3);
        LogUtils.i(TAG, "get index:" + index + "::-------------------------------------");
        int ret = acKit.rshtlHistoryReq(handle, index);

        if (ret != 0) {
            LogUtils.e(TAG, "获取失败+code:" + ret);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the three registrations from onStart.
        BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);
    }



    public void setDiskCache(String jsonString) {
        // Activity-private preferences keyed by the handle's decimal string; apply() writes
        // asynchronously.
        getPreferences(Context.MODE_PRIVATE).edit().putString("" + handle, jsonString).apply();
    }

    public String getDiskCache() {
        // init treats the empty default as having no disk cache.
        return getPreferences(Context.MODE_PRIVATE).getString("" + handle, "");
    }

    @JavascriptInterface
    public void goBack() {
        finish();
    }

    @JavascriptInterface
    public void fiter(long start, long end, int type) {

        final List<HistoryBean> filtered = new ArrayList<>();
        synchronized (mHisList) {
        for (int i = 0; i < mHisList.size(); i++) {
            HistoryBean bean = mHisList.get(i);
            if (bean.getTimestamp() < end && bean.getTimestamp() > start) {
                if (type == 7) {
                    filtered.add(bean);
                } else if (type == 6) {
                    if (bean.getType() != 5) {
                        filtered.add(bean);
                    }
                } else if (type == 5) {
                    if (bean.getType() == 5) {
                        filtered.add(bean);
                    }
                } else if (bean.getValue() == type && bean.getType() == 5) {
                    filtered.add(bean);
                }
            }
        }
        }
        // The WebView must be touched on the UI thread, while this method runs on the JavaScript
        // bridge thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str = JsonUtil.toJson(filtered);
                webView.loadUrl("javascript:update('" + str + "')");
                filtered.clear();
            }
        });

    }

    @Override
    public void callback(int cmd, int arg1, int arg2) {
        LogHelp.logDebug("xxxddd control event " + cmd);
        switch (cmd) {
            case 14:
                getMoreData();
                break;
            case 15:
                upAlarm();
                break;
            case 4:
                LogUtils.i(TAG, "UE_MODIFY");
                break;
            default:
                break;
        }
    }

    /**
     * Launch helper; the lock's handle is the only extra the activity reads.
     */
    public static void go(Activity activity, ComDevice htlData) {
        go(activity, htlData.getHandle());
    }

    public static void go(Activity activity, int handle) {
        Intent intent = new Intent();
        intent.setClass(activity, HtlHistoryActivity.class);
        intent.putExtra("handle", handle);
        activity.startActivity(intent);
    }
}
