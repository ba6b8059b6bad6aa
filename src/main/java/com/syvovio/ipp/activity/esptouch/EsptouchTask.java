/*
 * Runs one configuration session on the calling thread. It binds a UDP socket on LISTEN_PORT, then
 * loops: it sends the config packet and waits up to SEND_INTERVAL_MS for a reply, so while nothing
 * arrives a packet goes out about every 100 ms. Valid replies become Result objects, de-duplicated
 * by BSSID and passed to the listener. The loop ends on the expected count, the deadline or
 * interrupt. interrupt may come from another thread; it sets a flag and closes the socket to wake
 * a blocked receive.
 */
package com.syvovio.ipp.activity.esptouch;

import android.content.Context;

import com.syvovio.ipp.activity.esptouch.util.EspNetUtil;
import com.syvovio.ipp.http.CloudSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * SmartConfig 配网。每 {@link #SEND_INTERVAL_MS} 毫秒向 {@link #TARGET_PORT} 广播一个配置包:
 * [SSID 长度][SSID][密码长度][密码][路由器 BSSID 6 字节][手机 IP 4 字节]。
 * 设备连上路由器后向手机的 {@link #LISTEN_PORT} 应答 11 字节:
 * [SSID 长度 + 密码长度][设备 BSSID 6 字节][设备 IP 4 字节]。
 * 广播地址经 CloudSetting 指向本机 (运行和测试时为 127.0.0.1)。
 */
public class EsptouchTask implements IEsptouchTask {

    public static final int TARGET_PORT = 7001;
    public static final int LISTEN_PORT = 18266;
    static final int SEND_INTERVAL_MS = 100;
    static final long TIMEOUT_MS = 58000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final byte[] apSsid;
    private final byte[] apBssid;
    private final byte[] apPassword;
    private final Context context;
    private IEsptouchListener listener;
    /**
     * Volatile because interrupt writes these from another thread while the loop reads them.
     */
    private volatile boolean cancelled;
    private volatile DatagramSocket socket;
    /**
     * Package-visible and read once when executeForResults starts, so a change affects only later
     * runs.
     */
    long timeoutMs = TIMEOUT_MS;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        // A null SSID or password counts as empty and gives a length byte of 0.
        this.apSsid = apSsid == null ? new byte[0] : apSsid.getBytes(UTF8);
        this.apBssid = parseBssid(apBssid);
        this.apPassword = apPassword == null ? new byte[0] : apPassword.getBytes(UTF8);
        this.context = context;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public IEsptouchResult executeForResult() {
        // Asks for one device; the list is never empty, so get(0) is either the first device or
        // the failure result.
        return executeForResults(1).get(0);
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        // BSSIDs already reported, so a device that answers several times is counted once.
        List<String> seen = new ArrayList<>();
        byte[] packet = buildConfigPacket(apSsid, apPassword, apBssid, localAddress());
        // The deadline is fixed before the socket is set up.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            socket = new DatagramSocket(null);
            // Address reuse has to be set before bind, which is why the socket is created unbound
            // with null.
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            socket.bind(new InetSocketAddress(LISTEN_PORT));
            // The 100 ms receive wait sets the pace of the send loop.
            socket.setSoTimeout(SEND_INTERVAL_MS);
            InetAddress target = InetAddress.getByName(CloudSetting.host("255.255.255.255"));
            // A reply longer than 64 bytes is cut to 64 and then fails the 11-byte check.
            byte[] buf = new byte[64];
            while (!cancelled && System.currentTimeMillis() < end
                    && (expectTaskResultCount <= 0 || results.size() < expectTaskResultCount)) {
                socket.send(new DatagramPacket(packet, packet.length, target, TARGET_PORT));
                DatagramPacket reply = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    // No reply in time: go round and send again.
                    continue;
                }
                // Example: SSID "Home" and password "12345678" give 12, the byte a matching device
                // must put first.
                Result result = parseReply(reply.getData(), reply.getLength(), apSsid.length + apPassword.length);
                if (result != null && !seen.contains(result.bssid)) {
                    seen.add(result.bssid);
                    results.add(result);
                    if (listener != null) {
                        listener.onEsptouchResultAdded(result);
                    }
                }
            }
        } catch (IOException e) {
            // Also reached when interrupt closes the socket, because the blocked receive or send
            // then throws and the loop ends.
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        if (results.isEmpty()) {
            // With no device, one failed result records whether the run was cancelled.
            results.add(new Result(false, cancelled, null, null));
        }
        return results;
    }

    @Override
    public void interrupt() {
        cancelled = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    private byte[] localAddress() {
        InetAddress local = context == null ? null : EspNetUtil.getLocalInetAddress(context);
        return local == null ? new byte[4] : local.getAddress();
    }

    /** 配置包: 各字段见类注释; 缺少的 BSSID 记为 6 个 0 */
    static byte[] buildConfigPacket(byte[] ssid, byte[] password, byte[] bssid, byte[] localIp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write(int) keeps only the low 8 bits, so a length of 300 goes out as 44; parseReply
        // masks expectedLength the same way.
        out.write(ssid.length);
        out.write(ssid, 0, ssid.length);
        out.write(password.length);
        out.write(password, 0, password.length);
        // Only the first 6 BSSID bytes and 4 address bytes are written; "Home" with "12345678"
        // gives a 24-byte packet.
        out.write(bssid, 0, 6);
        out.write(localIp, 0, 4);
        return out.toByteArray();
    }

    /** 设备应答; 长度不是 11 或第一字节与 SSID+密码长度不符时为 null (不是本次配网的应答) */
    static Result parseReply(byte[] data, int length, int expectedLength) {
        if (length != 11 || (data[0] & 0xFF) != (expectedLength & 0xFF)) {
            return null;
        }
        StringBuilder bssid = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // Each byte becomes two lowercase hex digits with no separator, so a BSSID reads like
            // "a1b2c3d4e5f6".
            bssid.append(String.format("%02x", data[i] & 0xFF));
        }
        // Bytes 7 to 10 hold the device's IPv4 address.
        return new Result(true, false, bssid.toString(), EspNetUtil.parseInetAddr(data, 7, 4));
    }

    /** "aa:bb:cc:dd:ee:ff" (或无分隔符) 转为 6 字节; 无法解析时为 6 个 0 */
    static byte[] parseBssid(String bssid) {
        byte[] out = new byte[6];
        // Colons and dashes are removed, so "aa-bb-cc-dd-ee-ff" parses as well.
        String hex = bssid == null ? "" : bssid.replace(":", "").replace("-", "");
        // Any other length leaves all six bytes zero.
        if (hex.length() == 12) {
            try {
                for (int i = 0; i < 6; i++) {
                    out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                }
            } catch (NumberFormatException e) {
                // A bad hex pair returns a fresh zero array instead of a half-filled one.
                return new byte[6];
            }
        }
        return out;
    }

    static class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final String bssid;
        private final InetAddress inetAddress;

        Result(boolean suc, boolean cancelled, String bssid, InetAddress inetAddress) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
            this.inetAddress = inetAddress;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public InetAddress getInetAddress() {
            return inetAddress;
        }
    }
}
