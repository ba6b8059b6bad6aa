/* Stand-in for the EasyLink Wi-Fi configuration SDK (a device; not served): hears whether sending started or stopped. */
package io.fogcloud.easylink.helper;

public interface EasyLinkCallBack {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
