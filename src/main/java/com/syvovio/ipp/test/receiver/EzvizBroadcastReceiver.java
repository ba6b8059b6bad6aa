/*
 * Deprecated broadcast receiver for the Ezviz SDK. onReceive logs when the push SDK's message
 * action arrives, and asks EzvizAPI to refresh its network state when connectivity changes.
 * showNotifation builds a notification with sound whose tap broadcasts to NotificationReceiver,
 * then tells MessageControl to refresh new messages.
 */
package com.syvovio.ipp.test.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.mail.MessageControl;
import com.syvovio.ipp.activity.mail.NotificationReceiver;
import com.syvovio.ipp.utils.LogUtils;
import com.videogo.openapi.EzvizAPI;

@Deprecated
public class EzvizBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "EzvizBroadcastReceiver";

    /**
     * Incremented before each notify, so ids start at 100001 and successive notifications from one
     * receiver instance do not replace each other.
     */
    private int notificationId = 100000;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        intent.getStringExtra("message_extra");

        if (action.equals("com.ezviz.push.sdk.android.intent.action.MESSAGE")){
            LogUtils.i(TAG,"mqtt shou dao 消息");
        }

        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            EzvizAPI.getInstance().refreshNetwork();
        }
    }

    private void showNotifation(Context context, String ticker,
                                String contentText, String title) {
        Log.d(TAG, "ShowNotificationReceiver onReceive");
        Intent intent = new Intent(context, NotificationReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, which is updated in place.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("家居助手").setTicker(ticker)
                .setContentText(contentText).setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher);
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // FLAG_AUTO_CANCEL dismisses the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 显示通知
        NotificationManager manager = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
        notificationId++;
        manager.notify(notificationId, notification);
        MessageControl.getInstance().refreshNewMsg();
    }

}
