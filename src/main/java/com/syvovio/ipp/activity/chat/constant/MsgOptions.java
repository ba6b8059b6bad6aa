/*
 * Bubble drawables for sent and received messages, plus a five-minute interval in milliseconds
 * (300000).
 */
package com.syvovio.ipp.activity.chat.constant;

import android.support.annotation.DrawableRes;

import com.syvovio.ipp.R;

public interface MsgOptions {

    @DrawableRes
    int msg_send_bg = R.drawable.msg_send;

    @DrawableRes
    int msg_receive_bg = R.drawable.msg_receive;

    long msg_time_interval = 5 * 60 * 1000;
}
