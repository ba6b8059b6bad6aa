/*
 * Mutable holder for the dialogue record page, with the same date, time, request, answer and music
 * list fields as DialogueRecordBean plus recordBeanList of DialogueRecordBean rows. It has getters
 * and setters only. Unlike the other classes it has no toString override, so printing it shows the
 * default class name and hash.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

import java.util.List;

/**
 * @描述 智能音响-对话记录页面
 */

public class DialogueRecordListBean {
    private String date;
    private String time;
    /**
     * Stores whatever list reference the setter receives, and nothing here keeps it in step with
     * the top-level date, time or message fields.
     */
    private List<DialogueRecordBean> recordBeanList;
    private String requestmsg;
    private String answermsg;
    private List<DialogueRecordMusicPlayBean> musicPlayBeanList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<DialogueRecordBean> getRecordBeanList() {
        return recordBeanList;
    }

    public void setRecordBeanList(List<DialogueRecordBean> recordBeanList) {
        this.recordBeanList = recordBeanList;
    }

    public String getRequestmsg() {
        return requestmsg;
    }

    public void setRequestmsg(String requestmsg) {
        this.requestmsg = requestmsg;
    }

    public String getAnswermsg() {
        return answermsg;
    }

    public void setAnswermsg(String answermsg) {
        this.answermsg = answermsg;
    }

    public List<DialogueRecordMusicPlayBean> getMusicPlayBeanList() {
        return musicPlayBeanList;
    }

    public void setMusicPlayBeanList(List<DialogueRecordMusicPlayBean> musicPlayBeanList) {
        this.musicPlayBeanList = musicPlayBeanList;
    }
}
