/*
 * Sends a Wi-Fi SSID and password to a device by encoding each value into the last octet of a
 * sequence of multicast destination addresses, while a second thread broadcasts discovery packets
 * and waits for a reply containing the sn. startCFG starts both threads, and stopCFG stops them;
 * the singleton holds the current pair, so a new start first stops the old one. The sender repeats
 * the full frame every 100 ms until stopped. The finder ends on a matching reply, when it is
 * closed, or when mTimeOutTotal elapses. Results go to the IConfigObser set through
 * setIConfigObser and are called from the finder thread.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpHelperAC {
    private final static String TAG = "UdpHelperAC";
    /**
     * Single shared instance created lazily by getInstance; the thread fields below belong to it.
     */
    private static UdpHelperAC mUdpHepler = null;
    public Boolean IsThreadDisable = false;
    private SendCFGThread mSendCFGThread;
    private FindDevThread mFindDevThread;
    private IConfigObser configObser;
    /**
     * Receive timeout in milliseconds for the finder socket, so receive returns at least every 3 s
     * and the loop can recheck the overall timeout and isClosed.
     */
    private int TIMEOUT_SO = 3000;
    private int HTTP_PORT = 80;//HTTP Port
    private int ONLINE_CHECK_PORT = 8089;// UDP在线监测 8089
    /**
     * Destination port of every configuration packet built by groupIpAndSend.
     */
    private int DEVICE_RECEIVE_PORT = 38000;//Device listen port

    /**
     * I_LINK CONNECT ONEKEY
     */
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SYNC = 101;
    /**
     * These status codes become the second octet of each configuration address and mark which
     * field the packet carries.
     */
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_DATA_LEN = 102;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_CMD = 103;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID_LEN = 111;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD_LEN = 112;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SECMOD = 113;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID = 114;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD = 115;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SUM = 126;

    /**
     * Address template filled as status code, sequence number, value; for example status 101,
     * sequence 1, value 1 gives 239.101.1.1.
     */
    private String CFG_IP = "239.%d.%d.%d";
    /**
     * Overall discovery timeout in milliseconds; a value of zero or below disables the check in
     * FindDevThread.
     */
    public long mTimeOutTotal = 30 * 1000;


    private UdpHelperAC(Context context) {
    }

    public static UdpHelperAC getInstance(Context context) {
        if (mUdpHepler == null) {
            mUdpHepler = new UdpHelperAC(context);
        }
        return mUdpHepler;
    }

    public void setCFGTimeOut(long timeOut) {
        // Any value under 10 s turns the timeout off rather than being clamped, so 5000 gives -1
        // and 15000 is kept as is.
        if (timeOut < 10 * 1000) {
            mTimeOutTotal = -1;//没有超时
        } else {
            mTimeOutTotal = timeOut;
        }
    }

    /**
     * 一键配置网络
     *
     * @param ssid 家庭wifi ssid
     * @param pwd  家庭wifi 密码
     * @param sn   cfg 的sn码
     */
    public synchronized void startCFG(String ssid, String pwd, String sn) {
        // Stopping first ensures at most one sender and one finder run at a time for this
        // instance.
        if (mFindDevThread != null || mSendCFGThread != null) {
        	stopCFG();
        }
        // The finder is started before the sender, so it is already listening when configuration
        // packets go out. The sn is passed to both threads.
        mFindDevThread = new FindDevThread(sn);
        mFindDevThread.start();
        mSendCFGThread = new SendCFGThread(ssid, pwd, sn);
        mSendCFGThread.start();
    }

    /**
     * 終止
     */
    public synchronized void stopCFG() {
        // Each thread is flagged and interrupted, and its reference is cleared so a later timeout
        // in an old finder can tell it is no longer current.
        if (mFindDevThread != null) {
            mFindDevThread.stopThread();
            mFindDevThread = null;
        }
        if (mSendCFGThread != null) {
            mSendCFGThread.stopThread();
            mSendCFGThread = null;
        }
    }


    public void setIConfigObser(IConfigObser configObser) {
        this.configObser = configObser;

    }


    /**
     * udp cfg device sender.
     */
    private class SendCFGThread extends Thread {
        private String ssid;
        private String sn;
        private String password;

        private boolean isClosed = false;

        public SendCFGThread(String ssid, String pwd, String sn) {
            this.ssid = ssid;
            this.sn = sn;
            this.password = pwd;
        }

        public void stopThread() {
            isClosed = true;
            interrupt();
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "sendUDP thread run...");
            // Repeats the whole frame until stopThread sets isClosed; an interrupt during the 100
            // ms pause ends the thread at once.
            while (!isClosed) {
                LogUtils.d(TAG, " sendUDP start.....");

                sendUDP(ssid, password);

                LogUtils.d(TAG, " sendUDP end.....");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtils.d(TAG, "sendUDP thread Interrupted");
                    return;
                }
            }
        }

        /**
         * Sends one frame, where each packet's sequence number counts up from 1 and add keeps a
         * running sum of all values for the final checksum. The sn must have at least 22
         * characters or the substring calls throw. Example: ssid "ab", pwd "pw", sn chars 20-21
         * "12", tail "34" give ssidString "1ab12" and pwdString "pw34". Data length is 5+1+5+4 =
         * 15. Sequences run sync 1-5, length 6, cmd 7, ssid length 8, pwd length 9, secmod 10,
         * ssid chars 11-15, pwd chars 16-19, sum 20.
         */
        private void sendUDP(String ssid, String pwd) {
            int ports = 1;
            int add = 0;
            for (int i = 0; i < 5; i++) {
                if (isClosed) {
                    LogUtils.d(TAG, "sendUDP force close");
                    return;
                }
                groupIpAndSend("1", I_LINK_CONNECT_ONE_KEY_STATUS_IN_SYNC, ports++, 1);
                add += 1;
            }
            String ssidString = "1" + ssid + sn.substring(20, 22);
            String pwdString = pwd + sn.substring(22);
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            // Counts the five sync packets, one byte for this length, and the two strings'
            // characters.
            int data_len_data = 5 + 1 + ssidString.length() + pwdString.length();
            groupIpAndSend("2", I_LINK_CONNECT_ONE_KEY_STATUS_IN_DATA_LEN, ports++, data_len_data);
            add += data_len_data;
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            int cmd = 95;
            groupIpAndSend("3", I_LINK_CONNECT_ONE_KEY_STATUS_IN_CMD, ports++, cmd);
            add += cmd;
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            int ssid_len = ssidString.length();
            groupIpAndSend("4", I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID_LEN, ports++, ssid_len);
            add += ssid_len;
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            int pwd_len = pwdString.length();
            groupIpAndSend("44", I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD_LEN, ports++, pwd_len);
            add += pwd_len;
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            int secmod = 10;
            groupIpAndSend("444", I_LINK_CONNECT_ONE_KEY_STATUS_IN_SECMOD, ports++, secmod);
            add += secmod;
            // Each character is sent as its char code in the last octet, one packet per character.
            char[] ssidchar = ssidString.toCharArray();
            for (int ia = 0; ia < ssidchar.length; ia++) {
                if (isClosed) {
                    LogUtils.d(TAG, "sendUDP force close");
                    return;
                }
                groupIpAndSend("4444", I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID, ports++, ssidchar[ia]);
                add += ssidchar[ia];
            }
            // With an empty pwdString a single value 0 is sent so the password section is never
            // empty; this happens only when pwd is empty and sn has no characters after index 22.
            if (TextUtils.isEmpty(pwdString)) {
                if (isClosed) {
                    LogUtils.d(TAG, "sendUDP force close");
                    return;
                }
                groupIpAndSend("44444", I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD, ports++, 0);
                add += 0;
            } else {
                char[] passwordchar = pwdString.toCharArray();
                for (int ip = 0; ip < pwdString.length(); ip++) {
                    if (isClosed) {
                        LogUtils.d(TAG, "sendUDP force close");
                        return;
                    }
                    groupIpAndSend("44444", I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD, ports++, passwordchar[ip]);
                    add += passwordchar[ip];
                }
            }
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            // Checksum is the sum of every value sent modulo 256. In the example above:
            // 5+15+95+5+4+10 = 134, plus ssid chars 343 gives 477, plus pwd chars 334 gives 811,
            // and 811 % 256 = 43.
            groupIpAndSend("0", I_LINK_CONNECT_ONE_KEY_STATUS_IN_SUM, ports++, add % 256);
        }

        /**
         * Builds the destination address from the three numbers and sends the short data string to
         * it, then pauses 4 ms between packets.
         */
        private void groupIpAndSend(String data, int ii, int jj, int k) {
            String str = String.format(CFG_IP, ii, jj, k);
            if (isClosed) {
                return;
            }
            try {
                send(data, str, DEVICE_RECEIVE_PORT);
                Thread.sleep(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens a new socket for every packet with TTL 4 and closes it in finally. Nothing is sent
         * if the socket could not be created or the packet has no address.
         */
        private void send(String data, String ip, int port) {
            if (data == null)
                data = "Hello IdeasAndroid!";
            MulticastSocket multicastSocket = null;
            try {
                multicastSocket = new MulticastSocket();
                multicastSocket.setTimeToLive(4);
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            InetAddress inetAddress = null;
            try {
                inetAddress = InetAddress.getByName(CloudSetting.host(ip));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            DatagramPacket datagramPacket = null;
            int data_length = data.length();
            byte[] buf = data.getBytes();
            datagramPacket = new DatagramPacket(buf, data_length, inetAddress, port);
            if (multicastSocket == null)
                return;
            try {
                if (datagramPacket != null && datagramPacket.getAddress() != null) {
                    multicastSocket.send(datagramPacket);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                multicastSocket.close();
            }
        }
    }

    /**
     * The field named ssid holds the sn passed from startCFG; it is sent in discovery packets and
     * searched for in replies.
     */
    private class FindDevThread extends Thread {
        private String ssid;
        private boolean isClosed = false;

        public FindDevThread(String ssid) {
            this.ssid = ssid;
        }

        public void stopThread() {
            isClosed = true;
            interrupt();
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "sendFindDeviceUDP thread run...");
            sendFindDeviceUDP(ssid);
        }

        /**
         * Broadcasts a discovery packet, then waits up to TIMEOUT_SO for a reply, looping until
         * closed, matched or timed out. The socket is created once and reused on the fixed
         * ONLINE_CHECK_PORT.
         */
        private void sendFindDeviceUDP(String sn) {
            boolean sendKind = false;
            DatagramPacket ipv4HeadPacket = getIPv4DataPacket(true);
            DatagramPacket ipv4SnPacket = getIPv4DataPacket(false);
            long startTime = System.currentTimeMillis();
            MulticastSocket multicastSocket = null;
            while (!isClosed) {
                long cTime = System.currentTimeMillis();
                // Elapsed time is measured from thread start on the wall clock; the check only
                // runs when mTimeOutTotal is positive.
                if (mTimeOutTotal > 0 && (cTime - startTime) > mTimeOutTotal) {
                    // The check and stop are done under the outer lock so that a finder replaced
                    // by a newer startCFG does not stop the new session.
                    synchronized (UdpHelperAC.this) {
                        if (mFindDevThread == this) {
                            stopCFG();
                        }
                    }
                    isClosed = true;
                    if (configObser != null) {
                        // The timeout callback is made even when this thread was no longer
                        // current.
                        configObser.timeOut();
                    }
                    if (multicastSocket != null) {
                        multicastSocket.close();
                    }
                    return;
                }
                try {
                    if (multicastSocket == null) {
                        multicastSocket = new MulticastSocket(ONLINE_CHECK_PORT);
                        multicastSocket.setTimeToLive(4);
                        multicastSocket.setSoTimeout(TIMEOUT_SO);
                    }
                    LogUtils.d(TAG, "send find Dev package");
                    // alternate between the header packet and the packet carrying the sn, header first
                    sendKind = !sendKind;
                    multicastSocket.send(sendKind ? ipv4HeadPacket : ipv4SnPacket);
                    byte[] buf = new byte[1024];
                    DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
                    LogUtils.d(TAG, "ready to get data...");
                    multicastSocket.receive(datagramPacket);
                    if (isClosed) {
                        LogUtils.d(TAG, "already stoped...");
                        if (multicastSocket != null) {
                            multicastSocket.close();
                        }
                        return;
                    }
                    byte[] recBytes = datagramPacket.getData();
                    // getData returns the whole 1024-byte buffer, so the copy takes bytes from
                    // offset 11 up to two before the end. The unused zero tail is removed by trim,
                    // since trim strips NUL characters.
                    byte[] stringBytes = new byte[recBytes.length - 11];
                    System.arraycopy(recBytes, 11, stringBytes, 0, recBytes.length - 11 - 2);
                    printHexString(stringBytes);
                    String recData = new String(stringBytes, Charset.forName("UTF-8")).trim();
                    LogUtils.d(TAG, "UDP get " + datagramPacket.getAddress().getHostAddress().toString() + " : " + recData);
                    // A reply counts only if its fixed header bytes at indexes 0, 1 and 10 match
                    // and its text contains the sn.
                    if (recBytes.length > 24 && recBytes[0] == 0x43 && recBytes[1] == 0x48 && recBytes[10] == 0x35) {
                        if (recData.contains(sn)) {
                            LogUtils.d(TAG, "receiver data ok : " + recData);
                            //发现目标设备
                            try {
                                // Parsing only checks for a "mac" key; success is reported whether
                                // or not parsing succeeds.
                                JSONObject deiceJSON = new JSONObject(recData);
                                deiceJSON.getString("mac");
                                if (configObser != null && !isClosed) {
                                    configObser.success();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                if (configObser != null && !isClosed) {
                                    configObser.success();
                                }
                            }
                            // Ends this loop only; the sender keeps running until stopCFG is
                            // called.
                            isClosed = true;
                        }
                    }
                } catch (SocketTimeoutException e) {
                    LogUtils.d(TAG, "Socket Timeout...");
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (multicastSocket != null) {
                multicastSocket.close();
            }
        }

        /**
         * Builds the packet once for reuse on every loop; if the address cannot be resolved, the
         * address stays null.
         */
        private DatagramPacket getIPv4DataPacket(boolean isNoSN) {
            byte[] buf = groupSendPackage(isNoSN);
            InetAddress address = null;
            try {
                address = InetAddress.getByName(CloudSetting.host("255.255.255.255"));
                LogUtils.d(TAG, "isMulticastAddress = " + address.isMulticastAddress());
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length, address, HTTP_PORT);
            return datagramPacket;
        }

        /**
         * Returns either the fixed 8-byte header packet or a packet of 5 header bytes, the 4 tag
         * bytes and the sn bytes. In the second form, byte 4 is replaced by the sum of bytes from
         * index 5 onward modulo 256. For example, a sum of 414 gives 158, stored as 0x9E. Bytes
         * are summed as signed values, and chars above 0x7F are cut to their low byte.
         */
        public byte[] groupSendPackage(boolean isNoSN) {
            byte[] data = null;
            char[] sn = "CHDL".toCharArray();
            if (isNoSN) {
                data = new byte[]{(byte) 0xa5, (byte) 0xa5, 0x08, 0x00, (byte) sn[0], (byte) sn[1], (byte) sn[2], (byte) sn[3]};
            } else {
                char[] ssidchar = ssid.toCharArray();
                // Counts the 4 tag bytes plus the sn characters, so the array is 9 plus the sn
                // length.
                int data_len = sn.length + ssidchar.length;
                data = new byte[5 + data_len];
                data[0] = (byte) 0xa5;
                data[1] = (byte) 0xa5;
                data[2] = 0x21;
                data[3] = 0x00;
                data[4] = 0x1c;
                data[5] = (byte) sn[0];
                data[6] = (byte) sn[1];
                data[7] = (byte) sn[2];
                data[8] = (byte) sn[3];
                for (int i = 0; i < ssidchar.length; i++) {
                    data[9 + i] = (byte) ssidchar[i];
                }
                int add = 0;
                for (int i = 0; i < data_len; i++) {
                    add += data[5 + i];
                }
                data[4] = toByteArray(add % 256, 1)[0];
            }
            return data;
        }

    }


    /**
     * Both callbacks run on FindDevThread, not on the thread that called startCFG.
     */
    public interface IConfigObser {
        public void success();

        public void timeOut();

    }

    /**
     * Convert int to byte[], big-endian, using at most the low 4 bytes of the int
     *
     * @param iData Data to be converted
     * @param bLen  Data length after conversion
     * @return Converted byte[]
     */
    public static byte[] toByteArray(final int iData, final int bLen) {
        // Fills from the last index backward with the lowest byte first. For example,
        // toByteArray(0x1234, 3) gives {0x00, 0x12, 0x34}. A bLen of 1 keeps only the low byte,
        // and positions beyond 4 stay zero.
        byte[] bReturn = new byte[bLen];
        int ilen = 4;
        for (int i = 0; i < ilen && i < bLen; ++i) {
            bReturn[bReturn.length - 1 - i] = (byte) ((iData >> (i * 8)) & 0xFF);
        }
        return bReturn;
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param bytes 需要转换的byte数组
     * @return 转换后的Hex字符串
     */
    public static String printHexString(byte[] bytes) {
        // Each byte is written as two uppercase hex digits separated by spaces, so {0x0A, (byte)
        // 0xFF} gives "0A FF"; the result is logged and returned.
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            if (i == 0) {
                sBuffer.append((hex.toUpperCase()));
            } else {
                sBuffer.append(" ");
                sBuffer.append(hex.toUpperCase());
            }
        }
        LogUtils.d(TAG, "UDP get bytes " + sBuffer.toString());
        return sBuffer.toString();
    }

    /**
     * Convert Hex String to byte array
     *
     * @param hexString String to be converted
     * @return Converted byte array
     */
    public static byte[]
    hexStringToBytes(final String hexString) {
        // Null or empty input returns null rather than an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        String strCapital = hexString.toUpperCase();
        // Pairs are read from the left and a trailing odd character is dropped, so "1aFF" gives
        // {0x1A, (byte) 0xFF} and "ABC" gives one byte.
        int iLen = strCapital.length() / 2;
        char[] hexChars = strCapital.toCharArray();
        byte[] resultBytes = new byte[iLen];
        for (int i = 0; i < iLen; i++) {
            resultBytes[i] = (byte) (charToByte(hexChars[2 * i]) << 4 | charToByte(hexChars[2 * i + 1]));
        }
        return resultBytes;
    }

    private static byte charToByte(final char c) {
        // Looks up the digit's position in the uppercase table, which is why the caller uppercases
        // the string first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
