/*
 * Mutable record of one voice reminder: id, content, a checked flag, time, day, bells and repeat,
 * each set one by one through setters. Being Serializable, it can travel whole, for example as an
 * Intent extra.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceremind;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so one is derived from the class shape; adding or renaming a
 * field changes it and breaks reading older serialized copies.
 */
public class VoiceRemindInfo implements Serializable {
    private String id;
    private String content;
    private boolean ischecked;
    private String time;
    private String day;
    private String bells;
    private String repeat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getBells() {
        return bells;
    }

    public void setBells(String bells) {
        this.bells = bells;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

}
