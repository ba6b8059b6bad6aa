/*
 * Configures a device's network over UDP: startCFG starts two threads that run side by side until
 * they are stopped or time out. SendCFGThread repeatedly encodes the SSID, the password and the
 * tail of the serial number into the octets of 239.x.x.x destination addresses, sending one short
 * packet to each. FindDevThread alternately broadcasts two discovery packets from port 8089 and
 * waits for a reply that contains the serial number. It reports success() or timeOut() through
 * configObser, and on timeout it calls stopCFG itself. Both threads read the outer instance's
 * ports, mTimeOutTotal and configObser, and static helpers convert between ints, bytes, hex text
 * and dotted addresses.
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

/**
 * 设备网络配置类
 *
 */
public class UdpHelperW {

    /**
     * Log tag shared by both threads and by printHexString.
     */
    private final static String TAG = UdpHelperW.class.getSimpleName();

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static UdpHelperW mUdpHepler;

    public Boolean IsThreadDisable = false;

    /**
     * Receive timeout in ms for FindDevThread's socket; it also caps how long each loop pass waits
     * before the overall timeout is checked again.
     */
    private int TIMEOUT_SO = 3000;// 超时时间
    /**
     * Destination port of the two discovery packets built by getIPv4DataPacket.
     */
    private int HTTP_PORT = 80;// 数据包通信端口
    /**
     * Local port FindDevThread binds to, so replies to its broadcast are read on this port.
     */
    private int ONLINE_CHECK_PORT = 8089;// 8089是否在线检测端口
    /**
     * Destination port of every configuration packet sent by SendCFGThread.
     */
    private int DEVICE_RECEIVE_PORT = 38000;// 和设备通信端口

    /**
     * Second-octet markers naming the field each configuration packet carries: sync, total length,
     * command, SSID length, password length, security mode, SSID character, password character and
     * checksum.
     */
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SYNC = 101;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_DATA_LEN = 102;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_CMD = 103;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID_LEN = 111;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD_LEN = 112;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SECMOD = 113;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID = 114;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD = 115;
    private int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SUM = 126;

    /**
     * Address template whose octets are field marker, running packet index and data value, each in
     * decimal, so every value must stay within 0..255 to form a valid IPv4 address.
     */
    private String CFG_IP = "239.%d.%d.%d";

    private FindDevThread mFindDevThread;
    private SendCFGThread mSendCFGThread;

    private IConfigObser configObser;
    /**
     * Overall discovery limit in ms, read by FindDevThread on every pass; -1 turns the limit off.
     */
    public long mTimeOutTotal = 30 * 1000; // 30s

    /**
     * The Context argument is not kept.
     */
    private UdpHelperW(Context context) {
    }

    /**
     * Only the first call constructs the instance; later calls return it and ignore their context.
     */
    public static UdpHelperW getInstance(Context context) {
        if (mUdpHepler == null) {
            mUdpHepler = new UdpHelperW(context);
        }
        return mUdpHepler;
    }

    /**
     * 设置配网超时时间
     *
     * @param timeOuMs 超时时间 默认30s 单位ms，小于10s时不限时
     */
    public void setCFGTimeOut(long timeOuMs) {
        // A value below 10000 ms, e.g. 5000, turns the limit off instead of shortening it; 10000
        // and above is stored as given.
        if (timeOuMs < 10 * 1000) {
            mTimeOutTotal = -1;
        } else {
            mTimeOutTotal = timeOuMs;
        }
    }

    /**
     * 启动配置
     *
     * @param ssid ssid
     * @param pwd  密码
     * @param dsn  设备Sn号
     */
    public void startCFG(String ssid, String pwd, String dsn) {

        // Calling again while a run is active stops the old pair first, so one instance drives at
        // most one pair of threads.
        if (mFindDevThread != null || mSendCFGThread != null) {
            // 如果已经开始，重新开始
            stopCFG();
        }

        // 1.启动监听设备返回
        mFindDevThread = new FindDevThread(dsn);
        // The listener receives dsn, which it both sends in its discovery packet and looks for in
        // replies.
        mFindDevThread.start();

        // 2.启动发送配置信息线程
        mSendCFGThread = new SendCFGThread(ssid, pwd, dsn);
        mSendCFGThread.start();
    }

