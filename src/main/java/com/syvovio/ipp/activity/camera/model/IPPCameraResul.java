package com.syvovio.ipp.activity.camera.model;

/**
 * Description:
 * 返回对象
 */
public class IPPCameraResul {
    /**
     * 是否成功
     */
    public boolean isSuccessful;
    /**
     * 图片的路劲
     */
    public String path;
}
