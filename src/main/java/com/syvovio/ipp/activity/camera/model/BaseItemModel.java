package com.syvovio.ipp.activity.camera.model;

import java.io.Serializable;

/**
 * An entry of the camera lists (records, media, menus): its id, whether it is a selectable item
 * and shown under the current filter, and whether it is selected.
 */
public class BaseItemModel implements Serializable {
    public String id;
    public boolean item = true;
    public boolean show = true;
    private boolean select;

    public BaseItemModel() {
    }

    public BaseItemModel(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
