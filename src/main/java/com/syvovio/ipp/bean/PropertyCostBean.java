/*
 * Holds a year label, a flag and that year's month rows as CommonItemBean wrappers; the row list
 * is null until setPropertyCostChildList runs.
 */
package com.syvovio.ipp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bean: the property fees of one year, expandable to months.
 */
public class PropertyCostBean implements Serializable {
    public String year;
    public boolean isExp;
    private List<CommonItemBean> propertyCostChildList;

    public List<CommonItemBean> getPropertyCostChildList() {
        return propertyCostChildList;
    }

    public void setPropertyCostChildList(List<CommonItemBean> propertyCostChildList) {
        this.propertyCostChildList = propertyCostChildList;
    }
}
