/*
 * Checked exception that carries a numeric id and a text, and builds its message as the id, two
 * colons and the text, so id 7 with text "busy" gives "7::busy".
 */
package com.syvovio.ipp2.device.manager;

public class IPPControlException extends Exception{


	private static final long serialVersionUID = 1L;

	private String exceptionMsg;
	
	private int exceptionMsgId;

	public IPPControlException(int exceptionMsgId, String exceptionMsg) {
		super(exceptionMsgId + "::" + exceptionMsg);
		this.exceptionMsg = exceptionMsg;
		this.exceptionMsgId = exceptionMsgId;
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public int getExceptionMsgId() {
		return exceptionMsgId;
	}
}
