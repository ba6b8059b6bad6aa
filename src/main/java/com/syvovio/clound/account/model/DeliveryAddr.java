/*
 * Holds a delivery address: province, city, area, detail line, and the contact's name and
 * telephone. There are getters only, so reflection-based parsing has to fill the fields;
 * DeliveryAddrResponse adds the server id.
 */
package com.syvovio.clound.account.model;

public class DeliveryAddr {
    private String lProvince;
    private String lCity;
    private String lArea;
    private String addrDetail;
    private String linkmanName;
    private String linkmanTel;

    public String getlProvince() {
        return lProvince;
    }

    public String getlCity() {
        return lCity;
    }

    public String getlArea() {
        return lArea;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public String getLinkmanTel() {
        return linkmanTel;
    }
}
