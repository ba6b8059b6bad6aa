/*
 * Single shared manager that connects to the MQTT broker as one user through MQTTManager,
 * subscribes to that user's topics, publishes byte messages to device or user topics, and retries
 * failed connects. The expected order is getInstance, setContext, registerMqttListener and then
 * start; stop ends the session and unregisters the receiver. The client id, user name and connect
 * tag are stored in the static Utils fields and in the "tokenFile" preferences, so IppReceiver can
 * reconnect with the same settings. The static isStarted flag gates the retry loops both here and
 * in IppReceiver.
 */
package com.syvovio.ipp2.mqtt.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.mqttmanager.IPPMqttMessage;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp2.device.manager.IPPControlException;
import com.syvovio.ipp2.util.IPPLog;

import io.evnetra.sdk.EMQ;

import java.io.IOException;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

/**
 * Also serves as the action listener for its own connect, disconnect and subscribe calls. The
 * token's user-context string ("connect", "disconnect" or "subscribe") tells which call finished.
 */
public class ThirdMqttManager implements IMqttActionListener {

	public MqttListener mMqttListener = null;

	private Context context = null;
	private boolean isConnected = false;
	/**
	 * Static so that IppReceiver's retry loop can read it. It is true from start until stop, and
	 * every connect retry checks it first.
	 */
	public static boolean isStarted = false;

	private String userid = "";
	/**
	 * Used only by the getters and setters below, because the send methods build their own topic
	 * strings.
	 */
	private String cloudTopic = "ipp";
	private String devTopic = "ipp";
	private IppReceiver mReceiver;

	/**
	 * Created lazily on the first getInstance call.
	 */
	private static ThirdMqttManager mThirdMqttManager = null;

	private ThirdMqttManager() {

	}

	/**
	 * Must be called before start and registerMqttListener: it sets the context both use and
	 * creates the receiver, unless one is registered (a second one would hand each message on twice).
	 */
	public void setContext(Context context) {
		this.context = context;
		Utils.context = context;
		if (mReceiver == null) {
			registerMyReceiver();
		}
	}

	public static ThirdMqttManager getInstance() {
		if (mThirdMqttManager == null) {
			mThirdMqttManager = new ThirdMqttManager();
		}
		return mThirdMqttManager;
	}

	/**
	 * Asks MQTTManager directly, so it reflects the live connection and not the isConnected field.
	 */
	public boolean isConnected() {
		return MQTTManager.getInstance().isConnected();
	}

