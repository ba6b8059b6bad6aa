package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: one paid bill: category, amount, payer and payment.
 */
public class PaymentCategoryBean implements Serializable {
    public int paymentResId;
    public String paymentCategory;
    public String paymentTime;
    public String paymentMoney;
    public String chargeUnitName;
    public String familyName;
    public String addressInfo;
    public int billCategory;
    public int payType;
    public String orderNo;
}
