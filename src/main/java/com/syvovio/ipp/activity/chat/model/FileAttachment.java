package com.syvovio.ipp.activity.chat.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件类附件 (图片, 语音) base: the file's local path, size, md5, url, display name and extension.
 * Subclasses add their own keys through save and load.
 */
public abstract class FileAttachment implements MsgAttachment {
    private static final String KEY_PATH = "path";
    private static final String KEY_SIZE = "size";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_NAME = "name";
    private static final String KEY_EXT = "ext";

    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;
    protected String extension;

    public FileAttachment() {
    }

    public FileAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    protected abstract void save(JSONObject object);

    protected abstract void load(JSONObject object);

    /**
     * A sent attachment carries no local path: the receiver only has the url.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            if (!send) {
                object.put(KEY_PATH, path);
            }
            object.put(KEY_SIZE, size);
            object.put(KEY_MD5, md5);
            object.put(KEY_URL, url);
            object.put(KEY_NAME, displayName);
            object.put(KEY_EXT, extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save(object);
        return object.toString();
    }
}
