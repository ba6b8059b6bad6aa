/*
 * Callback pair that IPPServer forwards from its Android ServiceConnection to each registered
 * listener, in the order they were registered.
 */
package com.syvovio.ipp.activity.fridge.softap;

import android.content.ComponentName;
import android.os.IBinder;

public interface IPPConnectListener {


    void onServiceDisconnected(ComponentName name);

    void onServiceConnected(ComponentName name, IBinder service);
}
