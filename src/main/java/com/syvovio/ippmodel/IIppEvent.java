/*
 * The callback set of the local appliance service. Implementers hear devices being added and
 * removed, their events, acknowledgements, status reports, messages and network loss. Some
 * callbacks identify a device by numeric id, some by UUID string and some by an IppDevice.
 */
package com.syvovio.ippmodel;

import java.util.List;

/** What the local appliance service reports: appliances coming and going, their events and state. */
public interface IIppEvent {
    /**
     * Time left on a cooker, split into hours and minutes.
     */
    void OnSendCookerTimeLeft(int deviceId, int hour, int minute);

    void OnSendCookerTotalTime(int deviceId, int hour, int minute);

    void OnStatusReport(String uuid, String status);

    void OnErrorSend(int deviceId, int errorType, int errorCode);

    void onDeviceEvent(IppDevice device, String event, int value);

    /**
     * Same event as raw bytes, where the overload above gives a name and an int value.
     */
    void onDeviceEvent(IppDevice device, byte[] data);

    void onIPPDeviceSetAck(IppDevice device, int command, int result);

    void onIPPDeviceChannelChange(String uuid, String channel, String program, String extra);

    void onDeviceAdd(IppDevice device);

    /**
     * Only the numeric id comes with a removal, while onDeviceAdd gives the whole IppDevice. An
     * implementer must keep the id to device mapping itself.
     */
    void onDeviceRemove(int deviceId);

    void OnSendHocoStatus(int deviceId, IppHocoStatus status);

    void onRecvVoiceMsg(VoiceMsg msg);

    void onMsgReceived(IPPMsg msg);

    /**
     * Keyed by UUID, not by the numeric device id.
     */
    void onDeviceOnline(String uuid, String name, int type, boolean online);

    void onKickOff(String uuid, int reason, String message);

    void onUpdateValuesList(List<IppEventMsg> values);

    void onSendVoiceMsgResponse(int msgId, boolean ok);

    void OnSendHighHocoStatus(int deviceId, IppHocoStatus status);

    void onMinaReturn(String message);

    void onFriendOnline(String friendId, boolean online);

    void onDeviceEventUpdate(int eventType, int userId);

    void onGetScreen(int screenId, byte[] decodeData);

    void onIPPNetworkDisconnect();
}
