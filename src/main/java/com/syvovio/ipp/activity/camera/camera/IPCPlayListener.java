/*
 * Callback interface with one method that receives a playback state as a long.
 */
package com.syvovio.ipp.activity.camera.camera;

public interface IPCPlayListener {

    public void playState(long arg0);

}
