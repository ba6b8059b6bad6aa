/*
 * Sends the fast-connect payload as a stream of UDP packets whose destination addresses carry the
 * data. The constructor stores the tag, password and SSID. MulticastSendThread encodes them once
 * with buildGroups and loops over the groups on a background thread. MulticastThreadEnd stops that
 * loop by clearing the shared running flag and interrupting the thread.
 */
package com.syvovio.fastconnect;

import com.syvovio.ipp.http.CloudSetting;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 快连: 把 标记(BSSID 或 "linker")、密码和 SSID 编进组播地址, 反复发给尚未联网的设备, 设备从目的地址中读出它们。
 * 数据为 [标记长度][标记][SSID 长度][SSID][密码长度][密码] (无密码时长度为 0), 第 i 对字节 (b1, b2) 发往
 * 239.(i+1).b1.b2, 包体为这 4 个地址字节。设置了 CloudSetting 时发往该主机 (运行和测试时为 127.0.0.1)。
 * 设备连上网络后的应答由 FindDevice 接收。
 */
public class MulticastSend {

    public static final int PORT = 5001;
    private static final int PACKET_INTERVAL_MS = 10;
    private static final int ROUND_INTERVAL_MS = 200;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String tag;
    private final String password;
    private final String ssid;
    /**
     * Written by MulticastThreadEnd on the caller's thread and read by the send thread, which is
     * why it is volatile.
     */
    private volatile boolean running;
    private Thread sendThread;

    public MulticastSend(String tag, String password, String ssid) {
        this.tag = tag;
        this.password = password;
        this.ssid = ssid;
    }

    /** 开始在后台线程循环发送, 直到 MulticastThreadEnd */
    public void MulticastSendThread() {
        running = true;
        // Calling MulticastSendThread again replaces sendThread. The older thread still stops on
        // the shared running flag, but it is not interrupted.
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<byte[]> groups = buildGroups(tag, ssid, password);
                MulticastSocket socket = null;
                try {
                    socket = new MulticastSocket();
                    // A TTL of 4 keeps the packets within a few router hops of the phone.
                    socket.setTimeToLive(4);
                    while (running) {
                        for (byte[] group : groups) {
                            // Checked before every packet, so a stop takes effect partway through
                            // a round and not only after all groups have been sent.
                            if (!running) {
                                break;
                            }
                            // Masking with 0xFF turns the signed bytes back into 0..255, so the
                            // first byte, stored as -17, prints as 239.
                            String address = (group[0] & 0xFF) + "." + (group[1] & 0xFF) + "." + (group[2] & 0xFF) + "." + (group[3] & 0xFF);
                            InetAddress target = InetAddress.getByName(CloudSetting.host(address));
                            socket.send(new DatagramPacket(group, group.length, target, PORT));
                            Thread.sleep(PACKET_INTERVAL_MS);
                        }
                        // With 10 ms per packet and 200 ms per round, a 3-group payload repeats
                        // roughly every 230 ms.
                        Thread.sleep(ROUND_INTERVAL_MS);
                    }
                } catch (InterruptedException e) {
                    // ended by MulticastThreadEnd
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        }, "MulticastSend");
        sendThread.start();
    }

    public void MulticastThreadEnd() {
        running = false;
        if (sendThread != null) {
            // The interrupt wakes the thread from sleep. The InterruptedException then ends run,
            // and the finally block closes the socket.
            sendThread.interrupt();
            sendThread = null;
        }
    }

    /** 每项为一个组播地址的 4 个字节: 239, 序号(从 1 起), 两个数据字节 (末尾不足一对时补 0) */
    static List<byte[]> buildGroups(String tag, String ssid, String password) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (String field : new String[]{tag, ssid, password}) {
            byte[] bytes = field == null ? new byte[0] : field.getBytes(UTF8);
            // Each length is written as one byte, so a field longer than 255 UTF-8 bytes records
            // only its length modulo 256.
            data.write(bytes.length);
            data.write(bytes, 0, bytes.length);
        }
        byte[] all = data.toByteArray();
        List<byte[]> groups = new ArrayList<>();
        for (int i = 0; i < all.length; i += 2) {
            byte second = i + 1 < all.length ? all[i + 1] : 0;
            groups.add(new byte[]{(byte) 239, (byte) (i / 2 + 1), all[i], second});
        }
        return groups;
    }
}
