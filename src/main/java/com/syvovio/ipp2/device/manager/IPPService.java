/*
 * Result of a service call, made of an Errcode and a byte payload. The int constructor and
 * setReturn(int) both map 0, 1, 2 and 3 to SUCCESS, NOT_EXIST, SEND_FAIL and TIMEOUT. Any other
 * int leaves the result unchanged, which is null for a new object. DISCONNECTED can only be set
 * through the Errcode forms.
 */
package com.syvovio.ipp2.device.manager;

public class IPPService {

	public enum Errcode {
		SUCCESS, NOT_EXIST, SEND_FAIL, TIMEOUT, DISCONNECTED
	}

	public long msgid;
	private byte[] data;
	private Errcode Return;

	public IPPService(int code, byte[] data) {
		this.data = data;
		switch (code) {
		case 0:
			this.Return = Errcode.SUCCESS;break;
		case 1:
			this.Return = Errcode.NOT_EXIST;break;
		case 2:
			this.Return = Errcode.SEND_FAIL;break;
		case 3:
			this.Return = Errcode.TIMEOUT;break;
		default:
			break;
		}
	}
	
	public IPPService(Errcode code, byte[] data) {
		this.Return = code;
		this.data = data;
	}

	public byte[] getdata() {
		return data;
	}

	/**
	 * Replaces the same field that getdata returns, so the payload and the service id share
	 * storage.
	 */
	public void setServiceId(byte[] serviceID) {
		this.data = serviceID;
	}

	public Errcode getReturn() {
		return Return;
	}

	public void setReturn(Errcode code) {
		this.Return = code;
	}
	
	public void setReturn(int code) {
		switch (code) {
		case 0:
			this.Return = Errcode.SUCCESS;
			break;
		case 1:
			this.Return = Errcode.NOT_EXIST;
			break;
		case 2:
			this.Return = Errcode.SEND_FAIL;
			break;
		case 3:
			this.Return = Errcode.TIMEOUT;
			break;

		default:
			break;
		}
	}
}
