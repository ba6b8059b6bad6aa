/*
 * Holds the answer half of one dialogue record on the detail page: the reply text in ouput and a
 * list of DialogueRecordMusicInfo items. toString prints both for logging.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

import java.util.List;

/**
 * @描述     智能音响-对话记录-详情页-应答数据类
 */

public class DialogueRecordAnswerInfo {
    private List<DialogueRecordMusicInfo> list;
    private String ouput ;      // 应答文字

    public List<DialogueRecordMusicInfo> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference without copying it, so later edits to that list show
     * through getList.
     */
    public void setList(List<DialogueRecordMusicInfo> list) {
        this.list = list;
    }

    public String getOuput() {
        return ouput;
    }

    public void setOuput(String ouput) {
        this.ouput = ouput;
    }

    @Override
    public String toString() {
        return "DialogueRecordAnswerInfo{" +
                "list=" + list +
                ", ouput='" + ouput + '\'' +
                '}';
    }
}
