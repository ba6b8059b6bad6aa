/*
 * Turns broker callbacks into application events for subclasses. messageArrived sorts each message
 * by topic and shape: kick-out notices and JSON presence reports go to their own hooks, and
 * everything else is taken as a hex frame. A hex frame is decrypted with an AES key that is itself
 * first decrypted from enKey, then parsed field by field into an IPPMqttMessage for
 * mqttMessageArrived. Connection, loss and delivery callbacks pass straight through, and the frame
 * layout read here matches what MQTTManager.publish writes.
 */
package com.syvovio.ipp.mqttmanager;

import android.content.Context;
import android.content.Intent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.syvovio.entity.CryptEntity;
import com.syvovio.handler.api.CheckSignApi;
import com.syvovio.handler.impl.CheckSign;
import com.syvovio.util.Hex;

import io.evnetra.sdk.internal.EMQMessageReceiver;
import io.evnetra.sdk.internal.model.EMQMessage;
import io.evnetra.sdk.util.EMQLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IPPMqttMessageReceiver extends EMQMessageReceiver {
    private static final String TAG = "IPPMqttMessageReceiver";
    private final String KICK_OUT = "$SYS/kickout";
    /**
     * Replaced by a new instance for each frame that reaches parsing, so it holds the latest
     * message handed to mqttMessageArrived.
     */
    private  IPPMqttMessage ippMqttMessage;
    private static final byte[] keyNull=null;   //不设置私钥，传null
    private static final byte[] enKey = new byte[32];  //密钥占位，用于解密出实际使用的密钥
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void messageArrived(Context context, String topic, EMQMessage message) throws Exception {
        EMQLog.d(TAG,"messageArrived topic=" + topic);
        if (message != null) {
            String strMsg = message.toString();
            EMQLog.d(TAG, "msg:" + strMsg);
            /**收到登陆冲突消息**/
            if (KICK_OUT.equals(topic)) {
                EMQLog.d(TAG,"收到登陆冲突消息");
                mqttKickedOut(strMsg);
                return;
            }
            //{"sn":"CH107205010202","s":1}=>设备上下线消息
            try {
                // A bare hex frame is not valid JSON, so it throws here, the error is logged, and
                // the frame falls through to the steps below.
                JSONObject json = new JSONObject(strMsg);
                if(json.has("sn")&&json.has("s")){
                    String sn = (String) json.get("sn");
                    // The cast unboxes the value, so s must arrive as a JSON integer; any other
                    // type throws ClassCastException, which this catch does not handle.
                    int s = (int) json.get("s");
                    EMQLog.d(TAG,"设备上下线消息");
                    deviceOnOffLine(sn,s);
                    return;
                }
            } catch (JSONException e) {
                EMQLog.e(TAG,e.getMessage());
            }

            //设备订阅请求返回
            if(strMsg.contains("sn")&&!strMsg.contains("payload")){
                // Text that mentions sn but has no payload, such as a subscription reply, stops
                // here and no hook is called.
                EMQLog.d(TAG,"没有payload字段");
                return;
            }

            //{"sn":"CH1072050102010001","source":"cloud","ts":1556845087481,"payload":"{\"scmd\":0,\"res\":0}"}
            //设备直接上报到emq的消息
            if(strMsg.contains("sn")&&strMsg.contains("payload")){
                // Unwraps the payload field, which then goes through the same hex decode and
                // decryption as a bare frame; a bare hex string never contains sn, because s and n
                // are not hex digits, so it skips both substring tests.
                JSONObject json = new JSONObject(strMsg);
                strMsg =json.getString("payload");
                EMQLog.d(TAG,"设备直接上报到emq的消息");
            }

            ippMqttMessage = new IPPMqttMessage();
            //将16进制字符串转成字节数组
            byte[] oldBa= Hex.decodeHex(strMsg.toCharArray());
            //先解密再解析数据
            CheckSignApi checkSign = new CheckSign();
            // The two decrypt calls run in order: this one recovers the working AES key from enKey
            // with no key, and the next uses that key on the frame; if either fails, the failure
            // is logged and the message is dropped without calling any hook.
            CryptEntity keyCryptEntity= checkSign.AesDecryptWhite(context,enKey,keyNull);
            if(keyCryptEntity.getParam()==null){
                EMQLog.d(TAG,"解密秘钥失败");
                EMQLog.d(TAG,"DecryptKeyscode =" +keyCryptEntity.getCode());
                EMQLog.d(TAG,"DecryptKeysmsg =" +keyCryptEntity.getMsg());
                return;
            }

            CryptEntity cryptEntity= checkSign.AesDecryptWhite(context,oldBa,keyCryptEntity.getParam());
            if(cryptEntity.getParam()==null){
                EMQLog.d(TAG,"解密数据失败");
                EMQLog.d(TAG,"DecryptippMsgcode =" +cryptEntity.getCode());
                EMQLog.d(TAG,"DecryptippMsgmsg =" +cryptEntity.getMsg());
                return;
            }

            // Frame layout, with each offset tracked by index: version 1 byte, fromLen 1, from,
            // toLen 1, to, msgId 8 little-endian, msgType 1, reserved 4, contentLen 4
            // little-endian, then content.
            int index=0;
            byte[] bytes = cryptEntity.getParam();
            byte version=bytes[index];
            EMQLog.d(TAG,"version ="+version);
            index++;
            byte fromLen = bytes[index];
            EMQLog.d(TAG,"fromLen ="+fromLen);
            index++;
            // fromLen is a signed byte, so names of up to 127 bytes decode, and subBytes throws if
            // the frame is shorter than the offsets need.
            byte []fromArr = Utils.subBytes(bytes,index,fromLen);
            String from = new String(fromArr);
            EMQLog.d(TAG,"From ="+from);

            // The -1 then ++ pair moves index forward by exactly fromLen; with fromLen 3, from
            // spans bytes 2 to 4 and toLen is read at byte 5.
            index+=fromLen-1;
            index++;
            byte toLen = bytes[index];
            EMQLog.d(TAG,"toLen ="+toLen);
            index++;
            byte []toArr =Utils.subBytes(bytes,index,toLen);
            String to = new String(toArr);
            EMQLog.d(TAG,"to="+to);

            index+=toLen-1;
            index++;
            byte[] msgIdArr = Utils.subBytes(bytes,index,8);
            EMQLog.d(TAG,"msgIdArr size ="+msgIdArr.length);
            // Little-endian order matches Utils.longToByteArray on the sending side, which puts
            // the lowest byte first.
            long msgId= ByteBuffer.wrap(msgIdArr).order(ByteOrder.LITTLE_ENDIAN).getLong();
            EMQLog.d(TAG,"msgId ="+msgId);

            int msgIdLen=8;
            index+=msgIdLen-1;
            index++;
            byte msgType= bytes[index];
            EMQLog.d(TAG,"msgType ="+msgType);

            index++;
            int reservedLen=4;
            byte[] reserved = Utils.subBytes(bytes,index,reservedLen);
            for(int i=0;i<reserved.length;i++){
                EMQLog.d(TAG,"reserved["+i+"]="+reserved[i]);
            }

            index+=reservedLen-1;
            index++;
            int contentLenLen=4;
            byte[] lenArr = Utils.subBytes(bytes,index,contentLenLen);
            // bytetoObject also reads the four bytes lowest first, so {5,0,0,0} gives 5; for four
            // bytes it returns an Integer, which the cast unboxes.
            int contentLen = (int) Utils.bytetoObject(lenArr);
            EMQLog.d(TAG,"contentLen ="+contentLen);

            index+=contentLenLen-1;
            index++;
            byte[] content = Utils.subBytes(bytes,index,contentLen);
            EMQLog.d(TAG,"content ="+new String(content));


            ippMqttMessage.setVersion(version);;
            ippMqttMessage.setFromLen(fromLen);
            ippMqttMessage.setFrom(from);
            ippMqttMessage.setToLen(toLen);
            ippMqttMessage.setTo(to);
            ippMqttMessage.setMsgid(msgId);
            ippMqttMessage.setMsgtype(msgType);
            ippMqttMessage.setReserved(reserved);
            ippMqttMessage.setContentLen(contentLen);
            ippMqttMessage.setContent(content);

            mqttMessageArrived(context,topic,ippMqttMessage);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        // The cause is logged only when both it and its message are non-null, but the hook is
        // always called, possibly with null.
        if(cause!=null){
            if(cause.getMessage()!=null){
                EMQLog.d(TAG,"ConnectLostCause ="+cause.getMessage());
            }
        }
        mqttConnectionLost(cause);
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        mqttConnectComplete(reconnect, serverURI);
    }

    @Override
    public void deliveryComplete(String[] topics) {
        mqttDeliveryComplete(topics);
    }

    /**
     * The connection hooks receive the broker's arguments unchanged, mqttKickedOut gets the raw
     * kick-out text, and deviceOnOffLine gets the sn and s fields of a presence message.
     */
    public abstract void mqttKickedOut(String msg);
    public abstract void mqttConnectComplete(boolean reconnect, String serverURI);
    public abstract void mqttConnectionLost(Throwable cause);
    public abstract void mqttMessageArrived(Context context, String topic, IPPMqttMessage message) throws Exception;
    public abstract void mqttDeliveryComplete(String[] topics);
    public abstract void deviceOnOffLine(String sn,int on);
}
