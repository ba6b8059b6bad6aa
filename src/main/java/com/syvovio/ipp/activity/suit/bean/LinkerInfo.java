package com.syvovio.ipp.activity.suit.bean;

public class LinkerInfo {
    private String model;

    public void setModel(String model) {
        this.model = model;
    }
}
