/*
 * Receives the MQTT SDK's callbacks and forwards arrived messages, kickouts and device on/off
 * changes to a registered MqttListener. When the connection is lost it reconnects after one
 * second, unless a kickout has been seen. Its listen object subscribes to the user's topics once a
 * connect succeeds and retries failed connects. Connection settings come from the static fields in
 * Utils and NetConst that ThirdMqttManager.start fills, and the retries stop once
 * ThirdMqttManager.isStarted is cleared.
 */
package com.syvovio.ipp2.mqtt.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.mqttmanager.IPPMqttMessage;
import com.syvovio.ipp.mqttmanager.IPPMqttMessageReceiver;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp2.util.IPPLog;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class IppReceiver extends IPPMqttMessageReceiver {

	private final static String TAG = "IppReceiver";
	/**
	 * Set by registerListener. Every forwarding callback below uses it without a null check, so a
	 * listener must be registered before the first message, kickout or on/off event arrives.
	 */
	public MqttListener mMqttListener = null;

	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		Log.i(TAG, "----onReceive: action-----" + action);
		// Only the connected action is logged here; every other action is left to super.onReceive.
		if (action != null) {
			if (action.equals("io.evnetra.sdk.ACTION_CONNECTED")) {
				Log.i(TAG, "----Server Connected-----");
			}
		}
	}

	public void mqttConnectComplete(boolean reconnect, String serverURI) {

	}

	public void mqttConnectionLost(final Throwable e) {
		Log.i(TAG, "----mqttConnectionLost--:");
		// Once mqttKickedOut has set kickout, lost connections are no longer re-established.
		if (!Utils.kickout) {
			if (!MQTTManager.getInstance().isConnected()) {
				try {
					// Waits one second on the calling thread, then reconnects with the client id,
					// tag and options that start left in Utils and NetConst.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				MQTTManager.getInstance().connect(Utils.context, NetConst.options, NetConst.mqttserverUri,
						Utils.clientId, Utils.userContext, listen);
			}
		}
	}

	public void mqttDeliveryComplete(String[] messageIds) {

	}

	public void mqttMessageArrived(Context context, String topic, IPPMqttMessage message) throws Exception {
		Log.i("----mqttMessageArrived", message.toString());
		mMqttListener.handlerMsgFromCloudDevice(message.getFrom(), message.getContent(), message.getMsgid(),
				message.getMsgtype());
	}

	public void mqttKickedOut(String from) {
		// Set before close so that mqttConnectionLost will not reconnect afterwards.
		Utils.kickout = true;
		Log.i(TAG, "----$SYS/kickout--:" + from);
		MQTTManager.getInstance().close();
		mMqttListener.handlerThirdMPTTLoginConflict();
	}

	public void deviceOnOffLine(String deviceId, int OnOffLine) {
		mMqttListener.handlerDeviceOn_Off(deviceId, OnOffLine);
	}

	public void registerListener(MqttListener mMqttListener) {
		this.mMqttListener = mMqttListener;
	}

	public IMqttActionListener listen = new IMqttActionListener() {

		@Override
		public void onSuccess(IMqttToken iMqttToken) {

			// Only a token tagged "connect" leads to subscribing; the subscriptions themselves
			// come back tagged "subscribe" and do nothing here.
			if (null != iMqttToken.getUserContext()) {
				IPPLog.I("onSuccess:" + (String) iMqttToken.getUserContext());
				if (iMqttToken.getUserContext().equals("connect")) {
					// For userid 42 these are a/42/i and a/42/s, while $SYS/kickout is the same
					// topic for every user.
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

		@Override
		public void onFailure(IMqttToken iMqttToken, Throwable exception) {
			// Only a failed "connect" is retried, and only while still disconnected. The listener
			// is told first, then the same connection is retried after two seconds with this
			// listener, so retries repeat until one succeeds or ThirdMqttManager.stop is called.
			if (null != iMqttToken.getUserContext() && iMqttToken.getUserContext().equals("connect")) {
				if (ThirdMqttManager.isStarted && !MQTTManager.getInstance().isConnected()) {
					IPPLog.I("----mqtt_reconnecting----");
					mMqttListener.handlerThirdMQTTFaiConnected();
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Checked again after the pause because stop may have cleared isStarted while
					// this thread slept.
					if (!ThirdMqttManager.isStarted) {
						return;
					}
					MQTTManager.getInstance().connect(Utils.context, NetConst.options, NetConst.mqttserverUri,
							Utils.clientId, Utils.userContext, this);
				}
			}
		}
	};
}
