package com.syvovio.ipp.activity.mail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A tap on an alarm or share notification: opens the message list. */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startActivity(new Intent(context, MessageListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
