package com.syvovio.entity;

/** The result of a CheckSign operation: code 0 and msg "SUCCESS" with the bytes in param, or an error code and message. */
public class CryptEntity {

	private final int code;
	private final String msg;
	private final byte[] param;

	public CryptEntity(int code, String msg, byte[] param) {
		this.code = code;
		this.msg = msg;
		this.param = param;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public byte[] getParam() {
		return param;
	}
}
