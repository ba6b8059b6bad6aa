/*
 * A row of WeekDayAdapter: a display name, a checked flag that the adapter flips and shows, and an
 * int mode that this class does not interpret.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

public class MusicPlayModeBean {
    private String modeName;
    private boolean checked;
    private int mode;

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
