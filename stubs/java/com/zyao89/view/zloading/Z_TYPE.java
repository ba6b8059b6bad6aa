/* Stand-in for ZLoading (not served): the loading animation styles the app picks from. */
package com.zyao89.view.zloading;

public enum Z_TYPE {
    CIRCLE
}
