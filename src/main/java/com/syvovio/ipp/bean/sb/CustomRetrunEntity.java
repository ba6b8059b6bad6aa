package com.syvovio.ipp.bean.sb;

/** One key code the infrared hub learnt, as it returns it. */
public class CustomRetrunEntity {
    private CustomCustomEntity.ParamBean param;

    public CustomCustomEntity.ParamBean getParam() {
        return param;
    }
}
