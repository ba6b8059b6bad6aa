/*
 * Checks the SmartConfig task against a UDP socket on this machine that plays the device, then its
 * timeout with nobody answering, then the static reply parsers fed bytes directly.
 */
package com.syvovio.ipp.activity.esptouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

/** SmartConfig: the router's settings go out to a waiting device (on 127.0.0.1 by the build's cloud.host), and its answer comes back as a result. */
@RunWith(RobolectricTestRunner.class)
public class EsptouchTaskTest {

    @Test
    public void deviceOnThisMachineReceivesSettingsAndAnswers() throws Exception {
        // Made unbound so address reuse is switched on before bind, letting the port be taken
        // again after an earlier run.
        final DatagramSocket device = new DatagramSocket(null);
        device.setReuseAddress(true);
        device.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), EsptouchTask.TARGET_PORT));
        // A one-slot array carries the received packet out of the lambda.
        final byte[][] received = new byte[1][];
        Thread answer = new Thread(() -> {
            try {
                DatagramPacket in = new DatagramPacket(new byte[128], 128);
                device.receive(in);
                received[0] = Arrays.copyOf(in.getData(), in.getLength());
                // The reply as the asserts below read it: 12 (SSID length 4 plus password length
                // 8), six BSSID bytes, then the address 192.168.1.23.
                byte[] reply = {(byte) (4 + 8), 0x18, (byte) 0xfe, 0x34, 0x01, 0x02, 0x03, (byte) 192, (byte) 168, 1, 23};
                device.send(new DatagramPacket(reply, reply.length, in.getAddress(), EsptouchTask.LISTEN_PORT));
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                device.close();
            }
        });
        answer.start();

        EsptouchTask task = new EsptouchTask("Home", "aa:bb:cc:dd:ee:ff", "secret12", RuntimeEnvironment.getApplication());
        task.timeoutMs = 5000;
        List<IEsptouchResult> results = task.executeForResults(1);
        // Joining before reading received[0] makes the thread's write visible here.
        answer.join(5000);

        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuc());
        assertEquals("18fe34010203", results.get(0).getBssid());
        assertEquals("192.168.1.23", results.get(0).getInetAddress().getHostAddress());
        // Sent packet: length 4, "Home" at bytes 1 to 4, length 8, "secret12" at bytes 6 to 13,
        // then the BSSID bytes at 14 to 19.
        byte[] sent = received[0];
        assertEquals(4, sent[0]);
        assertEquals("Home", new String(sent, 1, 4, "UTF-8"));
        assertEquals(8, sent[5]);
        assertEquals("secret12", new String(sent, 6, 8, "UTF-8"));
        assertArrayEquals(new byte[]{(byte) 0xaa, (byte) 0xbb, (byte) 0xcc, (byte) 0xdd, (byte) 0xee, (byte) 0xff}, Arrays.copyOfRange(sent, 14, 20));
    }

    @Test
    public void noAnswerGivesOneFailedResult() {
        // Nothing listens on the target port, so after 300 ms the single result asked for fails
        // without being marked cancelled.
        EsptouchTask task = new EsptouchTask("Home", null, "", RuntimeEnvironment.getApplication());
        task.timeoutMs = 300;
        List<IEsptouchResult> results = task.executeForResults(1);
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuc());
        assertFalse(results.get(0).isCancelled());
    }

    @Test
    public void repliesOfAnotherConfigurationAreIgnored() {
        byte[] reply = {5, 1, 2, 3, 4, 5, 6, 10, 0, 0, 2};
        // Refused when the expected first byte differs (5 against 12) or the length given is 10,
        // accepted when 11 and 5 match; text that is not a BSSID parses to six zero bytes.
        assertNull(EsptouchTask.parseReply(reply, 11, 12));
        assertNull(EsptouchTask.parseReply(reply, 10, 5));
        assertEquals("010203040506", EsptouchTask.parseReply(reply, 11, 5).getBssid());
        assertArrayEquals(new byte[6], EsptouchTask.parseBssid("not a bssid"));
    }
}
