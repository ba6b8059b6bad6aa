/*
 * File attachment that adds an audio length. The save and load hooks write and read only that
 * length under the key "dur". Other fields are left to the parent class. MessageAdapter divides
 * the value by 1000 to show whole seconds.
 */
package com.syvovio.ipp.activity.chat.model;

import com.syvovio.ipp.utils.JsonUtil;

import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {
    private static final String KEY_DURATION = "dur";

    /**
     * 音频时长
     */
    private long duration;

    public AudioAttachment() {
    }

    public AudioAttachment(String path) {
        super(path);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void save(JSONObject object) {
        JsonUtil.putLong(object, KEY_DURATION, duration);
    }

    @Override
    protected void load(JSONObject object) {
        duration = JsonUtil.getLong(object, KEY_DURATION);
    }
}
