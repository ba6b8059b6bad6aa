/* Stand-in for the DeLan smart-socket SDK (a device cloud; not served): a device's reply frame. */
package com.idelan.BasicSDK;

public class ResponseObject {
    public byte[] retData;

    public ResponseObject(byte[] retData) {
        this.retData = retData;
    }
}