    /**
     * 停止配置
     */
    public void stopCFG() {
        // Each stopThread sets that thread's flag and interrupts it, and the fields are cleared so
        // the next startCFG begins fresh; FindDevThread also calls this on timeout.
        if (mFindDevThread != null) {
            mFindDevThread.stopThread();
            mFindDevThread = null;
        }
        if (mSendCFGThread != null) {
            mSendCFGThread.stopThread();
            mSendCFGThread = null;
        }
    }

    /**
     * 设置接口
     *
     * @param configObser 回调
     */
    public void setIConfigObser(IConfigObser configObser) {
        // The threads read this field when they report, so it can be set before or after startCFG;
        // while it is null, results are dropped.
        this.configObser = configObser;
    }

    /**
     * 发送配置信息线程
     */
    private class SendCFGThread extends Thread {
        private String ssid;
        /**
         * Serial number; sendUDP takes characters from index 20 onward, so it must be at least 22
         * characters long.
         */
        private String sn;
        private String password;
        /**
         * Checked before every packet, so a stop ends the current frame promptly.
         */
        private boolean isClosed = false;

        public SendCFGThread(String ssid, String pwd, String sn) {
            super();
            this.ssid = ssid;
            this.sn = sn;
            this.password = pwd;
        }

        /**
         * The interrupt cuts short the 100 ms pause in run, but an interrupt during the 4 ms sleep
         * in groupIpAndSend is caught there, so the isClosed checks are what end a frame midway.
         */
        public void stopThread() {
            isClosed = true;
            interrupt();
        }

        /**
         * 循环发送，直到被停止
         */
        @Override
        public void run() {
            LogUtils.d(TAG, "sendUDP thread run...");
            // Each pass sends one complete frame and then pauses 100 ms; the thread never ends by
            // itself, only through stopThread.
            while (!isClosed) {
                LogUtils.d(TAG, " sendUDP start.....");
                sendUDP(ssid, password);
                LogUtils.d(TAG, " sendUDP end.....");
                // 发送完停顿片刻
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtils.d(TAG, "sendUDP thread Interrupted");
                    break;
                }
            }
        }

        // 发送 udp 组播
        private void sendUDP(String ssid, String pwd) {
            // Running total of every data value sent; its low 8 bits go out in the last packet of
            // the frame.
            int sum = 0; // 校验位

            int firstIndex = 1;
            for (int i = 0; i < 5; i++) {
                if (isClosed) {
                    LogUtils.d(TAG, "sendUDP force close");
                    return;
                }
                groupIpAndSend("1",
                        I_LINK_CONNECT_ONE_KEY_STATUS_IN_SYNC, firstIndex++,
                        1);
                sum += 1;
            }
            // 重组ssid
            String newSsid = "1" + ssid + sn.substring(20, 22);
            // 重组pwd
            String newPwd = pwd + sn.substring(22);

            // 数据包长度
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            // Example: SSID "ab", password "12345678", 24-character serial. newSsid is "1ab" plus
            // serial characters 20–21 (5 characters), newPwd is the password plus characters 22–23
            // (10), so dataLen = 4+1+5+10+1 = 21, sent to 239.102.6.21.
            int dataLen = 4 + 1 + newSsid.length() + newPwd.length() + 1;
            groupIpAndSend("2",
                    I_LINK_CONNECT_ONE_KEY_STATUS_IN_DATA_LEN, firstIndex++,
                    dataLen);
            sum += dataLen;
            // cmd
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            int cmdNumber = 95;
            groupIpAndSend("3",
                    I_LINK_CONNECT_ONE_KEY_STATUS_IN_CMD, firstIndex++, cmdNumber);
            sum += cmdNumber;
            // ssidlen
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            // Despite its name this is the length of newSsid.
            int securityModelLen = newSsid.length();
            groupIpAndSend("4",
                    I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID_LEN, firstIndex++,
                    securityModelLen);
            sum += securityModelLen;
            // pwdlen
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            int pwdLen = newPwd.length();
            // The payload strings vary per field ("1" to "44444", "0"), but the values travel in
            // the address octets.
            groupIpAndSend("44",
                    I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD_LEN, firstIndex++, pwdLen);
            sum += pwdLen;
            // security
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            int securityModel = 10;
            groupIpAndSend("444",
                    I_LINK_CONNECT_ONE_KEY_STATUS_IN_SECMOD, firstIndex++,
                    securityModel);
            sum += securityModel;
            // ssid
            char[] ssidArray = newSsid.toCharArray();
            // One packet per character, with its char code as the last octet, so codes above 255
            // cannot be carried.
            for (int i = 0; i < ssidArray.length; i++) {
                if (isClosed) {
                    LogUtils.d(TAG, "sendUDP force close");
                    return;
                }
                groupIpAndSend("4444",
                        I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID, firstIndex++,
                        ssidArray[i]);
                sum += ssidArray[i];
            }
            // pwd
            if (TextUtils.isEmpty(newPwd)) {
                // newPwd is empty only when both the password and the serial tail are empty; a
                // single 0 is then sent so the field still appears.
                if (isClosed) {
                    LogUtils.d(TAG, "sendUDP force close");
                    return;
                }
                groupIpAndSend("44444",
                        I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD, firstIndex++,
                        0);
                sum += 0;
            } else {
                char[] pwdArray = newPwd.toCharArray();
                for (int i = 0; i < newPwd.length(); i++) {
                    if (isClosed) {
                        LogUtils.d(TAG, "sendUDP force close");
                        return;
                    }
                    groupIpAndSend("44444",
                            I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD, firstIndex++,
                            pwdArray[i]);
                    sum += pwdArray[i];
                }
            }
            // jiaoyan
            if (isClosed) {
                LogUtils.d(TAG, "sendUDP force close");
                return;
            }
            // Example: a sum of 1234 gives 1234 % 256 = 210, sent as 239.126.n.210.
            groupIpAndSend("0",
                    I_LINK_CONNECT_ONE_KEY_STATUS_IN_SUM, firstIndex++, sum % 256);
        }

