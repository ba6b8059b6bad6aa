/*
 * Mutable holder for one dialogue record row: date and time strings, the request and answer text,
 * and a list of DialogueRecordMusicPlayBean entries. Each field has a getter and setter, and
 * toString quotes the strings for logging.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

import java.util.List;

public class DialogueRecordBean {
    private String date;
    private String time;
    private String requestmsg;
    private String answermsg;
    /**
     * Null until setMusicPlayBeanList is called, and the getter hands back the stored reference
     * itself, not a copy.
     */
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

    /**
     * Unset string fields print as 'null' in quotes, because concatenation turns a null reference
     * into the text null.
     */
    @Override
    public String toString() {
        return "DialogueRecordBean{" +
                "date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", requestmsg='" + requestmsg + '\'' +
                ", answermsg='" + answermsg + '\'' +
                ", musicPlayBeanList=" + musicPlayBeanList +
                '}';
    }
}
