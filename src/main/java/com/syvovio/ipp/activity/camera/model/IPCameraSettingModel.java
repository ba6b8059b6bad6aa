package com.syvovio.ipp.activity.camera.model;

/**
 * Camera settings
 */
@Deprecated
public class IPCameraSettingModel extends BaseModel{
}
