/*
 * Shared string constants for scenes, the native bridge name and an original id.
 */
package com.syvovio.ipp.activity.scene;

public interface SceneConstants {

    String SCENE = "scene";


    /**
     * js调用原生的名称
     */
    String h5 = "myNative";

    String ORIG_ID = "origId";
}
