/* Stand-in for the DeLan smart-socket SDK (a device cloud; not served): a socket bound to the account. */
package com.idelan.bean;

public class SmartDevice {
    public String devSerial;
    public String devName;
    public boolean onLine;

    public SmartDevice(String devSerial, String devName, boolean onLine) {
        this.devSerial = devSerial;
        this.devName = devName;
        this.onLine = onLine;
    }

    @Override
    public String toString() {
        return devName + "(" + devSerial + (onLine ? ", online)" : ", offline)");
    }
}
