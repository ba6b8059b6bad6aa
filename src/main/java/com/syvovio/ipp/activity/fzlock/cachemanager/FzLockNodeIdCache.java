/*
 * Keeps two lists of lock node ids in one shared instance that is created on first use. The
 * accessors for the main list lock on that instance, and the temporary list's accessors take no
 * lock.
 */
package com.syvovio.ipp.activity.fzlock.cachemanager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 门锁 nodeId 缓存
 */

public class FzLockNodeIdCache {
    private List<Integer> nodeIdList = new ArrayList<>();
    private List<Integer> nodeIdTempList = new ArrayList<>();
    private static FzLockNodeIdCache Instance;

    private FzLockNodeIdCache() {
    }

    public static FzLockNodeIdCache getInstance() {
        if (Instance == null) {
            Instance = new FzLockNodeIdCache();
        }
        return Instance;
    }

    public synchronized List<Integer> getNodeIdList() {
        // Hands out the live list, so the lock covers only reading or swapping the reference, not
        // what callers later do with the list.
        return nodeIdList;
    }

    public synchronized void setNodeIdList(List<Integer> nodeIdList) {
        this.nodeIdList = nodeIdList;
    }

    public List<Integer> getNodeIdTempList() {
        return nodeIdTempList;
    }

    public void setNodeIdTempList(List<Integer> nodeIdTempList) {
        this.nodeIdTempList = nodeIdTempList;
    }
}
