/*
 * Serializable result with public code and message strings and a list of CameraShareInfo entries.
 */
package com.syvovio.ipp.activity.device.control;

import java.io.Serializable;
import java.util.List;

public class CameraShareResult implements Serializable {

    public String code;
    public String msg;
    public List<CameraShareInfo> userlist;
}
