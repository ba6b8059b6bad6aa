/*
 * Owns a single Paho MqttClient for the app and wraps its lifecycle. creatConnect builds
 * connection options, loading a BKS trust store for TLS when SSL is enabled. It then tears down
 * any earlier client, creates a new one bound to MqttCallbackBus and connects through doConnect.
 * publish and subscribe only act once that client reports it is connected. release disconnects and
 * drops the shared instance, so the next getInstance builds a fresh one. The connect, publish and
 * subscribe methods report MQTT failures as false rather than throwing.
 */
package com.syvovio.ipp.activity.fzlock.mqttmanager;

import android.content.Context;

import com.syvovio.ipp.R;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import com.syvovio.ipp.utils.LogUtils;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class MqttManager {

    private String TAG = "MqttManager";
    /**
     * Shared instance; the context passed when it is first created is kept until release clears
     * it.
     */
    private static MqttManager mInstance;
    private MqttClient client;
    private MqttConnectOptions conOpt;
    /**
     * Passed to setCleanSession on every connect, so the broker keeps no session between
     * connections.
     */
    private boolean clean = true;
    private MqttCallback mCallback = new MqttCallbackBus();
    private Context mcontext;


    private MqttManager(Context mcontext) {
        this.mcontext = mcontext;
    }

    public static MqttManager getInstance(Context mcontext) {

        if (mInstance == null) {
            mInstance = new MqttManager(mcontext);
        }
        return mInstance;
    }

    /**
     * Disconnects the current client if it is connected, then nulls the instance; if disconnect
     * throws, the null assignment is skipped and the instance stays set.
     */
    public static void release() {
        try {
            if (mInstance != null) {
                mInstance.disConnect();
                mInstance = null;

            }

        } catch (Exception e) {
        }
    }

    public boolean creatConnect(String uri, String username, String password, String clientID) {


        // Paho keeps in-flight message state in files under the JVM temp directory.
        String tmpDir = System.getProperty("java.io.tmpdir");
        MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(
                tmpDir);
        boolean isSuccsess = false;

        try {
            // Construct the connection options object that contains connection
            // parameters
            // such as cleanSession and LWT
            conOpt = new MqttConnectOptions();

            // 加载ssl证书
            if (FzMqttConfig.SSL_CONNECTION) {
                // The CA store is read from the raw resource ca; if any step here throws, the
                // options keep their default socket factory and connecting goes ahead.
                try {
                    KeyStore trustStore = KeyStore.getInstance("BKS");
                    trustStore.load(mcontext.getResources().openRawResource(R.raw.ca), "KEYSTORE_PASSWORD".toCharArray());
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                    tmf.init(trustStore);
                    final TrustManager[] tm = tmf.getTrustManagers();
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, tm, null);
                    SSLSocketFactory sf = sslContext.getSocketFactory();
                    conOpt.setSocketFactory(sf);
                } catch (Exception e) {

                }
            }

            conOpt.setCleanSession(clean);
            conOpt.setConnectionTimeout(FzMqttConfig.TIME_OUT);
            conOpt.setKeepAliveInterval(FzMqttConfig.KEEP_ALIVE_INTERVAL);
            // password must be non-null; a null one throws NullPointerException, which this method
            // does not catch.
            conOpt.setPassword(password.toCharArray());
            conOpt.setUserName(username);


            // Each call replaces the previous client, which ends its session first (a second
            // session of the same client id pushed it off and lost the new one's first request).
            // A malformed URI throws MqttException here and the method returns false.
            disConnect();
            // close after disconnect releases the old client's resources before the field is
            // overwritten.
            if (client != null) {
                client.close();
            }
            client = new MqttClient(uri, clientID, dataStore);
            client.setCallback(mCallback);
            isSuccsess = doConnect();
        } catch (MqttException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        return isSuccsess;
    }

    /**
     * Connects the current client with the options from the last creatConnect; returns false when
     * there is no client or connect throws, and that exception is not logged.
     */
    public boolean doConnect() {
        boolean isSuccsess = false;
        if (client != null) {
            try {
                client.connect(conOpt);
                LogUtils.d(TAG,
                        "Connected to " + client.getServerURI()
                                + " with client ID " + client.getClientId());
                isSuccsess = true;
            } catch (Exception e) {
            }
        }
        return isSuccsess;
    }

    /**
     * Returns false without sending when the client is missing or not connected, or when publish
     * throws; true means the client accepted the message at the given QoS.
     */
    public boolean publish(String topicName, int qos, byte[] payload) {
        boolean isSuccsess = false;
        if (client != null && client.isConnected()) {
            LogUtils.d(TAG, "Publishing to topic \"" + topicName + "\" qos "
                    + qos);
            // Create and configure a message
            MqttMessage message = new MqttMessage(payload);

            message.setQos(qos);
            try {
                client.publish(topicName, message);
                isSuccsess = true;
            } catch (MqttException e) {
            }
        }
        return isSuccsess;
    }

    public boolean subscribe(String topicName, int qos) {
        boolean isSuccsess = false;
        if (client != null && client.isConnected()) {
            LogUtils.d(TAG, "Subscribing to topic \"" + topicName + "\" qos "
                    + qos);
            try {
                client.subscribe(topicName, qos);
                isSuccsess = true;
            } catch (MqttException e) {
            }
        }
        return isSuccsess;
    }

    /**
     * Does nothing unless a client exists and is connected; disconnect errors propagate to the
     * caller.
     */
    public void disConnect() throws MqttException {
        if (client != null && client.isConnected()) {
            client.disconnect();
        }
    }

    public void reConnect() {

    }

}
