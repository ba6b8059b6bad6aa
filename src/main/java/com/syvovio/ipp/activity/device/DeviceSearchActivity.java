/*
 * Searches the app's device list by keyword and keeps a saved history of past keywords. initView
 * binds the views, initListener wires the search, clear and back buttons, and initData loads the
 * saved history and attaches both RecyclerView adapters, whose click callbacks lead back into
 * goSearchDevice or to the device detail screen. A search moves its keyword to the head of the
 * history, writes the history back to preferences, then refills mResultList by matching the
 * keyword against every device from DeviceController. The button handlers use mHistoryList and
 * both adapters, which exist only once initData has run.
 */
package com.syvovio.ipp.activity.device;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.adapter.SearchHistoryRecycleAdapter;
import com.syvovio.ipp.activity.device.adapter.SearchResultRecycleAdapter;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;
import com.syvovio.ipp.bean.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @des: 设备搜索界面
 */

public class DeviceSearchActivity extends BaseAppCompatActivity {

    private final String TAG = "DeviceSearchActivity";

    private Toolbar mToolbar;
    private EditText mEtInput;
    private TextView mSearch;       // 搜索按钮
    private TextView mClear;        // 清空按钮
    private ImageView mBack;        // 返回按钮

    /**
     * Shared by reference with mHistoryRecycleAdapter, so edits here appear on screen after
     * notifyDataSetChanged; the adapter shows only its first five entries.
     */
    private ArrayList<String> mHistoryList;         // 设备名历史搜索记录
    private SearchHistoryRecycleAdapter mHistoryRecycleAdapter;
    private RecyclerView mHistoryRv;                // 历史搜索列表
    private TextView mHistoryTitle;                 // 搜索历史列表标题

    /**
     * Filled in place by searchDevice and handed to mResultRecycleAdapter, so the adapter always
     * reads the latest matches.
     */
    private ArrayList<ComDevice> mResultList;       // 搜索结果
    private SearchResultRecycleAdapter mResultRecycleAdapter;
    private RecyclerView mResultRv;                 // 搜索结果列表

    @Override
    protected void initView() {
        mHistoryRv = (RecyclerView) findViewById(R.id.device_search_rv_history);
        mHistoryTitle = (TextView) findViewById(R.id.search_history_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar2);
        mEtInput = (EditText) findViewById(R.id.smart_toolbar_search);
        mSearch = (TextView) findViewById(R.id.toolbar_search);
        mClear = (TextView) findViewById(R.id.toolbar_clear);
        mBack = (ImageView) findViewById(R.id.toolbar_back);
        mResultRv = (RecyclerView) findViewById(R.id.search_result_rv);

    }

