/*
 * Finds a device on the local network by UDP broadcast and reports the result through
 * OnReceivingPackageListener. findDeviceInLan picks a routine from enumPwChoice; that routine
 * binds the static socket, starts a sender thread broadcasting a probe to the subnet's .255
 * address on port 80, then blocks in receive until a reply contains the expected key.
 * handleConnentContent builds the probe and key per device type and extracts reply text. A match
 * or the timeout clears isWaiting and closes the socket, which ends both loops; socket, buffers
 * and result map are static and shared by all instances.
 */
package com.syvovio.ipp.activity.white.whitekl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvovio.ipp.activity.white.BindTypeCategory;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FindDeviceUtil {
	/**
	 * Reused by every handleConnentContent call under "str1", "contentkey" and "messageByte"; each
	 * call overwrites entries other threads may be reading.
	 */
	static Map map = new HashMap();
	private Context context;
	private WifiConnect conn;
	private Thread connectThread;
	private OnReceivingPackageListener listener;
	/**
	 * Static, so one search's stopFinding closes the socket every instance uses.
	 */
	static DatagramSocket dgSocket;
	private int receiveport;
	static DatagramPacket packet;
	static String receivedString = "";
	static String contentkey = "";
	private String TAG = "simple_config";
	static FindDeviceUtil findDeviceUtil;
	/**
	 * Keeps the sender loops broadcasting; cleared by a match in receive, by the timer or through
	 * setWaiting.
	 */
	private volatile boolean isWaiting = true;
	private boolean isSuccess = false;
	/**
	 * Each timed findDeviceInLan bumps this so that only the latest timer acts.
	 */
	private volatile int searchCount = 0;
	static byte[] receiveBuffer;
	/**
	 * Must name a BindTypeCategory constant before findDeviceInLan or handleConnentContent runs,
	 * since both pass it to valueOf; the instance from getInstance leaves it null.
	 */
	private String enumPwChoice;
	static char[] magicChars;
	static byte[] tmpBuf;
	static byte[] messageByte;

	private FindDeviceUtil(Context context) {
		this.context = context;
		if (conn == null) {
			conn = new WifiConnect(context);
		}
	}
	public FindDeviceUtil(Context context,String enumPwChoice) {
		this.context = context;
		this.enumPwChoice=enumPwChoice;
		if (conn == null) {
			conn = new WifiConnect(context);
		}
	}

	/**
	 * Keeps the first caller's context; later calls return that same instance and ignore their
	 * argument.
	 */
	public static FindDeviceUtil getInstance(Context context) {
		if (findDeviceUtil == null) {
			findDeviceUtil = new FindDeviceUtil(context);
		}
		return findDeviceUtil;
	}

	public interface OnReceivingPackageListener {
		public void success();

		public void failed();
	}

	/**
	 * stop find
	 */
	public void stopFinding() {
		if (dgSocket != null) {
			dgSocket.close();
			dgSocket = null;
		}
	}

	/**
	 *find device
	 * @param listener
	 * listener
	 * @param boxSn
	 * device SN number
	 */
	public void findDeviceInLan(OnReceivingPackageListener listener, String
			boxSn, WifiConnect conn, int timeout) {
		// Both flags are reset first so that an earlier search's end state does not stop this one
		// at once.
		isWaiting = true;
		isSuccess = false;
		this.listener = listener;
		// kl2, kl7 and kl8 use the text protocol on port 10086, kl3 and kl4 use port 8089, and kl6
		// uses that port with the alternating sender. Any other type starts nothing, leaving only
		// the timer to report failure.
		switch (BindTypeCategory.valueOf(enumPwChoice)) {
			case kl2:
				getPackage(listener, boxSn, conn);
				break;
			case kl3:
				getPackage4JDAC(listener, boxSn, conn);
				break;
			case kl4:
				getPackage4JDBOX(listener, boxSn, conn);
				break;
			case kl6:
				getPackage4AirCleaner(listener, boxSn, conn);
				break;
			case kl7:
				Log.d("xh----", "findDeviceInLan: kl7");
				getPackage(listener, boxSn, conn);
				break;
			case kl8:
				getPackage(listener, boxSn, conn);
				break;
		}

		// timeout is in seconds; zero schedules no timer, so only a match, setWaiting(false) or
		// stopFinding ends the search.
		if (timeout != 0) {
			final int search = ++searchCount;

			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					// A newer call has moved searchCount on: call one captures 1, call two makes
					// it 2, so call one's timer returns here and leaves the newer search alone.
					if (search != searchCount) {
						return;
					}
					isWaiting = false;
					stopFinding();
					if (!isSuccess) {
						Log.d("xh----", "findDeviceInLan，failed -- timerOut");
						listener.failed();
					}
				}
			}, 1000 * timeout);
		}
	}

	/**
	 * send udp information
	 * @param boxSn
	 * device SN number
	 */
	public synchronized void sendUdp( final String boxSn,final
			WifiConnect conn) {
		// Returns at once; the thread gets its probe by parsing an empty packet, which also
		// rewrites the shared map and static fields.
		new Thread(new Runnable() {
			public void run() {
				try {
					byte[] message1;
					InetAddress address = InetAddress.getByName
							(getBroadcastAddressEx(conn));
					Map map = handleConnentContent(null, boxSn);
					message1 = (byte[]) map.get("messageByte");
					DatagramPacket packaget = new DatagramPacket(message1,
							message1.length, address, 80);
					Log.d(TAG, "发送广播" + boxSn + "port:" + getBroadcastAddressEx
							(conn));
					// Sends every 2202 ms until receive() clears isWaiting on a match, or the timer
					// does on timeout. While the socket is null, iterations pass without sending.
					while (isWaiting) {
						Log.d("xh----", "sendUdp广播" + boxSn + "port:" + packaget);
						if (!isWaiting) {
							break;
						}
						if (dgSocket != null) {
							dgSocket.send(packaget);
						}

						Thread.sleep(2202);
					}
					// Closing the socket here also unblocks receive when the loop was ended
					// through setWaiting.
					stopFinding();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


	/**
	 * kl6 sender: every 500 ms it alternates the 8-byte package with the full probe from the
	 * shared map, starting with the full probe because index is 1 on the first pass.
	 */
	public synchronized void sendUdpLoop( final String boxSn,final
	WifiConnect conn) {
		new Thread(new Runnable() {
			public void run() {
				try {
					byte[] message1;
					InetAddress address = InetAddress.getByName
							(getBroadcastAddressEx(conn));
					 // Called only so that the shared map holds the full probe read in the loop
					 // below.
					 handleConnentContent(null, boxSn);
					 message1 =getKl6SendPakage(boxSn);
					DatagramPacket packaget = new DatagramPacket(message1,
							message1.length, address, 80);
					Log.d(TAG, "发送广播" + boxSn + "port:" + getBroadcastAddressEx
							(conn));
					int index=0;
					while (isWaiting) {
						index++;
						Log.d(TAG, "发送广播" + boxSn + "port:" + packaget);
						if (!isWaiting) {
							break;
						}
						// alternate between the short package and the full message
						if(index%2==0){
							packaget.setData(getKl6SendPakage(boxSn));
						}else {
							packaget.setData((byte[]) map.get("messageByte"));
						}

						// There is no null check here: once stopFinding nulls the socket, this
						// send throws and the catch ends the thread.
						dgSocket.send(packaget);
						Thread.sleep(500);
					}
					stopFinding();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Reuses the socket only if it is open and bound to this port; otherwise it binds a new one,
	 * which throws if the port is taken.
	 */
	private void initSocket(int port) throws Exception {
		if (dgSocket == null || dgSocket.isClosed() || dgSocket.getLocalPort() != port) {
			dgSocket = new DatagramSocket(port);
		}
		dgSocket.setReuseAddress(true);
	}

	/**
	 * get KL2 Connection information
	 */
	public synchronized void getPackage(final OnReceivingPackageListener
			listener, final String boxSn, final WifiConnect conn) {
		// The socket is bound before sendUdp starts so the sender finds it non-null, and receive
		// then blocks this thread. A bind failure is only printed, leaving the timer to report
		// failure.
		connectThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					initSocket(10086);
					byte[] receiveBuffer = new byte[512];
					packet = new DatagramPacket(receiveBuffer, receiveBuffer
							.length);
					sendUdp(boxSn,conn);

					receive(listener, boxSn, conn);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		connectThread.start();
	}

	/**
	 * get JDAC Connection information
	 */
	public synchronized void getPackage4JDAC(final OnReceivingPackageListener
			listener, final String boxSn, final WifiConnect conn) {
		// Same flow as getPackage, but on port 8089 with a 1024-byte buffer.
		connectThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					initSocket(8089);
					byte[] receiveBuffer = new byte[1024];
					packet = new DatagramPacket(receiveBuffer, receiveBuffer
							.length);
					sendUdp(boxSn,conn);
					receive(listener, boxSn, conn);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		connectThread.start();
	}

	/**
	 * get JDBOX Connection information
	 */
	public synchronized void getPackage4JDBOX(final OnReceivingPackageListener
			listener, final String boxSn, final WifiConnect conn) {
		connectThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					initSocket(8089);
					byte[] receiveBuffer = new byte[1024];
					packet = new DatagramPacket(receiveBuffer, receiveBuffer
							.length);
					sendUdp(boxSn,conn);
					receive(listener, boxSn, conn);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		connectThread.start();
	}

	/**
	 * get air cleaner Connection information
	 */
	public synchronized void getPackage4AirCleaner(final
				OnReceivingPackageListener
			listener, final String boxSn, final WifiConnect conn) {
		// As getPackage4JDAC, but with sendUdpLoop as the sender.
		connectThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					initSocket(8089);
					byte[] receiveBuffer = new byte[1024];
					packet = new DatagramPacket(receiveBuffer, receiveBuffer
							.length);
					sendUdpLoop(boxSn,conn);
					receive(listener, boxSn, conn);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		connectThread.start();
	}

	/**
	 * Stops at the first reply whose text is non-empty and contains the expected key: for kl2 with
	 * boxSn "AB" the probe is "CHIQ_AB" and a reply must contain "CHIQ_R_AB". success fires only
	 * while isWaiting is still true, so a reply after the timeout is not reported.
	 */
	synchronized void receive(OnReceivingPackageListener listener, String boxSn, WifiConnect conn) {
		try {
			while (!isSuccess) {
				if (dgSocket == null || dgSocket.isClosed()) {
					break;
				}
				Log.d("xh----", "接收广播 start:");
				dgSocket.receive(packet);
				Log.d("xh----", "接收广播 end:");
				Map map = handleConnentContent(packet, boxSn);
				receivedString = map.get("str1").toString();
				contentkey = map.get("contentkey").toString();
				Log.d(TAG, "接收到数据大小:" + receivedString.length());

				Log.d("xh----", "接收到的数据为：" + receivedString + " contentkey:" +
						"" + contentkey);

				if (!TextUtils.isEmpty(receivedString) && receivedString.contains
						(contentkey)) {
					if (isWaiting) {
						Log.d("xh----", "findDeviceInLan，listener.success()");
						listener.success();
					}
					isSuccess = true;
					isWaiting = false;
					stopFinding();
					return;
				}

			}
			stopFinding();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the flag ends the sender loop on its next pass, and that loop then closes the
	 * socket, which ends receive.
	 */
	public void setWaiting(boolean isWaiting) {
		this.isWaiting = isWaiting;
	}
	public static String getBroadcastAddressEx(WifiConnect conn) {
		String ip = conn.getLocalIP();
		String ip0[] = ip.split("\\.");
		String port = ip0[0] + "." + ip0[1] + "." + ip0[2] + "." + "255";
		return port;
	}

	/**
	 * A null packet means an empty 512-byte buffer, which is how the senders get a probe. It
	 * returns the shared map itself, so later calls change what an earlier caller holds.
	 */
	public  Map handleConnentContent(DatagramPacket packets, String boxSn) {
		DatagramPacket packet = null;
		if (packets == null) {
			receiveBuffer = new byte[512];
			packet = new DatagramPacket(receiveBuffer, receiveBuffer
					.length);
		}else{
			packet=packets;
		}

		switch (BindTypeCategory.valueOf(enumPwChoice)) {
			// kl 2 log bytemessge
			case kl2:
				receivedString = new String(packet
						.getData(), 0, packet
						.getLength());
				contentkey = "CHIQ_R_" + boxSn;
				messageByte = ("CHIQ_" + boxSn).getBytes();
				map.put("str1",receivedString);
				map.put("contentkey", contentkey);
				map.put("messageByte",messageByte);
				break;
			// kl3 log bytemessge
			case kl3:
				// Decodes bytes from offset 11 to two before the end of the whole buffer, ignoring
				// the received length; trim drops the zero padding. A 1024-byte buffer copies 1011
				// bytes into a 1013-byte array.
				tmpBuf = new byte[packet.getData().length - 11];
				System.arraycopy(packet.getData(), 11, tmpBuf, 0, packet.getData
						().length - 11 - 2);
				receivedString = new String(tmpBuf, Charset.forName("UTF-8"))
						.trim();
				contentkey = boxSn;
				magicChars = ("CHDL").toCharArray();
				char[] kl6MacArr = boxSn.toCharArray();
				// Layout: five header bytes, the four magic characters at 5..8, then one byte per
				// serial character from index 9; a 12-character serial gives 21 bytes.
				messageByte = new byte[magicChars.length + kl6MacArr
						.length + 5];
				messageByte[0] = (byte) 0xA5;
				messageByte[1] = (byte) 0xA5;
				messageByte[2] = (byte) 0x21;
				messageByte[3] = (byte) 0x00;
				messageByte[4] = (byte) 0x1C;
				messageByte[5] = (byte) magicChars[0];
				messageByte[6] = (byte) magicChars[1];
				messageByte[7] = (byte) magicChars[2];
				messageByte[8] = (byte) magicChars[3];

				for (int i = 0; i < kl6MacArr.length; i++) {
					messageByte[i + 9] = (byte) kl6MacArr[i];
				}
				// checksum over the payload bytes
				int messageSum = 0;
				// Sums the bytes from index 5 to the end as signed Java bytes and keeps the low 8
				// bits in byte 4. With serial "AB": 67+72+68+76+65+66 = 414 = 0x19E, so byte 4
				// becomes 0x9E.
				for (int i = 0; i < messageByte.length - 5; i++) {
					messageSum += messageByte[i + 5];
				}
				// 计算
				String mssageSumString = Integer.toHexString(messageSum);
				int aa = Integer.valueOf(mssageSumString, 16);
				aa = aa & 0xFF;
				messageByte[4] = (byte) aa;
				map.put("str1",receivedString);
				map.put("contentkey", contentkey);
				map.put("messageByte",messageByte);
				break;
			// kl4 log bytemessge
			case kl4:
				tmpBuf = new byte[packet.getData().length - 11];
				System.arraycopy(packet.getData(), 11, tmpBuf, 0, packet
						.getData().length - 11 - 2);
				receivedString = new String(tmpBuf, Charset.forName("UTF-8"))
						.trim();
				contentkey = boxSn;
				magicChars = ("CHDL").toCharArray();
				// The kl4 probe is a fixed 8 bytes without the serial, while replies must contain
				// the bare serial.
				messageByte = new byte[8];
				messageByte[0] = (byte) 0xA5;
				messageByte[1] = (byte) 0xA5;
				messageByte[2] = (byte) 0x08;
				messageByte[3] = (byte) 0x00;
				messageByte[4] = (byte) magicChars[0];
				messageByte[5] = (byte) magicChars[1];
				messageByte[6] = (byte) magicChars[2];
				messageByte[7] = (byte) magicChars[3];
				map.put("str1",receivedString);
				map.put("contentkey", contentkey);
				map.put("messageByte",messageByte);
				break;
			// kl6 log bytemessge
			case kl6:
				// Same reply parsing, probe layout and checksum as kl3.
				tmpBuf = new byte[packet.getData().length - 11];
				System.arraycopy(packet.getData(), 11, tmpBuf, 0, packet
						.getData().length - 11 - 2);
				receivedString = new String(tmpBuf, Charset.forName("UTF-8"))
						.trim();
				contentkey = boxSn;
				magicChars = ("CHDL").toCharArray();
				char[] kl6Arr = boxSn.toCharArray();
				messageByte = new byte[magicChars.length + kl6Arr.length + 5];
				messageByte[0] = (byte) 0xA5;
				messageByte[1] = (byte) 0xA5;
				messageByte[2] = (byte) 0x21;
				messageByte[3] = (byte) 0x00;
				messageByte[4] = (byte) 0x1C;
				messageByte[5] = (byte) magicChars[0];
				messageByte[6] = (byte) magicChars[1];
				messageByte[7] = (byte) magicChars[2];
				messageByte[8] = (byte) magicChars[3];

				for (int i = 0; i < kl6Arr.length; i++) {
					messageByte[i + 9] = (byte) kl6Arr[i];
				}
				// checksum over the payload bytes
				int sum = 0;
				for (int i = 0; i < messageByte.length - 5; i++) {
					sum += messageByte[i + 5];
				}
				// 计算
				String sumString = Integer.toHexString(sum);
				int sumvalue = Integer.valueOf(sumString, 16);
				sumvalue = sumvalue & 0xFF;
				messageByte[4] = (byte) sumvalue;
				map.put("str1",receivedString);
				map.put("contentkey", contentkey);
				map.put("messageByte",messageByte);
				break;
			// kl7 log bytemessge
			case kl7:
				// Text protocol like kl2, decoding only the received length, with HEATER_ prefixes
				// on probe and key.
				receivedString = new String(packet.getData(), 0, packet
						.getLength());
				contentkey = "HEATER_R_" + boxSn;
				messageByte = ("HEATER_" + boxSn).getBytes();

				map.put("str1",receivedString);
				map.put("contentkey", contentkey);
				map.put("messageByte",messageByte);

				break;
			// kl8 log bytemessge
			case kl8:
				receivedString = new String(packet.getData(), 0, packet
						.getLength());
				contentkey = "HEALTHBOX_R_" + boxSn;


				messageByte = ("HEALTHBOX_" + boxSn).getBytes();
				map.put("str1",receivedString);
				map.put("contentkey", contentkey);
				map.put("messageByte",messageByte);
				break;
		}
		return map;
	}

	/**
	 * Returns the same 8 bytes as the kl4 probe on each call, whatever boxSn is.
	 */
	public byte[] getKl6SendPakage( String boxSn) {
			byte[] bytemsg;
			magicChars = ("CHDL").toCharArray();
			bytemsg = new byte[8];
			bytemsg[0] = (byte) 0xA5;
			bytemsg[1] = (byte) 0xA5;
			bytemsg[2] = (byte) 0x08;
			bytemsg[3] = (byte) 0x00;
			bytemsg[4] = (byte) magicChars[0];
			bytemsg[5] = (byte) magicChars[1];
			bytemsg[6] = (byte) magicChars[2];
			bytemsg[7] = (byte) magicChars[3];
			return bytemsg;
	}
}
