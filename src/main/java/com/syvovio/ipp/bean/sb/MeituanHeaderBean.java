package com.syvovio.ipp.bean.sb;

import com.syvovio.ipp.widget.superbowl.indexBar.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * A group shown above the indexed brands (custom remote, popular brands): its entries, its name
 * and the index letter it takes in the bar.
 */
public class MeituanHeaderBean extends BaseIndexPinyinBean {
    private List<String> cityList;
    private final String suspensionTag;

    public MeituanHeaderBean(List<String> cityList, String suspensionTag, String indexBarTag) {
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
