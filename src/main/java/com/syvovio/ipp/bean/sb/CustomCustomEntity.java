package com.syvovio.ipp.bean.sb;

public class CustomCustomEntity {
    private String name;
    private String param;
    private boolean study;

    public String getName() {
        return name;
    }

    public String getParam() {
        return param;
    }

    public boolean isStudy() {
        return study;
    }

    public void setStudy(boolean study) {
        this.study = study;
    }

    public static class ParamBean {
    }
}
