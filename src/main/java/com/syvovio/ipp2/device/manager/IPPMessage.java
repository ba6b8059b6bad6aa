/*
 * Describes one message for a device: its guid, a type byte (event, request, response or error),
 * an optional batch of device ids, a text and an IPPProtocolBuffer of parameters. The protected
 * two-argument constructor starts a new buffer by writing the guid and then the type as a header.
 * getParamsBuffer hands back only the bytes after that header, and it leaves the buffer's read
 * position where it was.
 */
package com.syvovio.ipp2.device.manager;

import com.syvovio.ipp2.util.IPPProtocolBuffer;

import java.util.List;

public class IPPMessage {

	public final static byte MSG_TYPE_EVENT = 0x01;
	public final static byte MSG_TYPE_REQUEST = 0x02;
	public final static byte MSG_TYPE_RESPONSE = 0x03;
	public final static byte MSG_TYPE_ERROR = 0x04;

	private String deviceGuid;
	private String msg;
	private byte type;
	private List<String> deviceIDList;// 批量
	IPPProtocolBuffer params;

	protected IPPMessage(String deviceGuid, byte type) {
		super();
		this.type = type;
		this.deviceGuid = deviceGuid;
		this.params = new IPPProtocolBuffer();
		// Header order matters because getParamsBuffer skips exactly one string and then one byte
		// to find the payload.
		this.params.putValue(deviceGuid);
		this.params.putValue(type);
	}

	public IPPMessage(String deviceGuid, byte type, IPPProtocolBuffer params) {
		super();
		this.deviceGuid = deviceGuid;
		this.type = type;
		this.params = params;
	}

	/**
	 * Fills only guid and msg, leaving params null and type at zero.
	 */
	protected IPPMessage(String deviceGuid, String msg) {
		super();
		this.deviceGuid = deviceGuid;
		this.setMsg(msg);
	}

	public IPPMessage(String deviceGuid, List<String> deviceIDList, byte type, IPPProtocolBuffer params) {
		super();
		this.deviceGuid = deviceGuid;
		this.deviceIDList = deviceIDList;
		this.type = type;
		this.params = params;
	}

	public String getDeviceGuid() {
		return deviceGuid;
	}

	public List<String> getDeviceIDList() {
		return deviceIDList;
	}

	public byte getType() {
		return type;
	}

	public IPPProtocolBuffer getParams() {
		return params;
	}

	/**
	 * Saves the read index, rewinds, and reads past the header string and byte to learn where the
	 * payload starts. It then copies everything from there to the end and restores the index, so a
	 * caller parsing the same buffer is not disturbed. The buffer must begin with that header.
	 */
	public byte[] getParamsBuffer() {

		List<Byte> bufferList = params.getBufferList();
		int bufferIndex = params.getBufferIndex();
		params.resetParse();
		params.getStringValue();
		params.getByteValue();
		int startIndex = params.getBufferIndex();
		// With 10 bytes in the list and a header ending at index 6, the result holds the 4 bytes
		// at indices 6 to 9.
		byte[] result = new byte[bufferList.size() - startIndex];
		for (int i = startIndex; i < bufferList.size(); i++) {
			result[i - startIndex] = bufferList.get(i);
		}
		params.setBufferIndex(bufferIndex);
		return result;
	}

	public String getAsciiString() {
		return params.getAsciiString();
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
