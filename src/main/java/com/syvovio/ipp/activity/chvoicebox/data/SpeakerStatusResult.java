/*
 * Envelope for one speaker status reply: code, productid, devid and msg as strings, with the
 * nested status object mapped to SpeakerStatusBean. Each field has a getter and setter, and
 * toString prints them all, using SpeakerStatusBean.toString for the status part.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

/**
 * @描述 智能音响-音响状态
 */

public class SpeakerStatusResult {

    /**
     * code : 0
     * status : {"devstate":0,"lightlevel":46,"bluetooth":1,"tts":true,"playmode":1,"lightcolor":16777215,"aweak":"00:00-18:00","lighton":0,"soundfield":"1-0-0"}
     * productid :
     * devid :
     * msg :
     */

    private String code;
    /**
     * Nested object that stays null until set, so callers must check it before reading any speaker
     * field.
     */
    private SpeakerStatusBean status;
    private String productid;
    private String devid;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SpeakerStatusBean getStatus() {
        return status;
    }

    public void setStatus(SpeakerStatusBean status) {
        this.status = status;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A null status prints as the word null instead of failing, because string concatenation
     * converts null references.
     */
    @Override
    public String toString() {
        return "SpeakerStatusResult{" +
                "code='" + code + '\'' +
                ", status=" + status +
                ", productid='" + productid + '\'' +
                ", devid='" + devid + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
