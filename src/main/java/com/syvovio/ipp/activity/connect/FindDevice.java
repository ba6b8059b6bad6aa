/*
 * Finds a device and hands it network credentials over UDP broadcast on port 8810.
 * FindDeviceThread opens one broadcast socket bound to that port, then starts a background loop
 * that runs a pass about every 500 ms until threadState is false. The static findDeviceThreadType
 * chooses what each pass does. Type 1 listens for announcements starting with "CHIQ_" and posts
 * message 2 to the handler. Type 2 broadcasts the network name, password and a CRC32 value, then
 * waits for a reply carrying deviceSn; on a match it stops the loop, answers and posts message 3.
 * The socket, packet and address fields are shared by the loop and the public send methods, and
 * threadEnd closes the socket.
 */
package com.syvovio.ipp.activity.connect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.zip.CRC32;

public class FindDevice {

    private Handler handler;
    private String ssid;
    private String password;
    private String deviceSn = null;

    private final static String BROADCAST_IP = CloudSetting.host("255.255.255.255");
    private final static int BROADCAST_PORT = 8810;

    /**
     * Being static, this value is shared by every instance and outlives them; threadEnd sets it
     * back to 1.
     */
    public static int findDeviceThreadType = 1;//初始值为1，先进行sn获取线程

    private DatagramSocket datagramsocket = null;
    private DatagramPacket dp = null;
    private InetAddress inetAddress;
    /**
     * Volatile so the loop thread sees the false written by threadEnd or by RecvApReturnInfo on
     * its next check.
     */
    private volatile boolean threadState = true;

    public Thread ConnectProcessThread;

    public FindDevice(Handler handler, String ssid, String password, String deviceSN) {
        this.handler = handler;
        this.ssid = ssid;
        this.password = password;
        this.deviceSn = deviceSN;

    }

    public FindDevice(Handler handler, String ssid, String password) {
        this(handler, ssid, password, null);
    }


