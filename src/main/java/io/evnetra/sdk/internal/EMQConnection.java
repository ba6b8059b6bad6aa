/*
 * Wraps one Paho MqttAsyncClient and turns its callbacks into EMQ.ACTION_* broadcasts sent through
 * the given Context, so receivers learn of connects, lost connections, arrived messages and
 * finished deliveries. connect builds the client and registers this object as its callback.
 * subscribe, unsubscribe and publish then go to that client, and each reports a missing client or
 * a thrown MqttException to the caller's listener through fail instead of throwing. Every method
 * except disconnectForcibly and the callbacks locks on this object, so they run one at a time.
 * close drops the client, and the next connect builds a fresh one.
 */
package io.evnetra.sdk.internal;

import android.content.Context;
import android.content.Intent;

import io.evnetra.sdk.EMQ;
import io.evnetra.sdk.util.EMQLog;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttToken;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * One MQTT client connection. What arrives (messages, connection lost and made, deliveries) goes
 * out as EMQ.ACTION_* broadcasts through the context's sendBroadcast.
 */
public class EMQConnection implements MqttCallbackExtended {
    private static final String TAG = "EMQConnection";
    private final Context context;
    /**
     * Null before the first connect and after close; every method that uses it checks for null
     * first.
     */
    private MqttAsyncClient client;
    private MqttConnectOptions options;

    public EMQConnection(Context context) {
        this.context = context;
    }

    /**
     * Logs the error, then, when a listener is given, reports it through onFailure with a new
     * token carrying the caller's userContext, so an early failure reaches the caller the same way
     * as one the client reports.
     */
    private void fail(Object userContext, IMqttActionListener listener, Throwable e) {
        EMQLog.e(TAG, String.valueOf(e));
        if (listener != null) {
            MqttToken token = new MqttToken(TAG);
            token.setUserContext(userContext);
            listener.onFailure(token, e);
        }
    }

    /** Connects to the broker serverUri as clientId; a client of another broker or id is closed first. */
    public synchronized void connect(String serverUri, String clientId, MqttConnectOptions mqttConnectOptions,
                                     Object userContext, final IMqttActionListener listener) {
        try {
            if (client != null && !(client.getServerURI().equals(serverUri) && client.getClientId().equals(clientId))) {
                close();
            }
            if (client == null) {
                // MemoryPersistence keeps in-flight QoS 1 and 2 state only in memory, so that
                // state ends with the process.
                client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
                client.setCallback(this);
            }
            // A null argument means Paho's default options; whichever object is used is kept in
            // options.
            options = mqttConnectOptions == null ? new MqttConnectOptions() : mqttConnectOptions;
            client.connect(options, userContext, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    // The ACTION_CONNECTED broadcast goes out before the caller's onSuccess runs.
                    context.sendBroadcast(new Intent(EMQ.ACTION_CONNECTED));
                    if (listener != null) {
                        listener.onSuccess(token);
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    if (listener != null) {
                        listener.onFailure(token, e);
                    }
                }
            });
        } catch (MqttException | IllegalArgumentException e) {
            // MqttException comes from the client's constructor or connect, and
            // IllegalArgumentException from the constructor, for example on a malformed server
            // URI.
            fail(userContext, listener, e);
        }
    }

    public synchronized void reconnect() {
        // Only a client that exists and is not connected is asked to reconnect; a failure is only
        // logged and nobody is called back.
        if (client != null && !client.isConnected()) {
            try {
                client.reconnect();
            } catch (MqttException e) {
                EMQLog.e(TAG, "reconnect: " + e);
            }
        }
    }

    public synchronized void subscribe(String[] topics, int[] qos, Object userContext, IMqttActionListener listener) {
        try {
            if (client == null) {
                // With no client the call fails with REASON_CODE_CLIENT_NOT_CONNECTED, which fail
                // hands to the listener; a client that exists is left to reject the call itself.
                throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
            }
            client.subscribe(topics, qos, userContext, listener);
        } catch (MqttException e) {
            fail(userContext, listener, e);
        }
    }

    public synchronized void unsubscribe(String[] topics, Object userContext, IMqttActionListener listener) {
        try {
            if (client == null) {
                throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
            }
            client.unsubscribe(topics, userContext, listener);
        } catch (MqttException e) {
            fail(userContext, listener, e);
        }
    }

    /** Publishes the message on topic. */
    public synchronized void publish(String topic, MqttMessage message, Object userContext, IMqttActionListener listener) {
        try {
            if (client == null) {
                throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
            }
            client.publish(topic, message, userContext, listener);
        } catch (MqttException e) {
            fail(userContext, listener, e);
        }
    }

    public synchronized boolean isConnected() {
        return client != null && client.isConnected();
    }

    public synchronized void disconnect() {
        disconnect(null, null);
    }

    public synchronized void disconnect(Object userContext, IMqttActionListener listener) {
        try {
            // A client that is missing or not connected is skipped, and the listener then gets no
            // callback at all.
            if (client != null && client.isConnected()) {
                client.disconnect(userContext, listener);
            }
        } catch (MqttException e) {
            fail(userContext, listener, e);
        }
    }

    public void disconnectForcibly() {
        // Not synchronized, so it does not wait for a synchronized method holding the lock; the
        // field is read once into c so the null check and the call use the same client even if
        // close clears the field meanwhile.
        MqttAsyncClient c = client;
        try {
            if (c != null && c.isConnected()) {
                c.disconnectForcibly();
            }
        } catch (MqttException e) {
            EMQLog.e(TAG, "disconnectForcibly: " + e);
        }
    }

    public synchronized void close() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                // An open connection is cut at once, without a quiesce wait, before close releases
                // the client.
                client.disconnectForcibly();
            }
            client.close();
        } catch (MqttException e) {
            EMQLog.e(TAG, "close: " + e);
        }
        // Cleared even when disconnecting or closing threw, so the next connect always starts from
        // a new client.
        client = null;
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // reconnect is true when the connection came back through a reconnect rather than a first
        // connect.
        context.sendBroadcast(new Intent(EMQ.ACTION_CONNECT_COMPLETE)
                .putExtra(EMQ.EXTRA_RECONNECT, reconnect).putExtra(EMQ.EXTRA_SERVER_URI, serverURI));
    }

    @Override
    public void connectionLost(Throwable cause) {
        // The Throwable travels as a Serializable extra.
        context.sendBroadcast(new Intent(EMQ.ACTION_CONNECT_LOST).putExtra(EMQ.EXTRA_CAUSE, cause));
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // Only the topic, payload bytes, QoS and retained flag are forwarded; the message id and
        // duplicate flag are not.
        context.sendBroadcast(new Intent(EMQ.ACTION_MESSAGE_ARRIVED).putExtra(EMQ.EXTRA_TOPIC, topic)
                .putExtra(EMQ.EXTRA_PAYLOAD, message.getPayload()).putExtra(EMQ.EXTRA_QOS, message.getQos())
                .putExtra(EMQ.EXTRA_RETAINED, message.isRetained()));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // Only the token's topics go along, not the delivered message itself.
        context.sendBroadcast(new Intent(EMQ.ACTION_DELIVERY_COMPLETE).putExtra(EMQ.EXTRA_TOPICS, token.getTopics()));
    }
}
