/*
 * Keeps one process-wide list of lock history records, so the history screen can store a fetched
 * page and read it back later. The single instance is created on the first getInstance call and
 * reused after that.
 */
package com.syvovio.ipp.activity.fzlock.cachemanager;

import com.syvovio.ipp.activity.fzlock.bean.FzRecordContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 数据缓存cache管理
 */

public class FzDataCacheManager {
    private List<FzRecordContentInfo> fzRecordList = new ArrayList<>();
    private static FzDataCacheManager Instance;

    private FzDataCacheManager() {
    }

    public List<FzRecordContentInfo> getFzRecordList() {
        // Returns the stored list itself, so callers that clear or add to it change the cached
        // contents directly.
        return fzRecordList;
    }

    public void setFzRecordList(List<FzRecordContentInfo> fzRecordList) {
        this.fzRecordList = fzRecordList;
    }

    public static FzDataCacheManager getInstance() {
        if (Instance == null) {
            Instance = new FzDataCacheManager();
        }
        return Instance;
    }
}
