package com.syvovio.ipp.bean.sb;

import java.util.List;

import java.util.List;

public class MeituanHeaderBean {
    private List<String> cityList;

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }
}
