/*
 * Generic response envelope with an int id, an int code, and a message of type T, so the same
 * envelope serves any payload.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 红外码库返回实体 {id, code, message}，code 为 0 表示成功
 */
public class SuperBowlResponseBaseBean<T> implements Serializable {

    private int id;
    /**
     * An unset code defaults to 0, the success value, so a response with no code field reads as
     * success.
     */
    private int code;
    private T message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }
}
