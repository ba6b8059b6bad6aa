package com.syvovio.ipp.activity.htlock;

public class HistoryBean {
    private int index;
    private String timeDivide;
    private String id;
    private boolean timestamp;
    private int type;
    private String value;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTimeDivide(String timeDivide) {
        this.timeDivide = timeDivide;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
