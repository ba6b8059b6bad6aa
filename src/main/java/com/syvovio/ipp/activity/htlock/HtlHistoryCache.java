/*
 * Process-wide holder for the last loaded history list, created lazily through Holder. It keeps
 * the caller's list reference, and clear() empties that list in place.
 */
package com.syvovio.ipp.activity.htlock;

import java.util.List;

public class HtlHistoryCache {
    private List<HistoryBean> mList;

    public List<HistoryBean> getList() {
        return mList;
    }

    public void setList(List<HistoryBean> list) {
        mList = list;
    }

    public void clear() {
        if (mList != null) mList.clear();
    }

    private HtlHistoryCache() {
    }

    public static HtlHistoryCache getInstantce() {
        return Holder.sCache;
    }

    private static class Holder {
        private static final HtlHistoryCache sCache = new HtlHistoryCache();
    }
}
