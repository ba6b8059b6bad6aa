package com.syvovio.ipp.bean.sb;

/** A key of a custom infrared remote: its name, whether its code has been learnt, and the code. */
public class CustomCustomEntity {
    private String name;
    private boolean study;
    private ParamBean param;

    /** The list's last row ("add a key"). */
    public CustomCustomEntity() {
    }

    /** A new key, not learnt yet. */
    public CustomCustomEntity(String name, boolean study) {
        this.name = name;
        this.study = study;
    }

    public CustomCustomEntity(String name, boolean study, ParamBean param) {
        this.name = name;
        this.study = study;
        this.param = param;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStudy() {
        return study;
    }

    public void setStudy(boolean study) {
        this.study = study;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    /** A learnt infrared code with its duty cycle and type. */
    public static class ParamBean {
        private String data;
        private int duty;
        private int type;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getDuty() {
            return duty;
        }

        public void setDuty(int duty) {
            this.duty = duty;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
