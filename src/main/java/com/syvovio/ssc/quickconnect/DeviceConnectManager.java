package com.syvovio.ssc.quickconnect;

import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ssc.quickconnect.connect.IQuickConnectListener;
import com.syvovio.ssc.quickconnect.model.ConnectModel;
import com.syvovio.ssc.quickconnect.udp.UdpParser;
import com.syvovio.ssc.quickconnect.utils.EncryptUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * Quick connect: every {@link #SEND_INTERVAL_MS} ms the phone broadcasts to {@link #TARGET_PORT}
 * the model's announcement (UdpParser.getAPPBroadMessage), then the encoded SSID and password
 * (EncryptUtils, then UdpParser's masks), one packet each. A device that joined the router answers
 * to {@link #LISTEN_PORT} with the 9-byte "AC" head of UdpParser followed by its JSON (with "sn").
 * The broadcast address goes through CloudSetting (127.0.0.1 in runs and tests).
 */
public class DeviceConnectManager {

	public static final int TARGET_PORT = 7681;
	public static final int LISTEN_PORT = 7682;
	static final int SEND_INTERVAL_MS = 500;
	private static final Charset ISO = Charset.forName("ISO-8859-1");

	private Builder mBuilder;
	private volatile boolean mStop;
	private int mTimeoutMs = 60 * 1000;

	public static class Builder {
		private String deviceModel;
		private ConnectModel connectModel;
		private String ssid;
		private String pwd;
		private IQuickConnectListener listener;

		public Builder setDeviceModel(String deviceModel) {
			this.deviceModel = deviceModel;
			return this;
		}

		public Builder setConnectModel(ConnectModel connectModel) {
			this.connectModel = connectModel;
			return this;
		}

		public Builder setConnectWifi(String ssid, String pwd) {
			this.ssid = ssid;
			this.pwd = pwd;
			return this;
		}

		public Builder setListener(IQuickConnectListener listener) {
			this.listener = listener;
			return this;
		}
	}

	public DeviceConnectManager build(Builder builder) {
		mBuilder = builder;
		return this;
	}

	void setTimeout(int timeoutMs) {
		mTimeoutMs = timeoutMs;
	}

	/** Starts broadcasting on a thread of its own; the listener hears the outcome. */
	public void connect() {
		mStop = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				runConnect();
			}
		}, "QuickConnect").start();
	}

	public void release() {
		mStop = true;
	}

	private void runConnect() {
		Builder b = mBuilder;
		b.listener.onConnectStart();
		if (b.ssid == null || b.deviceModel == null || b.connectModel != ConnectModel.QuickConnect) {
			b.listener.onConnectErrorCallBack("bad parameters");
			return;
		}
		String[] messages = {
				UdpParser.getAPPBroadMessage(b.deviceModel),
				UdpParser.ParserSsid(EncryptUtils.encryptSSID(b.ssid, b.deviceModel)),
				UdpParser.ParserPwd(EncryptUtils.encryptPWD(b.pwd == null ? "" : b.pwd)) };
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.setBroadcast(true);
			socket.bind(new InetSocketAddress(LISTEN_PORT));
			socket.setSoTimeout(SEND_INTERVAL_MS);
			InetAddress target = InetAddress.getByName(CloudSetting.host("255.255.255.255"));
			b.listener.onConnectConnecting();
			long end = System.currentTimeMillis() + mTimeoutMs;
			byte[] buffer = new byte[512];
			while (!mStop && System.currentTimeMillis() < end) {
				for (String message : messages) {
					byte[] data = message.getBytes(ISO);
					socket.send(new DatagramPacket(data, data.length, target, TARGET_PORT));
				}
				try {
					DatagramPacket in = new DatagramPacket(buffer, buffer.length);
					socket.receive(in);
					if (in.getLength() > 9 && buffer[0] == 0x41 && buffer[1] == 0x43) {
						String json = new String(buffer, 9, in.getLength() - 9, Charset.forName("UTF-8"));
						b.listener.onConnectSuccess(in.getAddress().getHostAddress(), json);
						return;
					}
				} catch (SocketTimeoutException e) {
					// nothing yet: send again
				}
			}
			b.listener.onConnectErrorCallBack(mStop ? "stopped" : "timeout");
		} catch (Exception e) {
			b.listener.onConnectErrorCallBack(String.valueOf(e.getMessage()));
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}
}
