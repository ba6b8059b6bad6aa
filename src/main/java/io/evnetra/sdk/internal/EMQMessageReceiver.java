/*
 * Maps each EMQ.ACTION_* broadcast from the connection back to one of four abstract methods,
 * rebuilding an arrived message as an EMQMessage first. Subclasses implement the four methods; any
 * other action, EMQ.ACTION_CONNECTED included, falls through every branch and calls none.
 */
package io.evnetra.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.evnetra.sdk.EMQ;
import io.evnetra.sdk.internal.model.EMQMessage;
import io.evnetra.sdk.util.EMQLog;

/**
 * Receives the push client's local broadcasts (EMQ.ACTION_*) and hands each to its method.
 */
public abstract class EMQMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (EMQ.ACTION_MESSAGE_ARRIVED.equals(action)) {
            // Missing extras become QoS 0 and not retained, and a missing payload becomes an empty
            // array in EMQMessage's constructor.
            EMQMessage message = new EMQMessage(intent.getByteArrayExtra(EMQ.EXTRA_PAYLOAD),
                    intent.getIntExtra(EMQ.EXTRA_QOS, 0), intent.getBooleanExtra(EMQ.EXTRA_RETAINED, false));
            // Only messageArrived may throw; its exception is logged here and does not leave
            // onReceive, while exceptions from the other three methods are not caught.
            try {
                messageArrived(context, intent.getStringExtra(EMQ.EXTRA_TOPIC), message);
            } catch (Exception e) {
                EMQLog.e("EMQMessageReceiver", "messageArrived: " + e);
            }
        } else if (EMQ.ACTION_CONNECT_LOST.equals(action)) {
            // The cast gives null when the intent carries no cause.
            connectionLost((Throwable) intent.getSerializableExtra(EMQ.EXTRA_CAUSE));
        } else if (EMQ.ACTION_CONNECT_COMPLETE.equals(action)) {
            connectComplete(intent.getBooleanExtra(EMQ.EXTRA_RECONNECT, false), intent.getStringExtra(EMQ.EXTRA_SERVER_URI));
        } else if (EMQ.ACTION_DELIVERY_COMPLETE.equals(action)) {
            deliveryComplete(intent.getStringArrayExtra(EMQ.EXTRA_TOPICS));
        }
    }

    public abstract void messageArrived(Context context, String topic, EMQMessage message) throws Exception;

    public abstract void connectionLost(Throwable cause);

    public abstract void connectComplete(boolean reconnect, String serverURI);

    public abstract void deliveryComplete(String[] topics);
}
