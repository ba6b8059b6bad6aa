package io.evnetra.sdk.internal.model;

import java.nio.charset.Charset;

/**
 * A message that arrived on a subscribed topic; toString() gives its payload as UTF-8 text.
 */
public class EMQMessage {
    private final byte[] payload;
    private final int qos;
    private final boolean retained;

    public EMQMessage(byte[] payload, int qos, boolean retained) {
        this.payload = payload == null ? new byte[0] : payload;
        this.qos = qos;
        this.retained = retained;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getQos() {
        return qos;
    }

    public boolean isRetained() {
        return retained;
    }

    @Override
    public String toString() {
        return new String(payload, Charset.forName("UTF-8"));
    }
}
