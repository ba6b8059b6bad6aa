/* Stand-in for the DeLan smart-socket SDK (a device cloud; not served): hears a device that took the Wi-Fi settings. */
package com.idelan.BasicSDK;

import com.idelan.bean.SmartDevice;

public interface ConfigResponseDevice {
    void onConfiging(SmartDevice device);
}
