/* Stand-in for the local device bus library: it reaches no network and finds no device. It keeps
 * the devices that come online through the LocalService it runs (none arrive here), lists them and
 * answers a command to one of them with return code 0 and the command as its payload. */
package org.rallera.bus.samples.simpleservice;

import java.util.ArrayList;

public class ServiceRallera {
    private static LocalService service;
    private static final ArrayList<LocalDeviceInfo> devices = new ArrayList<LocalDeviceInfo>();

    /** Runs the bus for this service until the process ends. */
    public static synchronized void start(LocalService localService) {
        service = localService;
        service.DeviceListReady();
    }

    public static synchronized ArrayList<LocalDeviceInfo> GetDeviceList() {
        return new ArrayList<LocalDeviceInfo>(devices);
    }

    /** The device's reply: a 4-byte little-endian return code, then the payload; null on timeout. */
    public static synchronized byte[] ControlDevice(String sn, byte[] request) {
        for (LocalDeviceInfo d : devices) {
            if (d.getSN() != null && d.getSN().equalsIgnoreCase(sn)) {
                byte[] reply = new byte[4 + request.length];
                System.arraycopy(request, 0, reply, 4, request.length);
                return reply;
            }
        }
        return null;
    }
}
