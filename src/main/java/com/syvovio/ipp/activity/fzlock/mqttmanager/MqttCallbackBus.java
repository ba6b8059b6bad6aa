/*
 * Bridges Paho client callbacks onto the default EventBus as String events, so subscribers get a
 * "reConnectServer" notice when the connection drops and the text of each arriving message.
 */
package com.syvovio.ipp.activity.fzlock.mqttmanager;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import com.syvovio.ipp.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class MqttCallbackBus implements MqttCallback {


    @Override
    public void connectionLost(Throwable cause) {
        LogUtils.d("MqttCallbackBus", "connectionLost");
        EventBus.getDefault().post("reConnectServer");
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {

        // Only the payload text is posted; the topic is dropped.
        if (message != null) EventBus.getDefault().post(message.toString());

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        LogUtils.d("MqttCallbackBus", "deliveryComplete::::" + token.isComplete());

    }
}
