/*
 * Wraps the EMQ client in a lazily created singleton that starts, stops and queries the connection
 * and forwards subscribe and publish calls. Every connect overload stores the given Context in a
 * static field, and the IPPMqttMessage publish needs that Context for its crypto calls, so a
 * connect call must come first. That publish turns the message into the binary frame the receiver
 * parses, encrypts it with an AES key first recovered from enKey, and sends it as hex text. The
 * other publish overloads send their payload unchanged.
 */
package com.syvovio.ipp.mqttmanager;

import android.content.Context;

import com.syvovio.entity.CryptEntity;
import com.syvovio.handler.api.CheckSignApi;
import com.syvovio.handler.impl.CheckSign;
import com.syvovio.util.Hex;

import io.evnetra.sdk.EMQ;
import io.evnetra.sdk.util.EMQLog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class MQTTManager {
    private static final String TAG = "MQTTManager";
    private static MQTTManager INSTANCE;
    /**
     * Stays null until some connect overload runs, and the most recent connect call sets the value
     * that publish uses.
     */
    private static Context mContext;
    private static final byte[] keyNull=null;   //不设置私钥，传null
    private static final byte[] enKey = new byte[32];  //密钥占位，用于解密出实际使用的密钥

    private MQTTManager() {

    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static MQTTManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MQTTManager();
        }
        return INSTANCE;
    }

    public void connect(Context context, String uri, String clientId, MqttConnectOptions options,
                        Object userContext) {
        MQTTManager.mContext = context;
        EMQ.start(context, uri, clientId, options, userContext);
    }

    public void connect(Context context, String uri, String clientId, Object userContext) {
        MQTTManager.mContext = context;
        EMQ.start(context, uri, clientId, userContext);
    }

    public void connect(Context context, String uri, String clientId, Object userContext,
                        IMqttActionListener callback) {
        MQTTManager.mContext = context;
        EMQ.start(context, uri, clientId, userContext, callback);
    }

    public void connect(Context context, MqttConnectOptions options, String uri, String clientId, Object userContext,
                        IMqttActionListener callback) {
        MQTTManager.mContext = context;
        EMQLog.d(TAG,"ClientId="+clientId);
        EMQLog.d(TAG,"username="+options.getUserName());
        EMQLog.d(TAG,"password="+options.getPassword());
        EMQ.start(context,  uri,clientId, options,  userContext,  callback);
    }

    public void connect(Context context, String uri, String clientId, MqttConnectOptions options,
                        Object userContext, IMqttActionListener callback) {
        MQTTManager.mContext = context;
        EMQ.start(context, uri, clientId, options, userContext, callback);
    }

    public void subscribe(String topic, Object userContext, IMqttActionListener callback) {
        EMQ.subscribe(topic, userContext, callback);
    }

    public void subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) {
        EMQ.subscribe(topic, qos, userContext, callback);
    }

    public void subscribe(String[] topic, Object userContext, IMqttActionListener callback) {
        EMQ.subscribe(topic, userContext, callback);
    }

    public void unsubscribe(String topic, Object userContext, IMqttActionListener callback) {
        EMQ.unsubscribe(topic, userContext, callback);
    }

    public void unsubscribe(String[] topic, Object userContext, IMqttActionListener callback) {
        EMQ.unsubscribe(topic, userContext, callback);
    }

    public void publish(String topic, String payload, Object userContext,
                        IMqttActionListener callback) {
        EMQ.publish(topic, payload, userContext, callback);

    }

    public void publish(String topic, String payload, int qos, boolean retained,
                        Object userContext, IMqttActionListener callback) {
        EMQ.publish(topic, payload, qos, retained, userContext, callback);
    }

    /**
     * Returns without calling callback when there is no connection or when key recovery or
     * encryption fails; the message's own length fields are not read, and the lengths are counted
     * again from the data.
     */
    public void publish(String topic,String clientID, IPPMqttMessage message,
                        IMqttActionListener callback) {
        if(!isConnected()){
            EMQLog.d(TAG,"客户端与服务端没有连接上");
            return;
        }
        //将对象转化成字节数组
        List<Byte> list = new ArrayList<Byte>();
        list.add(message.getVersion());
        //from length
        byte length= (byte) message.getFrom().getBytes().length;
        // Lengths are counted in encoded bytes from getBytes in the platform default charset, not
        // in characters, and each must fit the signed length byte the receiver reads, so 127 at
        // most.
        list.add(length);
        //from
        byte[] from = message.getFrom().getBytes();
        for(byte a:from){
            list.add(a);
        }
        //to length
        byte tolength= (byte) message.getTo().getBytes().length;
        list.add(tolength);
        //to
        byte[] to = message.getTo().getBytes();
        for(byte a:to){
            list.add(a);
        }
        //msgId
        byte[] msgId = Utils.longToByteArray(message.getMsgid(),8);
        // Eight bytes, lowest first, which the receiver reads with ByteOrder.LITTLE_ENDIAN; a
        // msgId of 258 becomes 02 01 00 00 00 00 00 00.
        for(byte a:msgId){
            list.add(a);
        }
        //msgType
        list.add(message.getMsgtype());
        //reserved
        byte [] reserved =message.getReserved();
        // Written at whatever length the array has, while the receiver reads exactly four bytes
        // here.
        for(byte a:reserved){
            list.add(a);
        }
        //contentlen=>length
        byte[] cLen = Utils.longToByteArray(Utils.toUnsignedLong(message.getContent().length),4);
        // Content length as four little-endian bytes, so 5 bytes of content gives 05 00 00 00;
        // getContent must not be null, or the length lookup throws.
        for(byte a:cLen){
            list.add(a);
        }
        //content
        byte[] content =message.getContent();
        for(byte a:content){
            list.add(a);
        }

        //转换成数组发送
        byte oldBa[]=new byte[list.size()];
        // With from "ab" and to "c", the frame is 1+1+2+1+1+8+1+4+4 = 23 bytes plus the content.
        int index=0;
        for(byte b:list){
            oldBa[index++]=b;
        }

        //先加密，在发送
        CheckSignApi checkSign = new CheckSign();
        // Uses the same two steps as the receiver, with the Context stored by connect: recover the
        // AES key from enKey, then encrypt the frame with that key.
        CryptEntity keyCryptEntity= checkSign.AesDecryptWhite(mContext,enKey,keyNull);
        if(keyCryptEntity.getParam()==null){
            EMQLog.d(TAG,"解密秘钥失败");
            EMQLog.d(TAG,"DecryptKeyscode =" +keyCryptEntity.getCode());
            EMQLog.d(TAG,"DecryptKeysmsg =" +keyCryptEntity.getMsg());
            return;
        }
        byte aeskey[] = keyCryptEntity.getParam();

        CryptEntity cryptEntity= checkSign.AesEncryptWhite(mContext,oldBa,aeskey);
        if(cryptEntity.getParam()==null){
            EMQLog.d(TAG,"加密数据失败");
            EMQLog.d(TAG,"EncryptippMsgcode =" +cryptEntity.getCode());
            EMQLog.d(TAG,"EncryptippMsgmsg =" +cryptEntity.getMsg());
            return;
        }

        //将加密之后的数据进行16进制转换
        String sbytesMsg = Hex.encodeHexStr(cryptEntity.getParam());
        EMQLog.d(TAG,"publish msg ="+sbytesMsg);
        // The receiver passes this hex text to Hex.decodeHex before decrypting it.
        EMQ.publish(topic, sbytesMsg,clientID, callback);
    }

    public boolean isConnected() {
        return EMQ.isConnected();
    }

    public void disconnect(Object userContext, IMqttActionListener callback) {
        EMQ.stop(userContext, callback);
    }

    /**
     * Asks EMQ to reconnect only when EMQ reports that it is not connected.
     */
    public void reconnect(){
        if(!isConnected()){
            EMQ.reConnect();
        }
    }

    public void close(){
        EMQ.close();;
    }
}
