/*
 * Shared gap in milliseconds: 5×60×1000 = 300000.
 */
package com.syvovio.ipp.activity.chat.model;

public interface Constant {
    /**
     * 距上条消息5分钟显示消息时间
     */
    long displayMsgTimeWithInterval = 5 * 60 * 1000;
}
