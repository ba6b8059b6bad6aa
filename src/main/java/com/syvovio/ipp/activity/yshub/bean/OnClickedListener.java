package com.syvovio.ipp.activity.yshub.bean;

/** A click on item p of a detector list, with whatever the list passes along. */
public interface OnClickedListener {
    void onClick(int p, Object... params);
}
