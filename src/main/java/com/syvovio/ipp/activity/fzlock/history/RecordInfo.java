/*
 * Wraps one lock record for the history list together with selection and visibility flags.
 */
package com.syvovio.ipp.activity.fzlock.history;

import com.syvovio.ipp.activity.fzlock.bean.FzRecordContentInfo;

/**
 * @Desc: ListView的每一项
 */

public class RecordInfo {

    private FzRecordContentInfo recordContentInfo;
    /**
     * These flags are Boolean objects with no initial value, so their getters return null until
     * set and must not be unboxed before then.
     */
    private Boolean isChecked;
    private Boolean isVisible;


    public FzRecordContentInfo getRecordContentInfo() {
        return recordContentInfo;
    }

    public void setRecordContentInfo(FzRecordContentInfo recordContentInfo) {
        this.recordContentInfo = recordContentInfo;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public Boolean getVisible() {
        return isVisible;
    }

    public void setVisible(Boolean visible) {
        isVisible = visible;
    }
}
