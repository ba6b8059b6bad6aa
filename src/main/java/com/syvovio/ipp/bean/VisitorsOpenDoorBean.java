package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: one step of the visitor open-door progress.
 */
public class VisitorsOpenDoorBean implements Serializable {
    public String partContent;
    public int partNumber;
    public boolean isCurrentProgress;
    public boolean isShowLeftLine;
    public boolean isShowRightLine;
}
