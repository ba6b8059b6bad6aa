/*
 * Sends Wi-Fi credentials to a device by encoding them in the destination addresses of small UDP
 * multicast packets, and separately asks the device whether setup succeeded. The constructor mixes
 * characters of the serial number into the SSID and password. run() then repeats sendUDP() until
 * setFinish(true); each call sends one frame of packets to 239.<stage>.<index>.<value> on port
 * 38000 through the static send(). sendFindDeviceUDP() sends a query and, on a "config_success"
 * reply, posts SEND_SUCCESS_MESSAGE to the handler and sets isUdpClosed, after which every later
 * packet is dropped.
 */
package com.syvovio.ipp.activity.white.whitekl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.syvovio.ipp.http.CloudSetting;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

public class UdpService implements Runnable {
    
    private int I_LINK_CONNECT_ONE_KEY_STATUS_START = 0;
    /**
     * Stage codes become the second octet of each destination address, so every packet carries
     * which field it belongs to.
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
     * SSID bytes after insetCapital has added its prefix and serial characters; each byte is sent
     * as one packet.
     */
    private byte[] cSsid;
    /**
     * Password actually sent: the constructor replaces this default with the caller's value or "",
     * then insetCapital appends two serial characters.
     */
    private String cPwd = "12345678";
    private String SN;
    private byte[] Sync = new byte[5];

    /**
     * The only flag that ends run(); it is set from outside through setFinish.
     */
    private boolean isFinish = false;
    private String newSsid = "";

    /**
     * Once true, MulticastSend drops every packet, but run() keeps calling sendUDP until isFinish
     * is set.
     */
    private boolean isUdpClosed = false;
    /**
     * Keeps the success message from being posted twice; run() resets it to false.
     */
    private boolean isCofigSuccess;

    public static final int SEND_SUCCESS_MESSAGE = 1;

    private Context mContext;
    private Handler mHandler;
    /**
     * Static, so each new instance replaces the lock that sendFindDeviceUDP acquires and releases.
     */
    private static WifiManager.MulticastLock lock;

