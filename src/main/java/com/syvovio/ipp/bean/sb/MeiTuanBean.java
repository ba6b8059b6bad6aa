package com.syvovio.ipp.bean.sb;

public class MeiTuanBean {
    private String city;

    public void setCity(String city) {
        this.city = city;
    }
}
