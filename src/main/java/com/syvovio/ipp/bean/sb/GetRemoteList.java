package com.syvovio.ipp.bean.sb;

public class GetRemoteList {
    private String ai;
    private String name;
    private String category;
    private String brand;
    private Object idx;
    private boolean custom;

    public void setAi(String ai) {
        this.ai = ai;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setIdx(Object idx) {
        this.idx = idx;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
