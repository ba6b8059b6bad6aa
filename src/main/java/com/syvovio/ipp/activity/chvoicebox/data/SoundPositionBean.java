/*
 * A choice row made of a display name, a checked flag and a position id string, with each field
 * settable and no link kept between them.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

public class SoundPositionBean {
    private String positionName;
    private boolean checked;
    private String positionId;

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
