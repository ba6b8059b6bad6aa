package io.evnetra.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import io.evnetra.sdk.service.PushService;
import io.evnetra.sdk.service.PushServiceBinder;
import io.evnetra.sdk.util.EMQLog;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The push client's front: start() starts and binds PushService and connects it to the broker;
 * the other calls go to that service once it is bound (calls made before wait for it). What
 * arrives comes as local broadcasts with the ACTION_* actions (see EMQMessageReceiver).
 */
public class EMQ {
    public static final String ACTION_MESSAGE_ARRIVED = "io.evnetra.sdk.ACTION_MESSAGE_ARRIVED";
    public static final String ACTION_CONNECT_LOST = "io.evnetra.sdk.ACTION_CONNECT_LOST";
    public static final String ACTION_CONNECT_COMPLETE = "io.evnetra.sdk.ACTION_CONNECT_COMPLETE";
    public static final String ACTION_DELIVERY_COMPLETE = "io.evnetra.sdk.ACTION_DELIVERY_COMPLETE";
    public static final String ACTION_CONNECTED = "io.evnetra.sdk.ACTION_CONNECTED";
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_TOPICS = "topics";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_QOS = "qos";
    public static final String EXTRA_RETAINED = "retained";
    public static final String EXTRA_CAUSE = "cause";
    public static final String EXTRA_RECONNECT = "reconnect";
    public static final String EXTRA_SERVER_URI = "serverURI";
    private static final int DEFAULT_QOS = 1;

    private interface Call {
        void run(PushService service);
    }

    private static PushService service;
    private static boolean binding;
    /** The application that bound the service; a start from another one binds its own. */
    private static Context boundBy;
    private static final List<Call> pending = new ArrayList<Call>();

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof PushServiceBinder)) {
                EMQLog.d("PushService bound without its binder");
                synchronized (EMQ.class) {
                    binding = false; // the next start binds again
                }
                return;
            }
            List<Call> calls;
            synchronized (EMQ.class) {
                service = ((PushServiceBinder) binder).getService();
                calls = new ArrayList<Call>(pending);
                pending.clear();
            }
            for (Call c : calls) {
                c.run(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (EMQ.class) {
                service = null;
                binding = false;
            }
        }
    };

    private static void call(Call c) {
        PushService s;
        synchronized (EMQ.class) {
            s = service;
            if (s == null) {
                pending.add(c);
                return;
            }
        }
        c.run(s);
    }

    public static void start(Context context, String uri, String clientId, Object userContext) {
        start(context, uri, clientId, new MqttConnectOptions(), userContext, null);
    }

    public static void start(Context context, String uri, String clientId, MqttConnectOptions options, Object userContext) {
        start(context, uri, clientId, options, userContext, null);
    }

    public static void start(Context context, String uri, String clientId, Object userContext, IMqttActionListener callback) {
        start(context, uri, clientId, new MqttConnectOptions(), userContext, callback);
    }

    public static void start(Context context, final String uri, final String clientId, final MqttConnectOptions options,
                             final Object userContext, final IMqttActionListener callback) {
        Context app = context.getApplicationContext();
        synchronized (EMQ.class) {
            if (boundBy != app) {
                service = null;
                binding = false;
                pending.clear();
                boundBy = app;
            }
            if (service == null && !binding) {
                binding = true;
                Intent intent = new Intent(app, PushService.class);
                app.startService(intent);
                app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
        call(new Call() {
            public void run(PushService s) {
                s.connect(uri, clientId, options, userContext, callback);
            }
        });
    }

    public static void subscribe(String topic, Object userContext, IMqttActionListener callback) {
        subscribe(new String[]{topic}, userContext, callback);
    }

    public static void subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) {
        subscribe(new String[]{topic}, new int[]{qos}, userContext, callback);
    }

    public static void subscribe(String[] topics, Object userContext, IMqttActionListener callback) {
        int[] qos = new int[topics.length];
        java.util.Arrays.fill(qos, DEFAULT_QOS);
        subscribe(topics, qos, userContext, callback);
    }

    private static void subscribe(final String[] topics, final int[] qos, final Object userContext,
                                  final IMqttActionListener callback) {
        call(new Call() {
            public void run(PushService s) {
                s.subscribe(topics, qos, userContext, callback);
            }
        });
    }

    public static void unsubscribe(String topic, Object userContext, IMqttActionListener callback) {
        unsubscribe(new String[]{topic}, userContext, callback);
    }

    public static void unsubscribe(final String[] topics, final Object userContext, final IMqttActionListener callback) {
        call(new Call() {
            public void run(PushService s) {
                s.unsubscribe(topics, userContext, callback);
            }
        });
    }

    public static void publish(String topic, String payload, Object userContext, IMqttActionListener callback) {
        publish(topic, payload, DEFAULT_QOS, false, userContext, callback);
    }

    public static void publish(final String topic, String payload, int qos, boolean retained,
                               final Object userContext, final IMqttActionListener callback) {
        final MqttMessage message = new MqttMessage(payload.getBytes(java.nio.charset.Charset.forName("UTF-8")));
        message.setQos(qos);
        message.setRetained(retained);
        call(new Call() {
            public void run(PushService s) {
                s.publish(topic, message, userContext, callback);
            }
        });
    }

    public static boolean isConnected() {
        // the service is asked outside the class lock: a failed connect calls start() under the connection's lock
        PushService s;
        synchronized (EMQ.class) {
            s = service;
        }
        return s != null && s.isConnected();
    }

    public static void stop(final Object userContext, final IMqttActionListener callback) {
        call(new Call() {
            public void run(PushService s) {
                s.disconnect(userContext, callback);
            }
        });
    }

    public static void reConnect() {
        call(new Call() {
            public void run(PushService s) {
                s.reconnect();
            }
        });
    }

    public static void close() {
        call(new Call() {
            public void run(PushService s) {
                s.close();
            }
        });
    }

    /** A socket factory that trusts the certificates of this key store. */
    public static SSLSocketFactory getSSLSocketFactory(InputStream keyStore, String password) throws MqttSecurityException {
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(keyStore, password == null ? null : password.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            return ctx.getSocketFactory();
        } catch (Exception e) {
            throw new MqttSecurityException(e);
        }
    }
}
