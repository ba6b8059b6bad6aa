package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a recharge amount choice.
 */
public class RechargeAmountBean implements Serializable {
    public String rechargeMoney;
    public boolean isSelected;
}
