package com.ixnezo.wukit.kits;

/**
 * Kit of the devices that talk the common UDP protocol; the RF gateway kits build on it.
 */
public abstract class CommUdpKit extends CommUdpWifiKit {
}
