/*
 * Tests the quick-connect exchange over UDP on the loopback address. A socket plays the device: it
 * is bound to TARGET_PORT before connect() so the announcement is not lost, reads it past a 9-byte
 * header, and answers with its serial to LISTEN_PORT. The listener puts one outcome on a queue
 * that the test polls with a 5 s limit. The second test has no device, so only the timeout error
 * can arrive.
 */
package com.syvovio.ssc.quickconnect;

import static org.junit.Assert.assertEquals;

import com.syvovio.ssc.quickconnect.connect.IQuickConnectListener;
import com.syvovio.ssc.quickconnect.model.ConnectModel;

import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Quick connect: a device on this machine hears the announcement and answers with its serial number. */
public class QuickConnectTest {

    /**
     * Capacity 1: a second outcome in one test would make add throw.
     */
    private final BlockingQueue<String> outcome = new ArrayBlockingQueue<String>(1);

    private final IQuickConnectListener listener = new IQuickConnectListener() {
        @Override public void onConnectStart() { }
        @Override public void onConnectConnecting() { }
        // The serial's JSON is expected as the second value of a success.
        @Override public void onConnectSuccess(String... values) { outcome.add(values[1]); }
        @Override public void onConnectErrorCallBack(String string) { outcome.add("error " + string); }
    };

    @Test
    public void deviceAnswersWithItsSerialNumber() throws Exception {
        System.setProperty("cloud.host", "127.0.0.1");
        DatagramSocket device = new DatagramSocket(null);
        // Reuse lets the bind succeed even if the port is still held from an earlier run.
        device.setReuseAddress(true);
        device.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), DeviceConnectManager.TARGET_PORT));
        new DeviceConnectManager().build(new DeviceConnectManager.Builder().setDeviceModel("3001")
                .setConnectModel(ConnectModel.QuickConnect).setConnectWifi("Home", "secret").setListener(listener)).connect();

        DatagramPacket in = new DatagramPacket(new byte[256], 256);
        device.receive(in);
        // The first 9 bytes are a header; the rest is the JSON announcement with the device model.
        String announcement = new String(in.getData(), 9, in.getLength() - 9, Charset.forName("UTF-8"));
        assertEquals("{\"model\":\"3001\"}", announcement);
        // The answer copies that layout, a 9-byte header followed by the JSON with the serial.
        byte[] answer = "AC\0\0\0\0\3\0\0{\"sn\":\"AIR001\"}".getBytes("UTF-8");
        device.send(new DatagramPacket(answer, answer.length, in.getAddress(), DeviceConnectManager.LISTEN_PORT));
        device.close();

        // poll returns null after 5 s with no outcome, which fails the assertion.
        assertEquals("{\"sn\":\"AIR001\"}", outcome.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void noDeviceEndsInATimeout() throws Exception {
        System.setProperty("cloud.host", "127.0.0.1");
        DeviceConnectManager manager = new DeviceConnectManager().build(new DeviceConnectManager.Builder()
                .setDeviceModel("3001").setConnectModel(ConnectModel.QuickConnect).setConnectWifi("Home", "").setListener(listener));
        // A short timeout, so the timeout error arrives well inside the 5 s poll.
        manager.setTimeout(600);
        manager.connect();
        assertEquals("error timeout", outcome.poll(5, TimeUnit.SECONDS));
    }
}
