/*
 * Holds one pushed alarm message: content, devid, id and uptime. id and uptime have setters here
 * but no getters.
 */
package com.syvovio.ipp.data;

public class PushAlarmMsgInfo {
    private String content;
    private String devid;
    private String id;
    private String uptime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
}
