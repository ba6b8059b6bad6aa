/*
 * Transfer states for attachments, each paired with a stored int code. statusOfValue scans all
 * states for a matching code and returns def for any unknown one, so 7 maps to def.
 */
package com.syvovio.ipp.activity.chat.model;

/**
 * 消息附件传输状态枚举类
 */

public enum AttachStatus {

    def(0),
    transferring(1),
    transferred(2),
    fail(3);

    private int value;

    AttachStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static AttachStatus statusOfValue(int value) {
        for (AttachStatus status : values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        return def;
    }
}
