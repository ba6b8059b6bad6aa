package com.syvovio.ipp.activity.fzlock.bean;

import java.io.Serializable;

/** The user tag of a lock's node: the name given to it. */
public class NameInfo implements Serializable {
    private String name;

    @Override
    public String toString() {
        return "NameInfo{name=" + name + "}";
    }
}
