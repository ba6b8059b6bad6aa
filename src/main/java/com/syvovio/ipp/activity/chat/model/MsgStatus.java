package com.syvovio.ipp.activity.chat.model;

/**
 * 消息状态 (IMessage.getStatus), kept apart from the attachment's AttachStatus
 */
public enum MsgStatus {
    sending,
    success,
    fail
}