    /**
     * sn must have at least four characters, because insetCapital cuts substrings from its end; a
     * shorter value throws StringIndexOutOfBoundsException.
     */
    public UdpService(String cSsid, String cPwd, Handler dismissProgressDialogHandler, Context context, String sn) {
        this.newSsid = cSsid;
        
        // A null password becomes empty, which sendUDP sends as a single zero-valued password
        // packet.
        if (cPwd == null)
            this.cPwd = "";
        else
            this.cPwd = cPwd;

        this.SN = sn;

        this.mHandler = dismissProgressDialogHandler;
        this.mContext = context;
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        lock = wm.createMulticastLock("test wifi");

        // Must come after SN is assigned above, since it reads SN.
        insetCapital();
        Log.i("yt---", "UdpService start");
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void stopIt() {
        isUdpClosed = true;
    }

    private void sendUDP() {

        // idx numbers the packets of one frame from 1, and checksum adds up every value sent; both
        // restart on each call.
        int idx = 1;
        int checksum = 0;

        // 发送同步阶段
        for (int k = 0; k < 5; k++) {
            MulticastSend("1", 1,
                    String.format(memset(), I_LINK_CONNECT_ONE_KEY_STATUS_IN_SYNC, idx, 1), 38000);// sync
            idx++;
            checksum++;
        }

        // 发送配置数据长度阶段
        int dataLen = cSsid.length + 5 + cPwd.length() + 1;
        MulticastSend("2", 1,
                String.format(memset(),
                        I_LINK_CONNECT_ONE_KEY_STATUS_IN_DATA_LEN, idx, dataLen), 38000);
        idx++;
        checksum += dataLen;

        // 发送命令阶段
        int cmd = 95;
        MulticastSend("3", 1, String.format(memset(), I_LINK_CONNECT_ONE_KEY_STATUS_IN_CMD, idx, cmd), 38000);
        idx++;
        checksum += cmd;

        // 发送SSID名字长度阶段
        MulticastSend("4", 1,
                String.format(memset(), I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID_LEN, idx, cSsid.length), 38000);
        idx++;
        checksum += cSsid.length;
        
        // 发送密码长度阶段
        MulticastSend("44", 1,
                String.format(memset(), I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD_LEN, idx, cPwd.length()), 38000);
        idx++;
        checksum += cPwd.length();

        // 发送安全模式阶段
        MulticastSend("444", 1,
                String.format(memset(), I_LINK_CONNECT_ONE_KEY_STATUS_IN_SECMOD, idx, 10),
                38000);

        idx++;
        // The security-mode packet always carries 10, and it counts toward the checksum like every
        // other value.
        checksum += 10;

        for (int j = 0; j < cSsid.length; j++) {
            // Masking with 0xff turns negative bytes from non-ASCII names into 128 to 255, so each
            // fits the fourth octet.
            MulticastSend("4444", 1,
                    String.format(memset(), I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID, idx, cSsid[j] & 0xff), 38000);
            idx++;
            checksum += cSsid[j] & 0xff;
            Log.d("ossa", "ssid=" + (int) cSsid[j]);
        }

        // 发送密码
        if (TextUtils.isEmpty(cPwd)) {
            // 无密码时
            MulticastSend("44444", 1,
                    String.format(memset(), I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD, idx, 0), 38000);
            // An empty password still takes one index, with value 0, but adds nothing to the
            // checksum.
            idx++;

        } else {
            // Each password char is sent by its char code, one packet per char.
            for (int j = 0; j < cPwd.length(); j++) {
                MulticastSend("44444", 1,
                        String.format(memset(), I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD, idx, (int) cPwd.charAt(j)), 38000);
                idx++;
                checksum += (int) cPwd.charAt(j);
            }
        }

        // Keeps only the low eight bits so the sum fits one octet; for example, a total of 1000 is
        // sent as 232.
        checksum %= 256;
        // 发送校验阶段

        MulticastSend("0", 1, String.format(memset(), I_LINK_CONNECT_ONE_KEY_STATUS_IN_SUM, idx, checksum),
                38000);

    }

    /**
     * Format template that String.format fills with stage, index and value to build the
     * destination address.
     */
    private String memset() {
        return "239.%d.%d.%d";
    }

    /**
     * Does nothing once isUdpClosed is set; otherwise it sends, then pauses 4 ms between packets.
     * An interrupt is printed and the frame continues.
     */
    private void MulticastSend(String s, int i, String len, int j) {
        if (isUdpClosed) {
            return;
        }

        try {
            send(s, i, len, j);
        Thread.sleep(4);
        } catch (InterruptedException e) {
            e.printStackTrace();
            }

    }

    /**
     * Opens a new socket with TTL 4 for each packet and closes it in finally; the payload is
     * szCapital, or a fixed greeting when that is null. If socket creation fails it returns
     * without sending; if resolution fails, dp has no address and the send is skipped.
     */
    public static void send(String szCapital, int i, String ipAddr, int port) {
        String szMsg = "Hello IdeasAndroid!";
        if (szCapital != null) {
            szMsg = szCapital;
        }

        int TimeToLive = 4;

        MulticastSocket ms = null;
        try {
            ms = new MulticastSocket();
            ms.setTimeToLive(TimeToLive);
        } catch (SocketException e1) {

            e1.printStackTrace();
        } catch (IOException e1) {

            e1.printStackTrace();
        }

        // 向服务器端发送信息
        DatagramPacket dp = null;
        InetAddress destAddress = null;

        try {
            destAddress = InetAddress.getByName(CloudSetting.host(ipAddr));
        } catch (UnknownHostException e1) {

            e1.printStackTrace();
        }

        byte[] msgBuffer = null;
        // The length is counted in chars, which equals the byte count for the ASCII digit payloads
        // passed in by MulticastSend.
        int msgSize = szMsg.length();
        msgBuffer = szMsg.getBytes();

        dp = new DatagramPacket(msgBuffer, msgSize, destAddress, port);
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

    /**
     * Stops all further sends and marks success, so a later "config_success" reply posts no
     * message.
     */
    public void closeSockt() {
        isUdpClosed = true;
        isCofigSuccess = true;
    }

    /**
     * Takes the multicast lock, binds port 8089, sends a 15-byte query (three header bytes plus
     * "config_info?") to port 80 at the resolved broadcast address, then waits up to 3 s for one
     * reply.
     */
    @SuppressLint("NewApi")
    public void sendFindDeviceUDP() {
        // UDPSocket
        lock.acquire();
        MulticastSocket ms = null;
        try {

            ms = new MulticastSocket(8089);
        } catch (SocketException e) {

            e.printStackTrace();
            Log.i("PH---1", "" + e);
        } catch (IOException e) {
            Log.i("PH---2", "" + e);

            e.printStackTrace();
        }

        // 向服务器端发送信息
        DatagramPacket dp = null;
        DatagramPacket recPacket = null;
        InetAddress destAddress = null;
        try {
            destAddress = InetAddress.getByName(CloudSetting.host("255.255.255.255"));

            System.out.println(destAddress.isMulticastAddress());
        } catch (UnknownHostException e1) {

            e1.printStackTrace();
        }

        char[] MC1COMMMAND = "config_info?".toCharArray();

        byte[] msgBuffer = { (byte) 0x55, (byte) 0xff, (byte) 0x0c, (byte) MC1COMMMAND[0], (byte) MC1COMMMAND[1],
                (byte) MC1COMMMAND[2], (byte) MC1COMMMAND[3], (byte) MC1COMMMAND[4], (byte) MC1COMMMAND[5],
                (byte) MC1COMMMAND[6], (byte) MC1COMMMAND[7], (byte) MC1COMMMAND[8], (byte) MC1COMMMAND[9],
                (byte) MC1COMMMAND[10], (byte) MC1COMMMAND[11]
        };
        byte[] receiveBuffer = new byte[1024];
        dp = new DatagramPacket(msgBuffer, msgBuffer.length, destAddress, 80);
        int msgRecSize = receiveBuffer.length;

        recPacket = new DatagramPacket(receiveBuffer, msgRecSize);

        // Releases the lock before returning, so every acquire is matched by a release.
        if (ms == null) {
            lock.release();
            return;
        }

        try {

            ms.send(dp);

            Log.i("PH---", "发送的同一路由下的数据： " + new String(msgBuffer, 0, dp.getLength()));

        } catch (IOException e) {
            e.printStackTrace();
            Log.i("PH---异常", "出现的异常： " + e);
        }
        Log.i("PH---", "准备接受");

        try {
            ms.setSoTimeout(3000);
            // On timeout, the SocketTimeoutException is caught here and recPacket keeps its
            // zero-filled buffer.
            ms.receive(recPacket);

        } catch (IOException e) {

            e.printStackTrace();

        }

        Log.i("PH---", "模块的IP地址=： " + recPacket.getAddress());

        lock.release();

        // Drops the first three bytes and decodes the other 1021. trim() removes the trailing zero
        // bytes, so a timed-out wait yields an empty string that matches nothing.
        byte[] recBuffer = new byte[recPacket.getData().length - 3];
        System.arraycopy(recPacket.getData(), 3, recBuffer, 0, recPacket.getData().length - 3);

        String strname = new String(recBuffer, Charset.forName("UTF-8")).trim();

        Log.d("PH----", "接收完毕  接收的信息是: " + strname);

        if (strname.equalsIgnoreCase("config_success")) {

            // The first match posts SEND_SUCCESS_MESSAGE and sets isUdpClosed, which silences the
            // sending loop.
            if (!isCofigSuccess) {
                Message msg = Message.obtain();
                msg.what = SEND_SUCCESS_MESSAGE;
                mHandler.sendMessage(msg);
                Log.i("PH---", "已经发送成功的msg");
                isCofigSuccess = true;
                isUdpClosed = true;
            }

        }
        ms.close();
    }

    private String intToIp(int ipInt) {
        return (ipInt & 0xFF) + "." + ((ipInt >> 8) & 0xFF) + "." + ((ipInt >> 16) & 0xFF) + "."
                + (ipInt >> 24 & 0xFF);
    }

    @Override
    public void run() {

        // Clearing the flag lets a fresh run report success again.
        isCofigSuccess = false;

        // Sends frames back to back; after isUdpClosed is set, the loop keeps going but sends
        // nothing until setFinish(true).
        while (!isFinish) {
            sendUDP();
        }
    }
    
    // Appends parts of the serial number to the SSID and password
    void insetCapital() {
        // Example: SSID "home" with SN "AB1234" gives newSsid "1home12", and "34" is appended to
        // the password.
        newSsid = "1"+newSsid+SN.substring(SN.length()-4,SN.length()-2);
        cSsid = newSsid.getBytes();
        cPwd += SN.substring(SN.length()-2,SN.length());
    }

}
