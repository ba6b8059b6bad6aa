/*
 * Holds one device message as plain fields with getters and setters and no validation. The
 * receiver fills every field from a decrypted frame. MQTTManager.publish writes version, from, to,
 * msgId, msgtype, reserved and content, but it works out the length bytes from the strings and the
 * content array and does not read FromLen, ToLen or ContentLen.
 */
package com.syvovio.ipp.mqttmanager;

import java.io.Serializable;
import java.util.Arrays;

public class IPPMqttMessage implements Serializable{
    /**
     * Defaults to 1 and is written as the first frame byte by the sender.
     */
    private byte Version=1;
    private byte FromLen;
    private String From;
    private byte ToLen;
    private String To;
    private long Msgid;
    /**
     * The sender writes as many bytes as this array holds, while the receiver always reads exactly
     * four, so a replacement array needs length 4 to keep the later fields aligned.
     */
    private byte[] Reserved=new byte[4];
    private byte Msgtype;
    //contentlen
    private int ContentLen;
    private byte[] Content;

    public byte getVersion() {
        return Version;
    }

    public void setVersion(byte version) {
        Version = version;
    }

    public byte getFromLen() {
        return FromLen;
    }

    public void setFromLen(byte fromLen) {
        FromLen = fromLen;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public byte getToLen() {
        return ToLen;
    }

    public void setToLen(byte toLen) {
        ToLen = toLen;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public long getMsgid() {
        return Msgid;
    }

    public void setMsgid(long msgid) {
        Msgid = msgid;
    }

    public byte[] getReserved() {
        return Reserved;
    }

    public void setReserved(byte[] reserved) {
        Reserved = reserved;
    }

    public byte getMsgtype() {
        return Msgtype;
    }

    public void setMsgtype(byte msgtype) {
        Msgtype = msgtype;
    }

    public int getContentLen() {
        return ContentLen;
    }

    public void setContentLen(int contentLen) {
        ContentLen = contentLen;
    }

    public byte[] getContent() {
        return Content;
    }

    public void setContent(byte[] content) {
        Content = content;
    }

    @Override
    public String toString() {
        // Content is decoded with the platform default charset, and null content prints as the
        // text null instead of throwing.
        return "IPPMqttMessage{" +
                "Version=" + Version +
                ", FromLen=" + FromLen +
                ", From='" + From + '\'' +
                ", ToLen=" + ToLen +
                ", To='" + To + '\'' +
                ", Msgid=" + Msgid +
                ", Reserved=" + Arrays.toString(Reserved) +
                ", Msgtype=" + Msgtype +
                ", ContentLen=" + ContentLen +
                ", Content=" + (Content == null ? "null" : new String(Content)) +
                '}';
    }
}
