/* Stand-in for the camera cloud SDK (a device service; not served): why playing failed. */
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String moduleCode = "";
    public String description = "";

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
