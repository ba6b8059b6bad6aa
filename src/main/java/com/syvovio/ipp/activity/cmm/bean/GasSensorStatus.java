package com.syvovio.ipp.activity.cmm.bean;

public class GasSensorStatus {
    private String status;

    public String getStatus() {
        return status;
    }

    public static class StatusBean {
    }
}
