/* Stand-in for the camera cloud SDK (a device service; not served): the state of one storage card of a device (0 normal, 3 formatting). */
package com.videogo.openapi.bean;

public class EZStorageStatus {

    private final int index;
    private int status;

    public EZStorageStatus(int index, int status) {
        this.index = index;
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
