package com.syvovio.ipp.activity.sight.bean;

import java.io.Serializable;

/** A picture a scene can show: its drawable and the name it is saved under. */
public class SightIcon implements Serializable {
    private String name;
    private int srcId;

    public SightIcon(int srcId, String name) {
        this.srcId = srcId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getSrcId() {
        return srcId;
    }
}
