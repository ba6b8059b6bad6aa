package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a repair order image or progress step.
 */
public class MaintenanceDetailBean implements Serializable {
    public int imgResId;
    public String contentHeadTv;
    public String firstExplainTv;
    public String secondExplainTv;
    public String thirdExplainTv;
    public String fourthExplainTv;
}
