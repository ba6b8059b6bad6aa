package io.evnetra.sdk.service;

import android.os.Binder;

/**
 * Hands the running PushService to the client that binds it.
 */
public class PushServiceBinder extends Binder {
    private final PushService service;

    public PushServiceBinder(PushService service) {
        this.service = service;
    }

    public PushService getService() {
        return service;
    }
}