	/**
	 * Connects as userid. If a connection is already open, it first disconnects and then connects
	 * from the disconnect callback. Otherwise it builds the identifiers, saves them, configures
	 * the options and connects at once.
	 */
	public void start(final String userid) {

		this.userid = userid;
		Utils.userid = userid;
		Utils.reconnect = false;
		// Set before any connect so that onFailure will retry.
		isStarted = true;
		if (MQTTManager.getInstance().isConnected()) {
			IPPLog.I("----MQTT有连接----");
			MQTTManager.getInstance().disconnect("disconnect", new IMqttActionListener() {

				public void onSuccess(IMqttToken iMqttToken) {
					// The connect below passes the outer manager as listener, so its result arrives
					// in that manager's callbacks.
					if (iMqttToken.getUserContext().equals("disconnect")) {
						IPPLog.I("onSuccess:" + iMqttToken.getUserContext());
						// For userid 42 this gives client id a:a:42 and user name IPP:a:42, and
						// the tag "connect" routes the result to onSuccess or onFailure.
						Utils.clientId = "a:a:" + ThirdMqttManager.this.userid;
						Utils.username = "IPP:a:" + ThirdMqttManager.this.userid;
						Utils.userContext = "connect";
						// The three commits write these values to the app-private "tokenFile"
						// preferences.
						SharedPreferences sPreferences = context.getSharedPreferences("tokenFile",
								Context.MODE_PRIVATE);
						if (null == sPreferences) {
							IPPLog.E(" mqtt_start sp is null");
						}
						sPreferences.edit().putString("clientId", Utils.clientId).commit();
						sPreferences.edit().putString("username", Utils.username).commit();
						sPreferences.edit().putString("mqttserverUri", NetConst.mqttserverUri).commit();
						IPPLog.I("----userContext:" + Utils.userContext + ";" + "clientId:" + Utils.clientId
								+ ";" + "mqttserverUri:" + NetConst.mqttserverUri);
						IPPLog.I("----userid:" + Utils.username + ";" + "keyStorePwd:***");
						IPPLog.I("----passWord:***-----");
						// In this branch only the user name and password are set. Automatic
						// reconnect, clean session and the socket factory keep whatever values the
						// options already hold.
						if (NetConst.options_mode == 0) {
							NetConst.options.setUserName(Utils.username);
							NetConst.options.setPassword(NetConst.passWord.toCharArray());
						}
						MQTTManager.getInstance().connect(Utils.context, NetConst.options, NetConst.mqttserverUri,
								Utils.clientId, Utils.userContext, ThirdMqttManager.this);
					}
				}

				public void onFailure(IMqttToken iMqttToken, Throwable throwable) {

					if (throwable.getMessage() != null) {
						IPPLog.I("disconnect_onFailure:" + throwable.getMessage());
					}
					if (iMqttToken != null) {
						IPPLog.I("--disconnect_onFailure--iMqttToken--:" + iMqttToken.getUserContext());
					}
					// Repeats the disconnect every two seconds while the connection is still up.
					if (null != iMqttToken.getUserContext() && iMqttToken.getUserContext().equals("disconnect")) {
						if (MQTTManager.getInstance().isConnected()) {
							IPPLog.I("----mqtt_disconnect--again--");
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							MQTTManager.getInstance().disconnect("disconnect", this);
						}
					}
				}
			});
			// Blocks the caller for two seconds after requesting the disconnect. The connect
			// itself happens in the callback, not after this pause.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			Utils.clientId = "a:a:" + this.userid;
			Utils.username = "IPP:a:" + this.userid;
			Utils.userContext = "connect";
			IPPLog.I("----userContext:" + Utils.userContext + ";" + "clientId:" + Utils.clientId + ";"
					+ "mqttserverUri:" + NetConst.mqttserverUri);
			IPPLog.I("----userid:" + Utils.username + ";" + "keyStorePwd:***");
			IPPLog.I("----passWord:***-----");
			SharedPreferences sPreferences = context.getSharedPreferences("tokenFile", Context.MODE_PRIVATE);
			if (null == sPreferences) {
				IPPLog.E(" mqtt_start sp is null");
			}
			sPreferences.edit().putString("clientId", Utils.clientId).commit();
			sPreferences.edit().putString("username", Utils.username).commit();
			sPreferences.edit().putString("mqttserverUri", NetConst.mqttserverUri).commit();
			if (NetConst.options_mode == 0) {
				NetConst.options.setUserName(Utils.username);
				NetConst.options.setPassword(NetConst.passWord.toCharArray());
				// Automatic reconnect is turned off, leaving reconnection to onFailure and
				// IppReceiver.
				NetConst.options.setAutomaticReconnect(false);
				NetConst.options.setCleanSession(true);

				// With a key store, a TLS socket factory is built from it. If that fails, the
				// listener is told and start returns without connecting.
				if (NetConst.keyStore != null) {
					try {
						NetConst.options.setSocketFactory(
								EMQ.getSSLSocketFactory(NetConst.keyStore, NetConst.keyStorePwd));
					} catch (MqttSecurityException e) {
						e.printStackTrace();
						IPPLog.E(" mqtt_start ssl socket factory failed");
						if (mMqttListener != null) {
							mMqttListener.handlerThirdMQTTFaiConnected();
						}
						return;
					} finally {
						try {

							// Runs whether or not the factory was built, including after the early
							// return.
							NetConst.keyStore.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			// With null options nothing connects, and only a log line records it.
			if (NetConst.options != null) {
				MQTTManager.getInstance().connect(Utils.context, NetConst.options, NetConst.mqttserverUri,
						Utils.clientId, Utils.userContext, this);
			} else {
				IPPLog.I("----NetConst.options----null");
			}
		}
	}

	/**
	 * Clears isStarted first so that pending connect retries in both listeners give up. It then
	 * closes an open connection and unregisters the receiver. Because mReceiver becomes null,
	 * setContext must run again before registerMqttListener.
	 */
	public void stop() {

		isStarted = false;
		if (MQTTManager.getInstance().isConnected()) {
			IPPLog.I("----退出三代消息系统----");
			MQTTManager.getInstance().close();
		}

		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Needs the receiver that setContext creates, and hands the listener to it so that arrived
	 * messages and kickouts reach the same object.
	 */
	public void registerMqttListener(MqttListener mMqttListener) {

		this.mMqttListener = mMqttListener;
		mReceiver.registerListener(mMqttListener);
	}

	/**
	 * Publishes on d/<id>/i, for example d/7/i when toUserId is 7, with this user as sender. The
	 * declared IPPControlException is not thrown by any of the send methods.
	 */
	public void sendMutilMsg(byte[] buffer, String toUserId, long msgid, IMqttActionListener listener)
			throws IPPControlException {

		String devTopic = "d/" + toUserId + "/i";
		IPPMqttMessage ippMqttMessage = new IPPMqttMessage();
		ippMqttMessage.setContent(buffer);
		ippMqttMessage.setFrom(userid);
		ippMqttMessage.setTo(toUserId);
		ippMqttMessage.setMsgid(msgid);
		MQTTManager.getInstance().publish(devTopic, "publish", ippMqttMessage, listener);
	}

	public void sendMsg(byte[] buffer, String toUserId, long msgid, IMqttActionListener listener)
			throws IPPControlException {

		// The topic has an extra w segment, for example d/w/7/i.
		String devTopic = "d/w/" + toUserId + "/i";
		IPPMqttMessage ippMqttMessage = new IPPMqttMessage();
		ippMqttMessage.setContent(buffer);
		ippMqttMessage.setFrom(userid);
		ippMqttMessage.setTo(toUserId);
		ippMqttMessage.setMsgid(msgid);
		MQTTManager.getInstance().publish(devTopic, "publish", ippMqttMessage, listener);
	}

	public void sendBMsg(byte[] buffer, String toUserId, long msgid, IMqttActionListener listener)
			throws IPPControlException {
		IPPMqttMessage ippMqttMessage = new IPPMqttMessage();
		ippMqttMessage.setContent(buffer);
		ippMqttMessage.setFrom(userid);
		ippMqttMessage.setTo(toUserId);
		ippMqttMessage.setMsgid(msgid);
		// Uses one fixed topic whatever toUserId is; the recipient is carried only inside the
		// message.
		MQTTManager.getInstance().publish("a/europe_dev_cmd/m", "publish", ippMqttMessage, listener);
	}

	public void sendtextMsg(byte[] buffer, String toUserId, long msgid, IMqttActionListener listener)
			throws IPPControlException {

		// Targets another user's info topic, which is the a/<id>/i topic that onSuccess subscribes
		// to for that user.
		String devTopic = "a/" + toUserId + "/i";
		IPPMqttMessage ippMqttMessage = new IPPMqttMessage();
		ippMqttMessage.setContent(buffer);
		ippMqttMessage.setFrom(userid);
		ippMqttMessage.setTo(toUserId);
		ippMqttMessage.setMsgid(msgid);
		MQTTManager.getInstance().publish(devTopic, "publish", ippMqttMessage, listener);
	}

	/**
	 * Registers with LocalBroadcastManager for five SDK actions; stop unregisters it using the
	 * same context.
	 */
	private void registerMyReceiver() {
		mReceiver = new IppReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("io.evnetra.sdk.ACTION_MESSAGE_ARRIVED");
		intentFilter.addAction("io.evnetra.sdk.ACTION_CONNECT_LOST");
		intentFilter.addAction("io.evnetra.sdk.ACTION_CONNECT_COMPLETE");
		intentFilter.addAction("io.evnetra.sdk.ACTION_DELIVERY_COMPLETE");
		intentFilter.addAction("io.evnetra.sdk.ACTION_CONNECTED");
		LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);
	}

	public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
		if (throwable.getMessage() != null) {
			IPPLog.I("onFailure:" + throwable.getMessage());
		}
		if (iMqttToken != null) {
			IPPLog.I("--onFailure--iMqttToken--:" + iMqttToken.getUserContext());
		}

		// A failed connect is retried every two seconds until one succeeds or stop is called, and
		// the listener is told of each failure. A failed disconnect is repeated while still connected.
		if (null != iMqttToken.getUserContext()) {
			if (iMqttToken.getUserContext().equals("connect")) {
				if (isStarted && !MQTTManager.getInstance().isConnected()) {
					IPPLog.I("----mqtt_reconnecting----");

					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Checked again because stop may have run during the pause.
					if (!isStarted) {
						return;
					}
					// Here the listener hears of the failure after the pause, whereas IppReceiver
					// tells it before.
					mMqttListener.handlerThirdMQTTFaiConnected();
					MQTTManager.getInstance().connect(Utils.context, NetConst.options, NetConst.mqttserverUri,
							Utils.clientId, Utils.userContext, this);
				}
			} else if (iMqttToken.getUserContext().equals("disconnect")) {
				if (MQTTManager.getInstance().isConnected()) {
					IPPLog.I("----mqtt_disconnect--again--");
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					MQTTManager.getInstance().disconnect("disconnect", this);
				}
			}
		}
	}

	/**
	 * Only a completed connect subscribes to the kickout topic and the user's two topics. Those
	 * subscriptions come back here tagged "subscribe" and trigger nothing more.
	 */
	public void onSuccess(IMqttToken iMqttToken) {

		if (null != iMqttToken.getUserContext()) {
			IPPLog.I("onSuccess:" + (String) iMqttToken.getUserContext());
			if (iMqttToken.getUserContext().equals("connect")) {
				String userinfovalue = "a/" + Utils.userid + "/i";
				String userstautsvalue = "a/" + Utils.userid + "/s";
				IPPLog.I("----subscribe----" + userinfovalue);
				IPPLog.I("----subscribe----" + userstautsvalue);
				MQTTManager.getInstance().subscribe("$SYS/kickout", "subscribe", this);
				MQTTManager.getInstance().subscribe(userinfovalue, "subscribe", this);
				MQTTManager.getInstance().subscribe(userstautsvalue, "subscribe", this);
			}
		}
	}

	public void setcloudTopic(String cloudTopic) {
		this.cloudTopic = cloudTopic;
	}

	public String getcloudTopic() {
		return cloudTopic;
	}

	public void setdevTopic(String devTopic) {
		this.devTopic = devTopic;
	}

	public String getdevTopic() {
		return devTopic;
	}
}
