/*
 * Wraps the result of a dialogue record query: total carries a count and results holds the
 * DialogueRecordDetailInfo entries, and toString prints the two together.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

import java.util.List;

/**
 * @描述     智能音响-对话记录-请求数据类
 */

public class DialogueRecordResultInfo {
    /**
     * Set separately from results and never checked against results.size(). It stays 0 when unset.
     */
    private int total;    // 总条数
    private List<DialogueRecordDetailInfo> results;    // 结果数据

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DialogueRecordDetailInfo> getResults() {
        return results;
    }

    public void setResults(List<DialogueRecordDetailInfo> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "DialogueRecordResultInfo{" +
                "total=" + total +
                ", results=" + results +
                '}';
    }
}
