package com.syvovio.ipp.bean.sb;

import com.syvovio.ipp.widget.superbowl.indexBar.IndexBar.bean.BaseIndexPinyinBean;

/** A brand of the infrared code library, indexed by its name. */
public class MeiTuanBean extends BaseIndexPinyinBean {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getTarget() {
        return city;
    }
}
