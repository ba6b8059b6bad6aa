/*
 * Callbacks for CustomDialog's left and right buttons, each called just before the dialog
 * dismisses.
 */
package com.syvovio.ipp.activity.connect.dialog;

public interface DialogListener {

    void onLeft();

    void onRight();

}
