package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a business or other entry of the personal page.
 */
public class MineBusinessBean implements Serializable {
    public String id;
    public String businessName;
    public int businessNumber;
    public int businessTotalNumber;
    public int resId;
    public boolean isShowArrowhead;
}
