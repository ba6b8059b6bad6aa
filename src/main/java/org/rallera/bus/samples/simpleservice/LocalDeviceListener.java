package org.rallera.bus.samples.simpleservice;

/**
 * Receives the devices of the local bus through LocalService: online, offline and their events.
 */
public interface LocalDeviceListener {
    void localDeviceOnline(LocalDeviceInfo info);

    void localDeviceOffline(String sn);

    void localDeviceEvent(String sn, byte[] functionCode);
}