        private void groupIpAndSend(String msg, int areaNumber, int indexNumber, int data) {
            String ip = String.format(CFG_IP, areaNumber, indexNumber, data);
            if (isClosed) {
                return;
            }
            try {
                send(msg, ip, DEVICE_RECEIVE_PORT); // 发送数据包
                // Spaces consecutive packets by 4 ms; any failure, including an interrupt of this
                // sleep, is printed and the frame carries on.
                Thread.sleep(4);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Opens a new socket per packet with TTL 4 and closes it in finally. If socket creation
         * fails, the method returns without sending; if the address lookup through
         * CloudSetting.host fails, the getAddress check skips the send.
         */
        private void send(String msg, String toip, int port) {
            if (msg == null) msg = "Hello IdeasAndroid!";
            MulticastSocket ms = null;
            //1.创建一个MulticastSocket实例
            try {
                ms = new MulticastSocket();
                ms.setTimeToLive(4);
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //2.创建一个封装ip和端口的对象
            InetAddress ia = null; //创建Internet地址
            try {
                ia = InetAddress.getByName(CloudSetting.host(toip));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } //转换网络的ip
            //3.创建一个数据包
            int length = msg.length(); //要发送的消息的实际长度
            byte buf[] = msg.getBytes(); //创建字符数组时的缓存
            // Uses the char count as the length, which matches getBytes for the ASCII strings
            // groupIpAndSend passes.
            DatagramPacket dp = new DatagramPacket(buf, length, ia, port);
            //4.把数据包发送出去
            if (ms == null) {
                return;
            }
            try {
                if (dp != null && dp.getAddress() != null) {
                    ms.send(dp);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ms.close();
            }
        }
    }

    /**
     * Discovery listener; its ssid field holds the serial number that startCFG passes.
     */
    private class FindDevThread extends Thread {

        private String ssid;
        private boolean isClosed = false;

        public FindDevThread(String ssid) {
            super();
            this.ssid = ssid;
        }

        public void stopThread() {
            isClosed = true;
            interrupt();
        }

        public void run() {

            LogUtils.d(TAG, "sendFindDeviceUDP thread run...");
            sendFindDeviceUDP(ssid);
        }

        /**
         * The two packets are built once. Each pass checks the overall timeout, opens the socket
         * if needed, sends the next packet and waits for a reply. The counter i alternates the
         * packets: head on even passes, body on odd ones.
         */
        private void sendFindDeviceUDP(String ssid) {
            int i = 0;
            DatagramPacket headDP = getIPv4DataPacket(true);
            DatagramPacket bodyDP = getIPv4DataPacket(false);

            MulticastSocket ms = null;

            long startThreadTimeMs = System.currentTimeMillis();
            long currentTimeMs = startThreadTimeMs;
            long timeMs = 0;
            while (!isClosed) {

                currentTimeMs = System.currentTimeMillis();
                timeMs = currentTimeMs - startThreadTimeMs;
                // 判断是否超时
                if (mTimeOutTotal > 0 && timeMs > mTimeOutTotal) {
                    // Stops the sender and marks this thread closed before reporting timeOut, then
                    // closes the socket.
                    stopCFG();
                    isClosed = true;
                    if (configObser != null) {
                        configObser.timeOut();
                    }
                    if (ms != null) {
                        ms.close();
                    }
                    return;
                }

                try {
                    if (ms == null) {
                        // Created inside the try so that a failure is caught; ms stays null and
                        // creation is retried on the next pass.
                        ms = new MulticastSocket(ONLINE_CHECK_PORT);
                        ms.setTimeToLive(4);
                        ms.setSoTimeout(TIMEOUT_SO);
                    }
                    // 发送在线检测
                    LogUtils.d(TAG, "send find Dev package");
                    ms.send((i++ % 2 == 0) ? headDP : bodyDP);// 数据包交变发送
                    // 接收响应
                    byte[] dpLimitBuf = new byte[1024];
                    DatagramPacket dpResponse = new DatagramPacket(dpLimitBuf, dpLimitBuf.length);

                    LogUtils.d(TAG, "ready to get data...");
                    // Blocks for up to TIMEOUT_SO; a SocketTimeoutException falls to the catch
                    // below and the loop sends again.
                    ms.receive(dpResponse);

                    // A stop that arrives during the blocking receive is seen here, so a late
                    // reply is not reported.
                    if (isClosed) {
                        LogUtils.d(TAG, "already stoped...");
                        if (ms != null) {
                            ms.close();
                        }
                        return;
                    }
                    //CHDL
                    // 解析数据数据 data 11-----data.length-2 才是真正的数据  data[10]=数据的长度   最后两回车
                    byte[] responseData = dpResponse.getData();
                    // getData returns the whole 1024-byte buffer, so realAck is 1013 bytes holding
                    // buffer bytes 11 to 1021; trim strips the unused zero tail.
                    byte[] realAck = new byte[responseData.length - 11];
                    System.arraycopy(responseData, 11, realAck, 0, responseData.length - 11 - 2);
                    printHexString(realAck);

                    String result = new String(realAck, Charset.forName("UTF-8")).trim();
                    LogUtils.d(TAG, "UDP get " + dpResponse.getAddress().getHostAddress().toString() + " : " + result);

                    // A reply is accepted only if its first two bytes are 0xA5, byte 10 is 0x18
                    // and its text contains the serial; any other reply is ignored and the loop
                    // continues.
                    if (responseData.length > 24 && responseData[0] == (byte) 0xA5
                            && responseData[1] == (byte) 0xA5
                            && responseData[10] == (byte) 0x18 && result.contains(ssid)) {
                        LogUtils.d(TAG, "receiver data ok : " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The mac value is not used: success is reported whether or not the
                            // text parses as JSON with a mac field.
                            jsonObject.getString("mac");// 先不判断
                            if (configObser != null && !isClosed) {
                                configObser.success();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (configObser != null && !isClosed) {
                                configObser.success();
                            }
                        }
                        // Ends the loop, and the socket is closed after it; stopCFG is not called
                        // here, so the sender keeps running until the caller stops it.
                        isClosed = true;
                    }
                } catch (SocketTimeoutException e) {
                    LogUtils.d(TAG, "Socket Timeout...");
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any other failure is printed and the loop continues until a stop or the
                    // timeout.
                    e.printStackTrace();
                }
            }
            if (ms != null) {
                ms.close();
            }
        }

        private DatagramPacket getIPv4DataPacket(boolean bHead) {

            InetAddress addr = null;
            byte[] buffer = groupSendPackage(bHead);
            try {

                addr = InetAddress.getByName(CloudSetting.host("255.255.255.255"));
                LogUtils.d(TAG, "isMulticastAddress = " + addr.isMulticastAddress());

            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            DatagramPacket dp = new DatagramPacket(buffer, buffer.length, addr, HTTP_PORT);
            return dp;
        }

        /**
         * Head packet: two 0xA5 bytes, 0x08, 0x00, then "CHDL" (8 bytes). Body packet: two 0xA5
         * bytes, 0x21, 0x00, a checksum at index 4, "CHDL" and then the serial's characters, 9 +
         * serial length bytes in all.
         */
        public byte[] groupSendPackage(boolean bHead) {
            char[] chrtmp = "CHDL".toCharArray();
            byte[] sendByte = null;
            if (bHead) {
                byte[] bytelen = new byte[]{(byte) 0xA5, (byte) 0xA5,
                        (byte) 0x08, (byte) 0x00, (byte) chrtmp[0],
                        (byte) chrtmp[1], (byte) chrtmp[2], (byte) chrtmp[3]};
                sendByte = bytelen;
            } else {
                char[] search_sub = ssid.toCharArray();
                int packagelen = chrtmp.length + search_sub.length;
                byte[] bytelen = new byte[packagelen + 5];
                bytelen[0] = (byte) 0xA5;
                bytelen[1] = (byte) 0xA5;
                bytelen[2] = (byte) 0x21;
                bytelen[3] = (byte) 0x00;
                bytelen[4] = (byte) 0x1C;
                bytelen[5] = (byte) chrtmp[0];
                bytelen[6] = (byte) chrtmp[1];
                bytelen[7] = (byte) chrtmp[2];
                bytelen[8] = (byte) chrtmp[3];
                for (int i = 0; i < search_sub.length; i++) {
                    bytelen[9 + i] = (byte) search_sub[i];
                }
                int len = 0;
                // Sums "CHDL" and the serial as signed bytes and keeps the total mod 256 in index
                // 4, replacing 0x1C. E.g. serial "A1": 67+72+68+76+65+49 = 397, 397 % 256 = 141
                // (0x8D).
                for (int i = 0; i < packagelen; i++) {
                    len += bytelen[i + 5];
                }
                sendByte = bytelen;
                byte[] len4Byte = toByteArray(len % 256, 1);
                sendByte[4] = len4Byte[0];
            }

            return sendByte;
        }
    }

    /**
     * 接口回调,告诉外部配网运行状态
     *
     */
    public interface IConfigObser {
        /**
         * Both callbacks run on FindDevThread, not on the thread that called startCFG.
         */
        void success();

        void timeOut();
    }

    // ************* 提供的静态方法 ****************
    public static byte[] toByteArray(int value, int len) { // int占4个字节
        byte[] dest = new byte[len];
        for (int i = 0; i < 4; i++) {
            if (i >= len) {
                return dest;
            }
            dest[len - 1 - i] = (byte) ((value >> i * 8) & 0xff);
        }// 由高位到低位
        return dest;
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 将字节数组转换为16进制表示 并输出
     */
    public static String printHexString(byte[] b) {

        // Each byte becomes two uppercase hex digits separated by spaces, e.g. {0x0A, (byte) 0xFF}
        // gives "0A FF"; the text is also logged.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            if (i == 0) {
                stringBuffer.append(hex.toUpperCase());
            } else {
                stringBuffer.append(" ");
                stringBuffer.append(hex.toUpperCase());
            }
        }
        LogUtils.d(TAG, "UDP get bytes " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Convert hex string back to byte[]
     */
    public static byte[] hexStringToBytes(String s) {
        // Null or empty input gives null; the length is halved, so an odd final character is
        // dropped.
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.toUpperCase();
        int length = s.length() / 2;
        char[] hexChars = s.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // E.g. "0aff" is uppercased to "0AFF" and gives {0x0A, (byte) 0xFF}.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * chart to byte
     */
    private static byte charToByte(char c) {
        // Characters outside 0–9 and A–F give indexOf -1, so the byte becomes -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
