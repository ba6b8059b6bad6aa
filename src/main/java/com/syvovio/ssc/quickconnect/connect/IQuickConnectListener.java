package com.syvovio.ssc.quickconnect.connect;

/** Progress of a quick connect, called on the connect thread. */
public interface IQuickConnectListener {

	void onConnectStart();

	void onConnectConnecting();

	/** values: the device's address, then the JSON it answered with (its "sn" among others). */
	void onConnectSuccess(String... values);

	void onConnectErrorCallBack(String string);
}
