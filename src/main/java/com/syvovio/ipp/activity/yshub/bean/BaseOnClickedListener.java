package com.syvovio.ipp.activity.yshub.bean;

/** A click on item p of a picture-and-text grid. */
public interface BaseOnClickedListener {
    void onClick(int p);
}
