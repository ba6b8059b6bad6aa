package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a gate of the residential area on the open door page.
 */
public class SwipeCardBean implements Serializable {
    public boolean isExit;
    public int doorResImage;
}
