/*
 * Builds the byte strings used in UDP exchanges. ParserSsid and ParserPwd XOR each byte of the
 * input with one byte taken from the static model field and append that key byte.
 * getUdpSendMessage and getAPPBroadMessage put a 9-byte header starting 0x41 0x43 in front of a
 * payload; the header holds the length and a 7-bit checksum of the payload. Nothing in this class
 * changes model, so both XOR methods always use the same value.
 */
package com.syvovio.ssc.quickconnect.udp;

import org.json.JSONObject;

public class UdpParser {
	private static final String TAG = "chsmart_" + UdpParser.class.getSimpleName();
	private static int model = 1;
	private static final int model2 = 0x4143;

	/**
	 * 解析ssid
	 * 
	 * @param ssid
	 */
	public static String ParserSsid(String ssid) {

		// The key is bits 8 to 15 of model, while ParserPwd uses bits 0 to 7. The key is also
		// appended as the last byte, so the result is one byte longer than the input.
		byte wifiModel = getModelByte(1);
		byte[] a = ssid.getBytes();
		for (int i = 0; i < a.length; i++) {
			a[i] = (byte) (a[i] ^ wifiModel);

		}
		byte[] c = new byte[a.length + 1];
		System.arraycopy(a, 0, c, 0, a.length);
		c[a.length] = wifiModel;
		return new String(c);
	}

	/**
	 * 解析pwd
	 * 
	 * @param pwd
	 */
	public static String ParserPwd(String pwd) {

		byte wifiModel = getModelByte(2);

		byte[] a = pwd.getBytes();
		for (int i = 0; i < a.length; i++) {
			a[i] = (byte) (a[i] ^ wifiModel);

		}
		byte[] c = new byte[a.length + 1];
		System.arraycopy(a, 0, c, 0, a.length);
		c[a.length] = wifiModel;
		return new String(c);
	}

	/**
	 * Type 1 gives the high byte and type 2 the low byte, so model 0x1234 would give 0x12 and
	 * 0x34. Any other type gives 0xFF.
	 */
	private static byte getModelByte(int type) {
		if (type == 1) {
			return (byte) (model >> 8);
		} else if (type == 2) {
			return (byte) model;
		}
		return (byte) -1;
	}

	/**
	 * 获取广播sendMessage发送信息
	 * 
	 * @param model
	 */
	public static String getUdpSendMessage(String model) {

		if (model == null) {
			return null;
		}
		byte[] head = { 0x41, 0x43, 0x00, 0x03, 0x00, 0x00, 0x03, 0x00, 0x00 };
		// Bytes 2 and 3 hold the total length, which is the payload plus 9 header bytes, split in
		// base 128. A 3-character model gives 12, so head[2]=0 and head[3]=12.
		head[2] = (byte)(((model.length() + 9)/128));
		head[3] = (byte)(((model.length() + 9)%128));
		byte[] modelByte = model.getBytes();
		head[5] = getSendCheckSum(modelByte);
		byte[] sendBuf = new byte[head.length + modelByte.length];
		System.arraycopy(head, 0, sendBuf, 0, head.length);
		System.arraycopy(modelByte, 0, sendBuf, head.length, modelByte.length);

		for (int i = 0; i < sendBuf.length; i++) {
		}
		return new String(sendBuf);
	}

	public static String getAPPBroadMessage(String model) {
		JSONObject data = null;

		byte[] sendBuf = null;
		try {
			data = new JSONObject();
			data.put("model", model);
			String jsonStr = data.toString();
			byte[] modelByte = jsonStr.getBytes();
			byte[] head = { 0x41, 0x43, 0x00, 0x03, 0x00, 0x00, 0x01, 0x00, 0x00 };
			// Only byte 3 carries the length here, as payload length plus 3 cut down to one byte.
			// Byte 6 is 0x01, where getUdpSendMessage uses 0x03.
			head[3] = (byte)(modelByte.length + 3);
			head[5] = getBroadCheckSum(modelByte);
			sendBuf = new byte[head.length + modelByte.length];
			System.arraycopy(head, 0, sendBuf, 0, head.length);
			System.arraycopy(modelByte, 0, sendBuf, head.length, modelByte.length);
			for (int i = 0; i < sendBuf.length; i++) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If building the JSON throws, sendBuf stays null and null is returned.
		return sendBuf!=null?new String(sendBuf):null;
	}
	
	/**
	 * Adds the signed payload bytes plus 1 and keeps the low 8 bits. If bit 7 is set, adding 0x80
	 * clears it, so the result is always 0 to 127. For example, a total of 0x84 is byte -124,
	 * which becomes 4.
	 */
	private static byte getBroadCheckSum(byte[] data){
		byte sum = 0;
		int tempSum =0;
		for (int i = 0; i < data.length; i++) {
			tempSum +=data[i];
		}
		tempSum ++;
		sum = (byte)(tempSum&0xff);
		if(sum < 0) {
			sum +=0x80;
		}
		return sum;
	}
	
	/**
	 * Uses the same 7-bit scheme as getBroadCheckSum but adds 3, and byte arithmetic wraps inside
	 * the loop. A payload of "A" (65) gives 68.
	 */
	private static byte getSendCheckSum(byte[] data){
		byte sum = 0;
		for (int i = 0; i < data.length; i++) {
			sum += data[i];
		}
		sum +=3;
		if(sum<0){
			sum = (byte)(sum&0xff);
			sum +=0x80;
		}
		return sum;
	}

}
