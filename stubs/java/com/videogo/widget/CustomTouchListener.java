/* Stand-in for the camera cloud SDK (a device service; not served): the touch handler of a video view. */
package com.videogo.widget;

import android.view.View;

public abstract class CustomTouchListener implements View.OnTouchListener {
}
