package com.syvovio.ipp2.mqtt.manager;

/**
 * Receives what the cloud message system brings: device messages, device on/off, send results
 * and connection state.
 */
public interface MqttListener {
	void handlerMsgFromCloudDevice(String cloudDevice, byte[] msg, long msgid, byte topic);

	void handlerThirdMqttStartOK();

	void handlerThirdMqttStopOK();

	void handlerMsgSendSuccess();

	void handlerMsgSendFailed(String reason);

	void handlerMsgFromCloude(String cloudDevice, int msgID, int errno);

	void handlerThirdMPTTLoginConflict();

	void handlerThirdMQTTFaiConnected();

	void handlerDeviceOn_Off(String gateSn, int isOn);
}
