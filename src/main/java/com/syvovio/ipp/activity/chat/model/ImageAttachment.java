/*
 * Image attachment that adds pixel width and height to the parent's file fields. The dimensions go
 * to JSON under the keys "w" and "h" through the save and load hooks. The whole object, parent
 * fields included, can also be passed through an Android Parcel. MessageAdapter reads the
 * dimensions to cap the size of the displayed image.
 */
package com.syvovio.ipp.activity.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.ipp.utils.JsonUtil;

import org.json.JSONObject;

public class ImageAttachment extends FileAttachment implements android.os.Parcelable
 {

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ImageAttachment> CREATOR = new Creator<ImageAttachment>() {
        public ImageAttachment createFromParcel(Parcel source) {
            return new ImageAttachment(source);
        }

        public ImageAttachment[] newArray(int size) {
            return new ImageAttachment[size];
        }
    };

    private static final String KEY_WIDTH = "w";
    private static final String KEY_HEIGHT = "h";

    /**
     * 图片宽
     */
    private int width;

    /**
     * 图片高
     */
    private int height;

    public ImageAttachment() {

    }

    public ImageAttachment(String path) {
        super(path);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: width, height, path, size, md5,
     * url, displayName, extension. A change to either order without the other shifts every later
     * field.
     */
    protected ImageAttachment(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.path = in.readString();
        this.size = in.readLong();
        this.md5 = in.readString();
        this.url = in.readString();
        this.displayName = in.readString();
        this.extension = in.readString();
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Only the dimensions are written here. The parent's fields are handled by the parent class.
     */
    @Override
    protected void save(JSONObject object) {
        JsonUtil.putInt(object, KEY_WIDTH, width);
        JsonUtil.putInt(object, KEY_HEIGHT, height);
    }

    @Override
    protected void load(JSONObject object) {
        width = JsonUtil.getInt(object, KEY_WIDTH);
        height = JsonUtil.getInt(object, KEY_HEIGHT);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeString(this.md5);
        dest.writeString(this.url);
        dest.writeString(this.displayName);
        dest.writeString(this.extension);
    }

    /**
     * Always false for this class.
     */
    public boolean isHdImage() {
        return false;
    }
}