    /**
     * 启动设备连接线程
     */
    public void FindDeviceThread() {
        Log.w("findDevice ", "start find thread");
        try {
            inetAddress = InetAddress.getByName(BROADCAST_IP);
            // The socket is created unbound so that broadcast and address reuse can be enabled
            // before bind; it then binds to port 8810 on the wildcard address, so it both receives
            // broadcasts and sends from that port. Failures are only printed, which can leave the
            // socket null or unbound.
            datagramsocket = new DatagramSocket(null);
            datagramsocket.setBroadcast(true);
            datagramsocket.setReuseAddress(true);
            datagramsocket.bind(new InetSocketAddress(
                    BROADCAST_PORT));
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        ConnectProcessThread = new Thread(new Runnable() {
            // Makes the phase-2 start message log only once per thread.
            private int temp;
            @Override
            public void run() {

                while (threadState) {
                    if 	(findDeviceThreadType == 1){
                        // A new zeroed 100-byte buffer each pass, so a timed-out receive leaves
                        // only zero bytes; longer datagrams are cut to 100 bytes.
                        byte[] data2 = new byte[100];
                        dp = new DatagramPacket(data2, data2.length);
                        RecvFastConnectInfo();
                    }else if (findDeviceThreadType == 2){
                        if(temp==0){
                            Log.w("findDevice", "start findDeviceThreadType == 2");
                            temp++;
                        }

                        ApSendWifiInfo();
                        RecvApReturnInfo();
                    }
                    try {
                        // With the 500 ms receive timeout, one pass takes up to about one second.
                        // An interrupt arriving here is only printed, so the loop still runs until
                        // threadState turns false.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        ConnectProcessThread.start();
    }

    private void RecvFastConnectInfo() {
        try {
            //当退出连接时，由于DatagramSocket提前关闭，下面语句需要抛出异常
            if(datagramsocket==null)
                return;
            LogUtils.d("FindDevice", "进入RecvFastConnectInfo()。");
            // The timeout lets receive return so the loop can recheck threadState. The timeout
            // exception, and the one thrown when threadEnd closes the socket, are swallowed.
            datagramsocket.setSoTimeout(500);
            datagramsocket.receive(dp);
        } catch (IOException e) {
        }
        InetAddress addr = dp.getAddress();
        // trim strips the zero padding, so an empty receive gives "" and fails the prefix test.
        String strMsg = new String(dp.getData()).trim();
        Log.i("test", "RecvFastConnectInfo ***" + strMsg);

        if (strMsg.startsWith("CHIQ_")) {
            // Expects the form "CHIQ_" + serial + one separator + a one-character tag. For example
            // "CHIQ_ABC123_1" (length 13) gives serial substring(5, 11) = "ABC123" and resetTag
            // substring(12, 13) = "1".
            String sn = strMsg.substring(5, strMsg.length() - 2);
            LogUtils.d("FindDevice","sn-->" + sn );
            sn = "CHIQ_" + sn;
            // Message 2 carries "resetTag" and the serial without its prefix under "sn".
            Message SNfindmsg = handler.obtainMessage(2);
            Bundle ssidBun = new Bundle();
            ssidBun.putString("resetTag",strMsg.substring(strMsg.length() - 1, strMsg.length()));
            ssidBun.putString("sn", strMsg.substring(5, strMsg.length() - 2));
            SNfindmsg.setData(ssidBun);
            handler.sendMessage(SNfindmsg);
        }

    }

    /**
     * 向AP发送用户名和密码CRC值
     */
    public void ApSendWifiInfo() {
        int crcInt;

        // CRC32 covers "chnetwork" + ssid + password in the platform default charset. The cast to
        // int keeps the low 32 bits, so a value above 2147483647 is sent as a negative decimal.
        String source = "chnetwork" + ssid + password;
        CRC32 crc = new CRC32();
        crc.reset();
        crc.update(source.getBytes());
        crcInt = (int) crc.getValue() & 0xFFFFFFFF;

        // Fields are tab-separated, and the payload ends with a tab and a newline.
        String id = "chnetwork\t" + ssid + "\t" + password + "\t" + crcInt + "\t\n";

        LogUtils.w("findDevice","send data for ssid:"+ssid);
        byte[] userinfo = id.getBytes();
        try {
            // Resolves the address here if the lookup in FindDeviceThread failed. Any exception is
            // logged, and this pass sends nothing.
            if (inetAddress == null) {
                inetAddress = InetAddress.getByName(BROADCAST_IP);
            }
            dp = new DatagramPacket(userinfo, userinfo.length, inetAddress,
                    BROADCAST_PORT);
            datagramsocket.send(dp);

        } catch (Exception e) {
            LogUtils.e("findDevice",e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 接收AP返回的确认Sn号信息判断当前的Sn和输入的Sn是否相同，相同才发送ipp返回信息
     */
    public void RecvApReturnInfo() {
        byte[] data = new byte[100];
        dp = new DatagramPacket(data, data.length);

        try {
            datagramsocket.setSoTimeout(500);
            // 等待接收数据
            datagramsocket.receive(dp);
        } catch (IOException e) {
           LogUtils.e("findDevice",e.getMessage());
            e.printStackTrace();
        }
        String strMsg = new String(dp.getData()).trim();
        LogUtils.w("findDevice","--recvApReturnInfo---strMsg----2---"+strMsg);
        /**比较手动输入的sn号与反馈的sn号   相同就发送返回的ipp确认信息*/
        if (strMsg.startsWith("CHIQ_" + deviceSn)) {
            // The loop is stopped before replying so it ends after this pass. sendApReturnInfo
            // blocks this thread about 5 s (10 × 500 ms) before message 3 is posted.
            threadState = false;
            sendApReturnInfo(deviceSn);

            Message otherFindmsg = handler.obtainMessage(3);
            Bundle ssidBun = new Bundle();
            // "CHIQ_ABC123_1" splits into ["CHIQ", "ABC123", "1"], so allInfo[2] is "1". A reply
            // needs at least two underscores, or indexing throws on the loop thread.
            String[] allInfo = strMsg.split("_");
            LogUtils.w("findDevice","--recvApReturnInfo--- allInfo[2]----2---"+allInfo[2]);
            ssidBun.putString("resetTag", allInfo[2]);
            otherFindmsg.setData(ssidBun);
            handler.sendMessage(otherFindmsg);
        }

    }

    /**
     * 发送ipp返回sn信息
     *
     * @param str IPP返回的sn值
     */
    public void sendApReturnInfo(String str) {
        LogUtils.d("findDevice","sendApReturnInfo");
        // The reply prefix is written as "CHiQ_", with a lowercase i.
        String data = "CHiQ_" + str;
        byte[] b = data.getBytes();
        dp = new DatagramPacket(b, b.length, inetAddress, BROADCAST_PORT);
        // Sends ten copies 500 ms apart. Each failure, including an interrupted sleep, is ignored,
        // and the remaining attempts still run.
        for (int i = 0; i < 10; i++) {
            try {
                datagramsocket.send(dp);
                Thread.sleep(500);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 结束检索线程
     */
    public void threadEnd() {
        LogUtils.d("FindDevice", "进入threadEnd()。");
        // Order: interrupt, stop the loop flag, reset the phase, then close the socket so any
        // blocked receive ends with an exception.
        destroyThread();
        threadState = false;
        findDeviceThreadType = 1;
        if (datagramsocket != null) {
            datagramsocket.close();
            LogUtils.d("FindDevice", "进入datagramsocket。" + datagramsocket);
        }
    }

    private void destroyThread() {
        try {
            // Only a RUNNABLE thread is interrupted, after a 500 ms wait. A thread inside
            // Thread.sleep reports TIMED_WAITING and is skipped. The reference is cleared in
            // finally in every case, and the thread itself ends through threadState.
            if (ConnectProcessThread != null && Thread.State.RUNNABLE == ConnectProcessThread.getState()) {
                try {
                    Thread.sleep(500);
                    ConnectProcessThread.interrupt();
                    LogUtils.d("FindDevice", "进入ConnectProcessThread .interrupt()。" );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ConnectProcessThread = null;
            LogUtils.d("FindDevice", "进入ConnectProcessThread 。" + ConnectProcessThread);
        }
    }
}