    @Override
    protected void initListener() {
        // 点击搜索按钮监听
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of spaces counts as empty and starts no
                // search.
                String keyWord = mEtInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    return;
                }
                goSearchDevice(keyWord);
            }
        });

        // 点击清空按钮监听
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The in-memory list, the on-screen list and the saved key are all cleared
                // together, so the history stays empty after the page is reopened.
                mHistoryList.clear();
                mHistoryRecycleAdapter.notifyDataSetChanged();
                SPUtils.getInstance("changhongipp").remove("search_list");
            }
        });

        // 点击返回按钮监听
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 搜索历史
        Set<String> set = SPUtils.getInstance("changhongipp").getStringSet("search_list");
        // Copying the saved set into an ArrayList gives a list that can be edited, with items in
        // the set's iteration order rather than the order they were searched.
        mHistoryList = new ArrayList(new HashSet(set));
        mHistoryRecycleAdapter = new SearchHistoryRecycleAdapter(this, mHistoryList);
        mHistoryRv.setLayoutManager(new LinearLayoutManager(this));
        mHistoryRv.setAdapter(mHistoryRecycleAdapter);

        // 搜索结果
        mResultList = new ArrayList<>();
        mResultRecycleAdapter = new SearchResultRecycleAdapter(this, mResultList);
        mResultRv.setLayoutManager(new LinearLayoutManager(this));
        mResultRv.setAdapter(mResultRecycleAdapter);

        mHistoryRecycleAdapter.setClickListener(new SearchHistoryRecycleAdapter.IonItemClick() {
            @Override
            public void click(int position, String content) {
                // The position is the row's index in mHistoryList, which works because the adapter
                // shows that same list from index 0.
                goSearchDevice(position, content);
            }
        });

        mResultRecycleAdapter.setClickListener(new SearchResultRecycleAdapter.IonItemClick() {
            @Override
            public void click(ComDevice comDevice) {
                // Tapping a result passes the chosen device to DeviceInfoSkip, which opens its
                // detail page.
                DeviceInfoSkip.getInstance().goDeviceDetail(DeviceSearchActivity.this, comDevice);
            }
        });
    }

    /**
     * 点击历史搜索记录前往搜索设备
     *
     * @param position 位置
     * @param content  内容
     */
    private void goSearchDevice(int position, String content) {
        // The tapped entry is removed by index first; the keyword overload then finds no copy to
        // remove and puts the keyword back at index 0. For example, tapping "tv" at position 3
        // moves it to position 0.
        mHistoryList.remove(position);
        mEtInput.setText(content);
        // The cursor is placed after the last character so the user can keep typing onto the
        // keyword.
        mEtInput.setSelection(content.length());
        goSearchDevice(content);
    }

    /**
     * 搜索设备
     *
     * @param keyWord 关键字
     */
    private void goSearchDevice(String keyWord) {
        // 如果原历史搜索记录含有该条记录，则从历史记录里移除
        if (mHistoryList.contains(keyWord)) {
            // Removing an earlier copy keeps each keyword in the list only once, so it moves to
            // the front instead of appearing twice.
            mHistoryList.remove(keyWord);
        }

        // 搜索该设备
        searchDevice(keyWord);

        // 添加新的搜索记录到搜索历史列表，
        mHistoryList.add(0, keyWord);
        // The whole list is saved as a set, replacing the previous one; the set holds no
        // duplicates because each keyword appears only once in the list.
        SPUtils.getInstance("changhongipp").put("search_list", new HashSet(mHistoryList));

        mHistoryRecycleAdapter.notifyDataSetChanged();
    }


    /**
     * 设备搜索（遍历设备列表）
     *
     * @param keyWord 关键字
     */
    private void searchDevice(String keyWord) {
        // initData already creates this list; the null branch still gives the adapter a list to
        // read.
        if (mResultList == null) {
            mResultList = new ArrayList<>();
        } else {
            mResultList.clear();
        }
        // Points the adapter back at mResultList so that the filled list below is the one it
        // draws.
        mResultRecycleAdapter.setList(mResultList);

        // 遍历设备列表
        List<ComDevice> mAllList = DeviceController.getInstance().getAllDevice();
        for (ComDevice device : mAllList) {
            // A device is added once if any of these six non-null fields contains the keyword. The
            // match is case-sensitive, so "Lamp" matches the nickname "Desk Lamp" but not "desk
            // lamp".
            if ((device.getComDeviceName() != null && device.getComDeviceName().contains(keyWord)) ||
                    (device.getComDeviceType() != null && device.getComDeviceType().contains(keyWord)) ||
                    (device.getName() != null && device.getName().contains(keyWord)) ||
                    (device.getNickname() != null && device.getNickname().contains(keyWord)) ||
                    (device.getProductname() != null && device.getProductname().contains(keyWord)) ||
                    (device.getComDeviceSharedName() != null && device.getComDeviceSharedName().contains(keyWord))) {
                mResultList.add(device);
            }
        }
        // The result list is shown even with no matches; the adapter then draws a single
        // empty-result row.
        mResultRv.setVisibility(View.VISIBLE);
        mResultRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_search;
    }
}
