package com.syvovio.fastconnect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

/** Fast connect puts tag, SSID and password into the multicast group addresses, two bytes each. */
public class MulticastSendTest {

    @Test
    public void fieldsAreLengthPrefixedAndPairedIntoGroups() {
        // [2]"ab"[1]"W"[0] -> 2 a b 1 W 0 -> (2,a) (b,1) (W,0)
        List<byte[]> groups = MulticastSend.buildGroups("ab", "W", null);
        assertEquals(3, groups.size());
        assertArrayEquals(new byte[]{(byte) 239, 1, 2, 'a'}, groups.get(0));
        assertArrayEquals(new byte[]{(byte) 239, 2, 'b', 1}, groups.get(1));
        assertArrayEquals(new byte[]{(byte) 239, 3, 'W', 0}, groups.get(2));
    }

    @Test
    public void oddLengthIsPaddedWithZero() {
        // [0][1]"x"[1]"p" -> 0 1 x 1 p -> (0,1) (x,1) (p,0)
        List<byte[]> groups = MulticastSend.buildGroups("", "x", "p");
        assertArrayEquals(new byte[]{(byte) 239, 3, 'p', 0}, groups.get(2));
    }
}
