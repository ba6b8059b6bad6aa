package com.syvovio.ipp.activity.chat.model;

import com.syvovio.ipp.activity.chat.constant.MessageType;

/**
 * 消息类型 (IMessage.getMsgType); the values are the item types of constant.MessageType.
 */
public enum MsgType {
    text(MessageType.TEXT),
    image(MessageType.IMAGE),
    audio(MessageType.AUDIO);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
