package com.syvovio.ipp.activity.chat.model;

/**
 * 消息方向: Out 为发出, In 为收到 (IMessage.getDirect)
 */
public enum MsgDirection {
    Out,
    In
}
