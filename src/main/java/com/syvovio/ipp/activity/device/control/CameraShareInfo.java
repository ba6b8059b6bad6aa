/*
 * Serializable pair of public strings, userid and relation, with a fixed serialVersionUID.
 */
package com.syvovio.ipp.activity.device.control;

import java.io.Serializable;

public class CameraShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String userid;
    public String relation;
}
