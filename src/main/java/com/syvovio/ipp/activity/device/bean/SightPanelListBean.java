/*
 * Adds to BaseResult a list of SightPanel entries held in the scenelist field. Both the
 * constructor and the setter store the given list without copying it.
 */
package com.syvovio.ipp.activity.device.bean;

import com.syvovio.ipp.bean.BaseResult;

import java.util.List;

public class SightPanelListBean extends BaseResult {
    private List<SightPanel> scenelist;

    public SightPanelListBean() {
    }

    public SightPanelListBean(List<SightPanel> scenelist) {
        this.scenelist = scenelist;
    }

    public List<SightPanel> getScenelist() {
        return scenelist;
    }

    public void setScenelist(List<SightPanel> scenelist) {
        this.scenelist = scenelist;
    }

}
