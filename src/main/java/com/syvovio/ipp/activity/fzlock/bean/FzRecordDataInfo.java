package com.syvovio.ipp.activity.fzlock.bean;

import java.util.List;

/** One page of a lock's records. */
public class FzRecordDataInfo {
    private List<FzRecordContentInfo> pageContent;

    public List<FzRecordContentInfo> getPageContent() {
        return pageContent;
    }
}
