/*
 * Holds four plain fields behind getters and setters and implements Serializable, so instances can
 * be passed as Serializable extras; no method does more than read or write its own field.
 */
package com.syvovio.ipp.activity.cmm.BwHwZfq;

import java.io.Serializable;

public class DsDetail implements Serializable {
    private String name;  //键名称
    private int ctrlIcon;
    private String studyIamge;
    private int flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCtrlIcon() {
        return ctrlIcon;
    }

    public void setCtrlIcon(int ctrlIcon) {
        this.ctrlIcon = ctrlIcon;
    }

    public String getStudyIamge() {
        return studyIamge;
    }

    public void setStudyIamge(String studyIamge) {
        this.studyIamge = studyIamge;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
